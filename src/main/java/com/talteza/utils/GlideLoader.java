/*
 * Adapts the image picker's ImageLoader interface to the project's LibImage loader, loading each
 * thumbnail path into the given view using that view's own context.
 */
package com.talteza.utils;

import android.widget.ImageView;

import com.dradebex.library.LibUtils.imageload.LibImage;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * 图片选择器（ImagePicker）的缩略图加载器
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        LibImage.getInstance().load(imageView.getContext(), imageView, imagePath);
    }
}
