package com.talteza.entity.response;

/**
 * Pairs an image string with a description string.
 */
public class ImageTextItem {
    public String img;
    public String desc;
}
