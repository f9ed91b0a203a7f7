/*
 * Contract for loading images into an ImageView: plain loads with a default or caller-supplied
 * error image, rounded-corner loads, and circular loads from a URL string or a file.
 */
package com.dradebex.library.LibUtils.imageload;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface IImageLoader {

    public void load(Context context, ImageView imageview, Object obj);

    public void load(Context context, ImageView imageview, Object obj, int errorImgId);

    public void loadWithCorners(Context context, ImageView imageView, Object url, int cornerRadius);

    public void loadCircleView(Context context, ImageView target, String url);

    public void loadCircleView(Context context, ImageView target, File file);

}
