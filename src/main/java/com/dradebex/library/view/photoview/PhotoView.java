/*
 * ImageView that hands image placement to a PhotoViewAttacher. The constructor forces the MATRIX
 * scale type and creates the attacher. Later scale-type requests, drawable changes and size
 * changes are forwarded so the attacher recomputes its matrices. Horizontal-scroll queries are
 * answered from the attacher's displayed rect.
 */
package com.dradebex.library.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView that zooms with pinch and double tap and pans when zoomed; a single tap clicks it.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        super(context);
        // Calls the superclass setter directly, bypassing the override below, so the view itself
        // always draws through its image matrix.
        super.setScaleType(ScaleType.MATRIX);
        mAttacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return mAttacher;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // A requested scale type only changes how the attacher fits the image; the null check
        // skips calls that arrive before the attacher exists.
        if (mAttacher != null) mAttacher.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable resets the zoom and refits the image to the view.
        if (mAttacher != null) mAttacher.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a resize recomputes it and drops any zoom.
        mAttacher.update();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returns true only while the zoomed image extends past the view edge in that direction,
        // so a parent can take the gesture once that edge shows.
        return mAttacher.canScrollHorizontally(direction);
    }
}
