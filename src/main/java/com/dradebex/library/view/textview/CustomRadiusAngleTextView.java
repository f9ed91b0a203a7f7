/*
 * Clips the whole TextView drawing, background and text alike, to a rounded rectangle. Corner
 * radii are read once from layout attributes in the constructor and cannot be changed later. draw
 * rebuilds the path from the current size, clips, draws and restores the canvas.
 */
package com.dradebex.library.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dradebex.library.R;

/**
 * TextView whose background and text are clipped to rounded corners set in the layout.
 */
public class CustomRadiusAngleTextView extends TextView {
    /**
     * An x and y radius per corner in the order top-left, top-right, bottom-right, bottom-left, as
     * Path.addRoundRect takes them.
     */
    private final float[] mRadii = new float[8];
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public CustomRadiusAngleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRadiusAngleTextView);
        // angleRadius is the default each corner attribute falls back to; with none set, every
        // radius is 0 and the view is a plain rectangle.
        float radius = a.getDimension(R.styleable.CustomRadiusAngleTextView_angleRadius, 0);
        mRadii[0] = mRadii[1] = a.getDimension(R.styleable.CustomRadiusAngleTextView_leftTopRadius, radius);
        mRadii[2] = mRadii[3] = a.getDimension(R.styleable.CustomRadiusAngleTextView_rightTopRadius, radius);
        mRadii[4] = mRadii[5] = a.getDimension(R.styleable.CustomRadiusAngleTextView_rightBottomRadius, radius);
        mRadii[6] = mRadii[7] = a.getDimension(R.styleable.CustomRadiusAngleTextView_leftBottomRadius, radius);
        // Recycled once every attribute has been read.
        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        // Restoring to the saved count removes the clip after the view has drawn, so siblings are
        // unaffected.
        int count = canvas.save();
        canvas.clipPath(mPath);
        super.draw(canvas);
        canvas.restoreToCount(count);
    }
}
