/*
 * Keeps three matrices for an ImageView. The base one fits the drawable into the view by the
 * chosen ScaleToFit, the supplementary one holds the user's zoom and pan, and their product is
 * drawn. Pinch, double tap and drag change only the supplementary matrix; applyMatrix then shifts
 * it so the image covers the view or stays aligned when smaller. update must run after the
 * drawable or size changes, and it resets the zoom.
 */
package com.dradebex.library.view.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan of a PhotoView through a matrix: the base matrix fits the image into the view, the
 * supplementary one holds the user's zoom and pan, kept inside the view's bounds.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    /**
     * Scales are relative to the fitted image: 1 is the fit from the base matrix, and 3 is three
     * times that.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused for the product of base and supplementary matrices, to avoid an allocation per frame.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private Matrix.ScaleToFit mScaleToFit = Matrix.ScaleToFit.CENTER;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch result is clamped, e.g. at scale 2.8 a factor of 1.2 would give 3.36
                // and is cut to 3.
                float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                scaleTo(scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mImageView.performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double tap cycles through the steps: 1 to 1.75, 1.75 to 3, 3 back to 1; an
                // in-between scale such as 2.5 jumps to 3.
                setScale(scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE, e.getX(), e.getY(), true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored during a pinch so the two gestures do not both move the image.
                if (mScaleDetector.isInProgress()) return false;
                // Scroll distances are last minus current position, so they are negated to move
                // the image with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public float getMinimumScale() {
        return MIN_SCALE;
    }

    public float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        if (!animate) {
            scaleTo(scale, focalX, focalY);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleTo((Float) animation.getAnimatedValue(), focalX, focalY);
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Once a second finger lands, the parent is asked to stop intercepting, so a pinch is not
        // taken as a page swipe.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Every event is consumed, so the view never passes touches on; clicks come only from
        // onSingleTapConfirmed.
        return true;
    }

    void setScaleType(ImageView.ScaleType scaleType) {
        // START, END and FILL map to the same-named ScaleToFit; every other type, CENTER_CROP
        // included, falls back to centred fitting.
        mScaleToFit = scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END
                : scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
        update();
    }

    void update() {
        Drawable d = mImageView.getDrawable();
        int width = mImageView.getWidth();
        int height = mImageView.getHeight();
        // Any zoom and pan is discarded, so the image returns to the plain fitted state.
        mSuppMatrix.reset();
        // Without a drawable with positive intrinsic size, or before the view is laid out, the
        // base matrix is identity rather than a fit into zero space.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && width > 0 && height > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), mScaleToFit);
        } else {
            mBaseMatrix.reset();
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }

    boolean canScrollHorizontally(int direction) {
        RectF rect = getDisplayRect();
        if (rect == null) return false;
        // The 0.5 px tolerance keeps float rounding from reporting a scrollable edge when the
        // image exactly fills the view.
        return direction > 0 ? rect.right > mImageView.getWidth() + 0.5f : rect.left < -0.5f;
    }

    private void scaleTo(float scale, float focalX, float focalY) {
        // getScale reads only the supplementary matrix, so the factor is relative to the current
        // zoom, e.g. from 1.5 to 3 applies a factor of 2 about the focal point.
        float factor = scale / getScale();
        mSuppMatrix.postScale(factor, factor, focalX, focalY);
        applyMatrix();
    }

    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            // The correction is applied after each change, so the image can never be dragged or
            // zoomed out of place.
            mSuppMatrix.postTranslate(offset(rect.left, rect.right, mImageView.getWidth()),
                    offset(rect.top, rect.bottom, mImageView.getHeight()));
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private float offset(float start, float end, float size) {
        // A side no larger than the view is aligned: centred, e.g. view 1000 with image span -100
        // to 500 shifts by 300 to 200 to 800, or pinned to the start or end.
        if (end - start <= size) {
            if (mScaleToFit == Matrix.ScaleToFit.START) return -start;
            if (mScaleToFit == Matrix.ScaleToFit.END) return size - end;
            return (size - (end - start)) / 2 - start;
        }
        // A side larger than the view may not show a gap: start 50 shifts by -50; span -600 to 900
        // ends short of 1000, so it shifts by 100.
        if (start > 0) return -start;
        return end < size ? size - end : 0;
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        // Null when there is no drawable with a positive size, and callers then skip edge work.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return null;
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The rect is a reused field and is overwritten by the next call, so callers read it right
        // away.
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // Base is applied first, then the supplementary matrix, so zoom and pan work in view
        // coordinates on the fitted image.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }
}
