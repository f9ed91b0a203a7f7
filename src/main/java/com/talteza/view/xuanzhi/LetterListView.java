/*
 * A vertical strip that draws each entry of a string array in an equal slice of the view's height
 * and highlights the chosen one. A touch turns the finger's y position into a slice index, and a
 * change of index is reported to the listener. setData resets the selection, and lifting or
 * cancelling the touch clears it again, so the highlight only shows while the finger is down.
 */
package com.talteza.view.xuanzhi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradebex.library.LibUtils.common.LibDensityUtils;

/**
 * 竖排的字母索引条：按下或滑过某个字母时回调它的下标和文字。
 */
public class LetterListView extends View {
    private String[] mLetters = new String[0];
    /**
     * Index of the highlighted entry. -1 means none, which is the state after setData and after
     * each up or cancel event.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(LibDensityUtils.sp2px(12));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(String[] letters) {
        // A null array is stored as an empty one, so onDraw and onTouchEvent can read its length
        // without a null check.
        mLetters = letters == null ? new String[0] : letters;
        mChoose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / mLetters.length;
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#FF7500") : Color.parseColor("#666666"));
            // Centres the baseline in its slice. Because ascent is negative, adding (itemHeight -
            // ascent - descent) / 2 puts the middle of the glyph box at the middle of the slice:
            // with a slice of 40, ascent -11 and descent 3, the baseline is at 24 and the glyph
            // spans 13 to 27.
            float y = itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(mLetters[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.length == 0) {
            // With nothing to choose from, the event goes to View's default handling instead of
            // being consumed here.
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            return true;
        }
        // Maps y to a slice. With 26 entries in 520 px, y 105 gives 105 / 520 * 26 = 5.25, which
        // is index 5. Past the bottom the index reaches the length or more, and the check below
        // ignores it. Small negative y values truncate toward zero and select index 0.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        // The listener fires only when the index changes, so sliding inside one slice reports it
        // once.
        if (index >= 0 && index < mLetters.length && index != mChoose) {
            mChoose = index;
            invalidate();
            if (mListener != null) {
                mListener.onTouchingLetterChanged(index, mLetters[index]);
            }
        }
        // Returning true for every event keeps the rest of the gesture's move events coming to
        // this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int position, String s);
    }
}
