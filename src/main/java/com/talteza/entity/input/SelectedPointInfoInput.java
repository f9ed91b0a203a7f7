package com.talteza.entity.input;

/**
 * distance holds a target kind (1 street, 2 business area, 3 nearby), not a length.
 */
public class SelectedPointInfoInput {
    public int id;
    //目标位置 1街道 2商圈 3附近
    public int distance;
}
