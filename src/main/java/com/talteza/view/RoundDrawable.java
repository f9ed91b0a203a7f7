/*
 * Drawable that fills its bounds with a white rounded rectangle drawn with an anti-aliased paint.
 * The corner radius is fixed at construction, while alpha and the color filter can change later
 * and trigger a redraw.
 */
package com.talteza.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 圆角白色背景，alpha 为 0~1 的不透明度。
 */
public class RoundDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundDrawable(float radius, float alpha) {
        mRadius = radius;
        mPaint.setColor(Color.WHITE);
        // The 0..1 alpha is scaled to the paint's 0..255 range and truncated, so 0.5 becomes 127
        // and 1 becomes 255.
        mPaint.setAlpha((int) (alpha * 255));
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reports translucent because the corners outside the rounded rectangle are left undrawn
        // and the alpha may be below 255.
        return PixelFormat.TRANSLUCENT;
    }
}
