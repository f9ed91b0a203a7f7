// Stand-in for LikeView (com.jaren.lib.view): a like (favourite) button. Unchecked it shows the default
// icon tinted with the default colour, checked the icon in red (a ring / a disc without an icon);
// toggle() flips the state with a short pop.
package com.jaren.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class LikeView extends View {

    private static final int CHECKED_COLOR = 0xFFFF4A4A;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mDefaultIcon;
    private int mDefaultColor = 0xFF9B9B9B;
    private boolean mChecked;

    /**
     * Unlike the library, no XML attribute is read here, so colours and sizes set in a layout are
     * ignored.
     */
    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDefaultIcon(Drawable icon) {
        mDefaultIcon = icon == null ? null : icon.mutate();
        invalidate();
    }

    public void setDefaultColor(int color) {
        mDefaultColor = color;
        invalidate();
    }

    public void setCheckedWithoutAnimator(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public void toggle() {
        setCheckedWithoutAnimator(!mChecked);
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1).scaleY(1).setDuration(200).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = mChecked ? CHECKED_COLOR : mDefaultColor;
        int side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2;
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2;
        if (mDefaultIcon != null) {
            mDefaultIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mDefaultIcon.setBounds(left, top, left + side, top + side);
            mDefaultIcon.draw(canvas);
        } else {
            mPaint.setColor(color);
            mPaint.setStyle(mChecked ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + side / 2f, top + side / 2f, side / 2f - mPaint.getStrokeWidth(), mPaint);
        }
    }
}
