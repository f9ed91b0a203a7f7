/*
 * Glide bitmap target that shows the bitmap, then resizes its ImageView from the bitmap's pixel
 * size using the first positive rule in TransformationParam, and finally notifies an optional
 * listener.
 */
package com.dradebex.library.LibUtils.imageload.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class GlideTransformationUtils extends BitmapImageViewTarget {
    private TransformationParam mParams;
    private ImageView target;
    private OnSetParamsListener mOnParamListener;


    public GlideTransformationUtils(ImageView target,TransformationParam params) {
        super(target);
        this.target = target;
        this.mParams = params;
    }

    public GlideTransformationUtils(ImageView target,TransformationParam params,OnSetParamsListener mOnParamListener) {
        super(target);
        this.target = target;
        this.mParams = params;
        this.mOnParamListener = mOnParamListener;
    }

    @Override
    public void setDrawable(Drawable drawable) {

        // A null drawable returns before super, so the view keeps its current image.
        if(drawable == null){
            return;
        }

        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
        final BitmapDrawable bd = (BitmapDrawable) drawable;
        final Bitmap bitmap = bd.getBitmap();

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        }

        super.setDrawable(drawable);
    }

    @Override
    protected void setResource(Bitmap resource) {
        // The bitmap is set before the null check, so a null clears the image but skips resizing
        // and the listener.
        view.setImageBitmap(resource);

        if(resource == null){
            return;
        }


        int width = resource.getWidth();
        int height = resource.getHeight();

        ViewGroup.LayoutParams lp = target.getLayoutParams();
        if (mParams != null) {
            float scaleX = mParams.scaleX();
            int fixX = mParams.fixX();
            float scaleY = mParams.scaleY();
            int fixY = mParams.fixY();
            // Example: scaleX 1.6 with a 200x100 bitmap gives 320x160.
            if (scaleX > 0) {
                lp.width = (int) (width * scaleX);
                lp.height = (int) (height * scaleX);
            } else if (fixX > 0) {
                // Integer arithmetic truncates: fixX 1020 with a 600x401 bitmap gives a height of
                // 681.
                int scale = fixX * height / width;
                lp.width = fixX;
                lp.height = scale;
            } else if (scaleY > 0) {

            } else if (fixY > 0) {
                // Example: fixY 300 with an 800x600 bitmap gives a width of 400.
                int scale = fixY * width / height;
                lp.width = scale;
                lp.height = fixY;
            }
        }
        // Runs even without mParams, re-applying the unchanged params.
        target.setLayoutParams(lp);

        if(mOnParamListener != null){
            this.mOnParamListener.onSetParamsFinish(target);
        }

    }


    /**
     * Called with the view after its new layout params are set.
     */
    public interface OnSetParamsListener {
        void onSetParamsFinish(ImageView target);
    }

    /**
     * Supplies the sizing values; a value of zero or less means that rule is skipped.
     */
    public interface TransformationParam {
        float scaleX();

        int fixX();

        float scaleY();

        int fixY();
    }

}
