/*
 * Static helpers for Glide loads that go beyond IImageLoader: animated GIF playback, loads that
 * resize the ImageView to the image's aspect ratio, and delivery into a caller-supplied target.
 * The sizing helpers hand a GlideTransformationUtils target a TransformationParam whose values
 * pick the size rule once the bitmap arrives. Only the two GIF helpers check the Activity state;
 * the rest pass any context straight to Glide.
 */
package com.dradebex.library.LibUtils.imageload.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

public class GlideSpecialLoad {

    public static void PageLoading(Context context, ImageView target) {

        if (!(context instanceof Activity)) {
            return;
        }

        // Only destruction is checked, so an Activity that is finishing but not yet destroyed
        // still starts the GIF.
        if (((Activity) context).isDestroyed()) {
            return;
        }

        Glide.with(context).asGif().load(R.drawable.loading_gif).into(target);
    }

    public static void GifLoading(Context context, ImageView target, int tId) {

        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isDestroyed()) {
            return;
        }

        Glide.with(context).asGif().load(tId).into(target);
    }

    public static void loadIntoUseFitHeight(Context context, final String url, final ImageView imageView) {
        // RESOURCE caches the decoded, transformed image on disk rather than the original
        // download.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();

        Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (null != imageView && null != resource) {
                    // FIT_XY stretches the image to fill the view. Because the height set below
                    // matches the image ratio at the view's width, the stretch is uniform.
                    if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    ViewGroup.LayoutParams vp = imageView.getLayoutParams();
                    // Example: with a view 1080 px wide and an image of 540x300 intrinsic size,
                    // widthSf is 2.0 and the height becomes 600. The width comes from the view's
                    // current layout.
                    float widthSf = (float) imageView.getWidth() / resource.getIntrinsicWidth();
                    vp.height = (int) (resource.getIntrinsicHeight() * widthSf);
                    imageView.setLayoutParams(vp);
                }
                // Returning false lets Glide still set the drawable into imageView after the
                // resize.
                return false;
            }
        }).into(imageView);
    }


    /**
     * Sizes the view through GlideTransformationUtils, which applies the first positive value
     * among scaleX, fixX, scaleY and fixY. For example, scaleX 0 and fixX 300 make the view 300 px
     * wide, with the height kept in proportion. mOnparamListener runs after the new size is
     * applied.
     */
    public static void loadScaleImages(Context context, final String url, final ImageView imageView, int stubImg, int scaleX, final int fixX, int scaleY, final int fitY, GlideTransformationUtils.OnSetParamsListener mOnparamListener) {
        RequestOptions options = new RequestOptions()
                .placeholder(stubImg)
                .error(stubImg)
                .fallback(stubImg);

        // stubImg covers loading, failure and a null url.
        Glide.with(context).asBitmap().load(url).apply(options).into(new GlideTransformationUtils(imageView, new GlideTransformationUtils.TransformationParam() {
            @Override
            public float scaleX() {
                return scaleX;
            }

            @Override
            public int fixX() {
                return fixX;
            }

            @Override
            public float scaleY() {
                return scaleY;
            }

            @Override
            public int fixY() {
                return fitY;
            }
        }, mOnparamListener));
    }


    /**
     * Same as the String overload, but it loads a drawable resource id, so no network or file
     * source is involved.
     */
    public static void loadScaleImages(Context context, final int imgId, final ImageView imageView, int stubImg, int scaleX, final int fixX, int scaleY, final int fitY, GlideTransformationUtils.OnSetParamsListener mOnparamListener) {
        RequestOptions options = new RequestOptions()
                .placeholder(stubImg)
                .error(stubImg)
                .fallback(stubImg);

        Glide.with(context).asBitmap().load(imgId).apply(options).into(new GlideTransformationUtils(imageView, new GlideTransformationUtils.TransformationParam() {
            @Override
            public float scaleX() {
                return scaleX;
            }

            @Override
            public int fixX() {
                return fixX;
            }

            @Override
            public float scaleY() {
                return scaleY;
            }

            @Override
            public int fixY() {
                return fitY;
            }
        }, mOnparamListener));
    }


    /**
     * Widens the image to the screen width minus dp2px(20) and derives the height from the bitmap
     * ratio; with fixX 1020 and a 600x400 bitmap, the view becomes 1020x680. No listener and no
     * placeholder are used.
     */
    public static void OccupyLoad(Context context, final String imageUrl, final ImageView imageView) {
        Glide.with(context).asBitmap().load(imageUrl).into(new GlideTransformationUtils(imageView, new GlideTransformationUtils.TransformationParam() {
            @Override
            public float scaleX() {
                return 0;
            }

            @Override
            public int fixX() {
                // Evaluated in setResource, so the screen width at completion time is used.
                return LibDensityUtils.getScreenWidth() - LibDensityUtils.dp2px(20);
            }

            @Override
            public float scaleY() {
                return 0;
            }

            @Override
            public int fixY() {
                return 0;
            }
        }));
    }

    /**
     * Sets both view dimensions to 1.6 times the delivered bitmap size; for example, 200x100
     * becomes 320x160.
     */
    public static void ClassifyLineLoad(Context context, final String imageUrl, final ImageView imageView) {
        Glide.with(context).asBitmap().load(imageUrl).into(new GlideTransformationUtils(imageView, new GlideTransformationUtils.TransformationParam() {
            @Override
            public float scaleX() {
                return 1.6f;
            }

            @Override
            public int fixX() {
                return 0;
            }

            @Override
            public float scaleY() {
                return 0;
            }

            @Override
            public int fixY() {
                return 0;
            }
        }));
    }

    /**
     * The placeholder, error and fallback drawables, and the final image, all go to the caller's
     * target instead of a view.
     */
    public static void loadDrawable(Context context, String url, int stubImg, SimpleTarget<Drawable> drawable) {
        RequestOptions options = new RequestOptions()
                .placeholder(stubImg)
                .error(stubImg)
                .fallback(stubImg);

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(drawable);
    }

}
