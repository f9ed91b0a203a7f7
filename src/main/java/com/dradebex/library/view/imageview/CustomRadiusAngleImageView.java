/*
 * Clips the whole ImageView drawing to a rounded rectangle. Layout attributes or setRadius fill an
 * eight-value radii array. draw rebuilds a path from the current size and that array every frame,
 * clips the canvas to it, draws normally and restores the canvas.
 */
package com.dradebex.library.view.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradebex.library.R;

/**
 * ImageView clipped to rounded corners; each corner's radius can be set in the layout.
 */
public class CustomRadiusAngleImageView extends ImageView {
    /**
     * Eight values, an x and a y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, the layout Path.addRoundRect expects.
     */
    private final float[] mRadii = new float[8];
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public CustomRadiusAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRadiusAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRadiusAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRadiusAngleImageView);
        // angleRadius is the shared default: each corner attribute falls back to it, e.g.
        // angleRadius 8dp with leftTopRadius 0 gives a square top-left and three 8dp corners.
        float radius = a.getDimension(R.styleable.CustomRadiusAngleImageView_angleRadius, 0);
        setRadii(a.getDimension(R.styleable.CustomRadiusAngleImageView_leftTopRadius, radius),
                a.getDimension(R.styleable.CustomRadiusAngleImageView_rightTopRadius, radius),
                a.getDimension(R.styleable.CustomRadiusAngleImageView_rightBottomRadius, radius),
                a.getDimension(R.styleable.CustomRadiusAngleImageView_leftBottomRadius, radius));
        // The TypedArray must be recycled after reading; no attribute is read after this.
        a.recycle();
    }

    public void setRadius(float radius) {
        setRadii(radius, radius, radius, radius);
    }

    private void setRadii(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        // Each corner gets equal x and y radii, so corners are circular arcs, never elliptical.
        mRadii[0] = mRadii[1] = leftTop;
        mRadii[2] = mRadii[3] = rightTop;
        mRadii[4] = mRadii[5] = rightBottom;
        mRadii[6] = mRadii[7] = leftBottom;
        // Triggers a redraw so a radius changed at run time shows at once.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        mPath.reset();
        // The path follows the current width and height, so it stays right after resizes without
        // extra bookkeeping.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        // Saving first and restoring to that count removes the clip afterwards, so it never
        // affects what the parent draws next.
        int count = canvas.save();
        canvas.clipPath(mPath);
        super.draw(canvas);
        canvas.restoreToCount(count);
    }
}
