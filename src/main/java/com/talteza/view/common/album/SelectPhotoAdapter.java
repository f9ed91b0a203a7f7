/*
 * A holder class whose nested SelectPhotoEntity type declares no fields or methods.
 */
package com.talteza.view.common.album;

/**
 * 相册选图的数据类型；目前只有发布房源里声明的已选列表用到 SelectPhotoEntity。
 */
public class SelectPhotoAdapter {

    public static class SelectPhotoEntity {
    }
}
