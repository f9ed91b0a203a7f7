/*
 * Draws an image through CustomRadiusAngleImageView and, when text is set, paints that text in
 * white over a dark strip along the bottom edge. setText stores the string and asks for a redraw,
 * and onDraw measures and paints on every pass.
 */
package com.talteza.view.common.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.view.imageview.CustomRadiusAngleImageView;
import com.talteza.ui.R;

public class ImageWithTextView extends CustomRadiusAngleImageView {
    private String mDescText;

    public ImageWithTextView(Context context) {
        super(context);
    }

    public ImageWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageWithTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String text) {
        mDescText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null or empty text leaves only the image.
        if (TextUtils.isEmpty(mDescText)) {
            return;
        }
        // The baseline sits 10dp above the bottom edge and the text starts 15dp from the left.
        float mStartY = getHeight() - LibDensityUtils.dp2px(10.0F);
        float mStartX = LibDensityUtils.dp2px(15.0F);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.dimen_13sp));
        textPaint.setColor(getContext().getResources().getColor(R.color.white));
        Rect rect = new Rect();
        textPaint.getTextBounds(mDescText, 0, mDescText.length(), rect);
        // Height of the text's tight bounds, used to size the strip.
        int mTextHeight = rect.bottom - rect.top;
        float mTextWidth = textPaint.measureText(mDescText);
        // Text wider than the view less 20dp is cut with an ellipsis at the end; the shortened
        // string replaces mDescText, so later draws start from it.
        float mViewWidth = getMeasuredWidth() - LibDensityUtils.dp2px(20.0F);
        if (mViewWidth < mTextWidth) {
            mDescText = TextUtils.ellipsize(mDescText, new TextPaint(textPaint), mViewWidth, TextUtils.TruncateAt.END).toString();
        }
        float realTextY = mTextHeight;
        Paint paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.alpha_black_80));
        // The strip spans the full width, from 20dp plus the text height above the bottom down to
        // the bottom; with 16px text at 2x density (20dp = 40px) on a 300px-tall view, it covers y
        // 244 to 300.
        canvas.drawRect(0, getHeight() - LibDensityUtils.dp2px(20.0F) - realTextY, getWidth(), getHeight(), paint);
        canvas.drawText(mDescText, mStartX, mStartY, textPaint);
    }
}
