/*
 * Forwards each IImageLoader call to a loader that init stores in a static field, reached through
 * a lazily created singleton. Unlike LibHttp, getInstance performs no check, so init must run
 * before any load method; otherwise that method throws NullPointerException on the null loader.
 */
package com.dradebex.library.LibUtils.imageload;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public class LibImage implements IImageLoader {

    private static IImageLoader mImageLoader;

    private static LibImage mLibImage;

    /**
     * Replacing the loader affects later calls at once, since each method reads the static field.
     */
    public static void init(IImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public static LibImage getInstance() {

        if (mLibImage == null) {
            mLibImage = new LibImage();
        }

        return mLibImage;
    }

    public void load(Context context, ImageView imageview, Object obj) {
        mImageLoader.load(context, imageview, obj);
    }

    @Override
    public void load(Context context, ImageView imageview, Object obj, int errorImgId) {
        mImageLoader.load(context, imageview, obj, errorImgId);
    }

    public void loadWithCorners(Context context, ImageView imageView, Object url, int cornerRadius) {
        mImageLoader.loadWithCorners(context, imageView, url, cornerRadius);
    }

    public void loadCircleView(Context context, ImageView target, String url) {
        mImageLoader.loadCircleView(context, target, url);
    }

    public void loadCircleView(Context context, ImageView target, File file) {
        mImageLoader.loadCircleView(context, target, file);
    }

}
