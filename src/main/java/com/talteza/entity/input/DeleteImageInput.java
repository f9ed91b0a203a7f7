/*
 * Names an image by its save path so it can be deleted.
 */
package com.talteza.entity.input;

/**
 * 删除图片
 *
 */
public class DeleteImageInput {

    public String savePath;
}
