package com.talteza.entity.input;

/**
 * 群详情
 *
 */
public class GroupDetailInput {

    /**
     * id : 1
     */
    public int id;
}
