/*
 * Loads home banner images into rounded pages. createImageView builds a CustomRadiusAngleImageView
 * with 10dp corners and 15dp side margins. displayImage loads a non-empty String path into it only
 * while the Activity is still running, using pic_error_224_146 as the fallback.
 */
package com.talteza.adapter.imageloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.imageview.CustomRadiusAngleImageView;
import com.youth.banner.loader.ImageLoader;
import com.talteza.ui.R;

public class HomeBannerGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // Nothing is loaded when the context is not an Activity or the Activity is finishing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Only non-empty String paths are loaded; other path types are ignored.
        if (path instanceof String && !TextUtils.isEmpty((String) path)) {
            LibImage.getInstance().load(context, imageView, path, R.drawable.pic_error_224_146);
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        CustomRadiusAngleImageView imageView = new CustomRadiusAngleImageView(context);
        // The radius is in pixels converted from 10dp, so the corner rounding looks the same on
        // every screen density.
        imageView.setRadius(LibDensityUtils.dp2px(10));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int padding = LibDensityUtils.dp2px(15);
        // The margins narrow the image by 15dp on each side within the full-width page; top and
        // bottom stay at 0.
        params.setMargins(padding, 0, padding, 0);
        imageView.setLayoutParams(params);
        return imageView;
    }
}
