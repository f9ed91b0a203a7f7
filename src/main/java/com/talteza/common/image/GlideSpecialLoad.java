/*
 * Loads an image URL into an ImageView through Glide, with one error drawable shown while loading,
 * when loading fails and when the URL is null, and with crossfade turned off by dontAnimate. A
 * custom DrawableImageViewTarget catches the failure, and if the view is a GyroscopeImageView it
 * turns that view off with setEnable(false) before anything else runs. Any other ImageView goes
 * straight to the normal failure handling.
 */
package com.talteza.common.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.talteza.ui.R;
import com.talteza.view.common.vr.GyroscopeImageView;

public class GlideSpecialLoad {


    public static void GalleryVrLoad(final Context mContext, String url, final ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.pic_error_224_146)
                .error(R.drawable.pic_error_224_146)
                .fallback(R.drawable.pic_error_224_146)
                .dontAnimate();
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // 加载失败时关闭陀螺仪效果
                        if (imageView instanceof GyroscopeImageView) {
                            ((GyroscopeImageView) imageView).setEnable(false);
                        }
                        // The super call must stay after the disable step, because the base target
                        // is what puts the error drawable on the view.
                        super.onLoadFailed(errorDrawable);
                    }
                });
    }



}
