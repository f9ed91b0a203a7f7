/*
 * Implements image loading with Glide. Each method first gives up silently unless the context is
 * an Activity that is neither finishing nor destroyed. It then builds RequestOptions that use one
 * drawable for the placeholder, error and null-model fallback, keep memory caching on and disable
 * cross-fade animation, and it loads with a half-size thumbnail. The loaders differ only in which
 * drawable they use and whether they apply a rounded-corner or circle-crop transform.
 */
package com.dradebex.library.LibUtils.imageload.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dradebex.library.LibUtils.imageload.IImageLoader;
import com.dradebex.library.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class GlideImageImplement implements IImageLoader {

    @Override
    public void load(Context context, ImageView imageview, Object obj) {

        // Application or service contexts are rejected outright, so the view keeps whatever it
        // showed. The lifecycle check below avoids Glide's IllegalArgumentException for a
        // destroyed Activity.
        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }

        // The placeholder shows during loading, the error drawable after a failed load, and the
        // fallback when obj is null, so a null model still shows the default picture.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.pic_error_224_146)
                .error(R.drawable.pic_error_224_146)
                .fallback(R.drawable.pic_error_224_146)
                .skipMemoryCache(false)
                .dontAnimate();

        Glide.with(context)
                .load(obj)
                .thumbnail(.5f)
                .apply(options)
                .into(imageview);
    }

    @Override
    public void load(Context context, ImageView imageview, Object obj, int errorImgId) {
        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }

        // The caller's errorImgId drives all three states, so the same drawable appears while
        // loading, on failure and for a null obj.
        RequestOptions options = new RequestOptions()
                .placeholder(errorImgId)
                .error(errorImgId)
                .fallback(errorImgId)
                .skipMemoryCache(false)
                .dontAnimate();

        Glide.with(context)
                .load(obj)
                .thumbnail(.5f)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageview);

    }

    public void loadWithCorners(Context context, ImageView imageView, Object url, int cornerRadius) {

        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }

        // RoundedCorners takes the radius in pixels. It is applied to the decoded bitmap, not to
        // the view, so the placeholder and error drawables are drawn without rounding.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius))
                .placeholder(R.drawable.pic_error_224_146)
                .error(R.drawable.pic_error_224_146)
                .fallback(R.drawable.pic_error_224_146)
                .skipMemoryCache(false)
                .dontAnimate();

        Glide.with(context)
                .load(url)
                .thumbnail(.5f)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);

    }

    public void loadCircleView(Context context, ImageView target, String url) {

        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }

        RequestOptions options = new RequestOptions();
        // CircleCrop scales and crops the bitmap into a circle, and head_default is used for all
        // three states instead of the rectangular picture.
        options = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.head_default)
                .error(R.drawable.head_default)
                .fallback(R.drawable.head_default)
                .skipMemoryCache(false)
                .dontAnimate();

        Glide.with(context)
                .load(url)
                .thumbnail(.5f)
                .apply(options)
                .into(target);
    }

    /**
     * Same as the String overload, except the model is a File, which Glide reads from local
     * storage.
     */
    public void loadCircleView(Context context, ImageView target, File file) {

        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }

        RequestOptions options = new RequestOptions();
        options = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.head_default)
                .error(R.drawable.head_default)
                .fallback(R.drawable.head_default)
                .skipMemoryCache(false)
                .dontAnimate();

        Glide.with(context)
                .load(file)
                .thumbnail(.5f)
                .apply(options)
                .into(target);
    }

}
