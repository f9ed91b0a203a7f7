/*
 * Clips its children to rounded corners. Each draw renders the children into an offscreen layer
 * and erases the area outside a rounded rectangle. Any background set on the view is replaced by a
 * RoundDrawable with the same radius and alpha, which the constructor reads from XML attributes.
 */
package com.talteza.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talteza.ui.R;
import com.talteza.view.RoundDrawable;

public class ShadowLayout extends RelativeLayout
{
    //定义圆角半径
    private float mRadius;

    //定义透明度
    private float mAlpha;//透明度0 透明  1不透明

    //定义画笔
    private Paint mPaint;

    //定义矩形
    private RectF mRectF;

    //定义path
    private Path mPath;

    public ShadowLayout(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        // Alpha is clamped to 0..1 below.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ShadowLayout, 0, 0);
        //半径
        mRadius = typedArray.getDimensionPixelSize(R.styleable.ShadowLayout_shadowRadius, 0);
        //0 - 1 透明度
        mAlpha = typedArray.getFloat(R.styleable.ShadowLayout_shadowAlpha, 1f);
        if (mAlpha < 0)
        {
            mAlpha = 0;
        }
        else if (mAlpha > 1)
        {
            mAlpha = 1;
        }

        typedArray.recycle();


        //初始化画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // DST_OUT erases the existing pixels wherever this paint draws, instead of painting over
        // them.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        mRectF = new RectF();
        mPath = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        mRectF.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        // A counter-clockwise rectangle plus a clockwise rounded rectangle cancel out under the
        // default winding fill. The path therefore covers only the four corner areas outside the
        // rounded shape. With radius 0 it covers nothing, and no clipping happens.
        mPath.addRect(mRectF, Path.Direction.CCW);
        mPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // The offscreen layer limits the erase to the children's pixels. Restoring it composites
        // the result onto whatever lies beneath.
        int i = canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.drawPath(mPath, mPaint);
        canvas.restoreToCount(i);
    }

    @Override
    public void setBackground(Drawable background)
    {
        if (background instanceof RoundDrawable)
        {
            super.setBackground(background);
        }
        else
        {
            // Any other drawable is discarded and replaced.
            super.setBackground(new RoundDrawable(mRadius, mAlpha));
        }
    }

}
