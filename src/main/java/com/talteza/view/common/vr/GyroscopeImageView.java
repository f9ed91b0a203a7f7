/*
 * Draws its image scaled to cover the view and, while enabled, slides it across the overflow by
 * two tilt angles that GyroscopeManager feeds in through rotate. The view joins the manager's list
 * when attached and leaves it when detached. Disabled views, and images without an intrinsic size,
 * use the normal centerCrop drawing.
 */
package com.talteza.view.common.vr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 全景展示图：图片按铺满缩放，随手机转动（陀螺仪）左右、上下平移显示超出的部分。
 * setEnable(false) 后按普通 centerCrop 图片显示。
 */
public class GyroscopeImageView extends ImageView {
    // 转动这个角度（约 20°）即平移到图片边缘
    private static final double MAX_ANGLE = Math.PI / 9;
    private boolean mEnable = true;
    private double mAngleX, mAngleY;

    public GyroscopeImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
        invalidate();
    }

    void rotate(double dx, double dy) {
        if (!mEnable) {
            return;
        }
        // The angles accumulate the incoming deltas and are clamped, so tilting past the limit
        // keeps the image pinned at its edge.
        mAngleX = Math.max(-MAX_ANGLE, Math.min(MAX_ANGLE, mAngleX + dx));
        mAngleY = Math.max(-MAX_ANGLE, Math.min(MAX_ANGLE, mAngleY + dy));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GyroscopeManager.getInstance().addView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        GyroscopeManager.getInstance().removeView(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (!mEnable || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        float scale = Math.max((float) getWidth() / dw, (float) getHeight() / dh);
        // 居中时偏移为超出部分的一半，转到最大角度时露出图片的一侧边缘
        float left = (getWidth() - dw * scale) / 2 * (1 - (float) (mAngleX / MAX_ANGLE));
        float top = (getHeight() - dh * scale) / 2 * (1 - (float) (mAngleY / MAX_ANGLE));
        int save = canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        drawable.setBounds(0, 0, dw, dh);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }
}
