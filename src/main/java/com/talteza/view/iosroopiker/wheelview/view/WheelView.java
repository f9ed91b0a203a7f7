/*
 * Draws one list as rows around a centre slot, scrolled by a pixel offset mScrollY where row i is
 * centred at i times the row height. Dragging moves the offset; on lift a tap, fling or slow
 * release picks a target row, select makes it current at once and the Scroller animates the offset
 * there, with computeScroll copying each frame. select reports to the listener only when the index
 * changes; setItems sets the list and index silently. Measured height is seven rows.
 */
package com.talteza.view.iosroopiker.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel column: drag or fling to scroll, tap a row to move to it. The item it comes to rest on is
 * selected (and reported) as the finger lifts; the scroll there is then animated.
 */
public class WheelView extends View {
    /**
     * Rows the measured height asks for; onDraw draws this many around the centre plus margin
     * rows.
     */
    private static final int VISIBLE_ROWS = 7;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    private VelocityTracker mVelocityTracker;
    private OnItemSelectedListener mListener;
    private List<String> mItems = new ArrayList<>();
    private String mLabel = "";
    private boolean mCenterLabel;
    private int mCenterColor = 0xFF2A2A2A;
    private int mOutColor = 0xFFA8A8A8;
    private int mDividerColor = 0xFFD5D5D5;
    private float mLineSpacing = 1.6f;
    private float mXOffset;
    /**
     * Pixel offset of the list. Example: 54 px text with spacing 1.6 gives 86.4 px rows, so
     * mScrollY 172.8 centres row 2.
     */
    private float mScrollY;
    private float mLastY;
    private float mDownY;
    /**
     * The selected index; it changes on lift, setItems or setCurrentItem, never during a drag.
     */
    private int mCurrent;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelView wheel, int index);
    }

    public WheelView(Context context) {
        super(context);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFling = configuration.getScaledMinimumFlingVelocity();
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Starting size until the picker's own options call setTextSize.
        setTextSize(18);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setTextSize(int sp) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacing = multiplier;
        requestLayout();
    }

    public void setStyle(int centerColor, int dividerColor, String label, boolean centerLabel, int xOffset) {
        mCenterColor = centerColor;
        mDividerColor = dividerColor;
        mLabel = label == null ? "" : label;
        mCenterLabel = centerLabel;
        mXOffset = xOffset;
        invalidate();
    }

    /**
     * Jumps without animation and without reporting. mItems is assigned first because clamp reads
     * its size; an empty list gives index 0.
     */
    public void setItems(List<String> items, int index) {
        mItems = items;
        mScroller.forceFinished(true);
        mCurrent = clamp(index);
        mScrollY = mCurrent * itemHeight();
        invalidate();
    }

    /**
     * Jumps without animation; reports to the listener only if the clamped index differs from the
     * current one.
     */
    public void setCurrentItem(int index) {
        mScroller.forceFinished(true);
        mScrollY = clamp(index) * itemHeight();
        select(clamp(index));
    }

    public int getCurrentItem() {
        return mCurrent;
    }

    private float itemHeight() {
        return mPaint.getTextSize() * mLineSpacing;
    }

    private int clamp(int index) {
        // For an empty list min gives -1 and max lifts it back to 0.
        return Math.max(0, Math.min(index, mItems.size() - 1));
    }

    private void select(int index) {
        // Compared before assignment so only real changes are reported.
        boolean changed = index != mCurrent;
        mCurrent = index;
        invalidate();
        if (changed && mListener != null) mListener.onItemSelected(this, index);
    }

    private void scrollToItem(int index) {
        index = clamp(index);
        mScroller.forceFinished(true);
        // Animates from the current offset to the target row over 200 ms; select runs immediately,
        // so the reported index is the target, not a row passing by.
        mScroller.startScroll(0, (int) mScrollY, 0, (int) (index * itemHeight() - mScrollY), 200);
        postInvalidateOnAnimation();
        select(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is seven rows unless the parent's spec fixes or caps it; width comes from the
        // parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float cy = getHeight() / 2f;
        mPaint.setColor(mDividerColor);
        // Two dividers one row height apart mark the centre slot.
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, mPaint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, mPaint);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float size = mPaint.getTextSize();
        // First row to draw: the row at the top edge, minus one margin row; the loop stops two
        // rows past the window. Example: mScrollY 172.8 and h 86.4 give first = 2 - 3 - 1 = -2, so
        // rows 0 to 7 are drawn.
        int first = (int) Math.floor(mScrollY / h) - VISIBLE_ROWS / 2 - 1;
        for (int i = Math.max(0, first); i < mItems.size() && i <= first + VISIBLE_ROWS + 2; i++) {
            float y = cy + i * h - mScrollY;
            // Only the row within half a row of the centre gets the centre colour and, when
            // mCenterLabel is set, the label.
            boolean center = Math.abs(y - cy) < h / 2;
            String text = mItems.get(i) + (mCenterLabel && !center ? "" : mLabel);
            float width = mPaint.measureText(text);
            // Text wider than the view is shrunk for this row only, e.g. 300 px text in a 200 px
            // view drawn at two thirds size; size is restored after drawing.
            if (width > getWidth() && getWidth() > 0) mPaint.setTextSize(size * getWidth() / width);
            mPaint.setColor(center ? mCenterColor : mOutColor);
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(text, getWidth() / 2f + mXOffset, y - (fm.ascent + fm.descent) / 2, mPaint);
            mPaint.setTextSize(size);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = mDownY = event.getY();
                // Keeps parents such as scroll containers from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves opposite the finger and keeps the offset between row 0 and the last row;
                // clamp(Integer.MAX_VALUE) is the last index.
                mScrollY = Math.max(0, Math.min(mScrollY + mLastY - event.getY(), clamp(Integer.MAX_VALUE) * h));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // A lift within touch slop of the down point is a tap: the tapped row's distance
                // from the centre, in rows, is added to the current index. Example: h 86.4 and
                // height 604.8, so centre 302.4; a tap at y 480 gives round(2.06) = 2, two rows
                // below.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    scrollToItem(mCurrent + Math.round((event.getY() - getHeight() / 2f) / h));
                } else if (Math.abs(velocity) > mMinFling) {
                    // Velocity is negated because a finger moving down scrolls toward lower
                    // indexes; the fling end is snapped to the nearest row, which becomes the
                    // selection at once.
                    mScroller.fling(0, (int) mScrollY, 0, (int) -velocity, 0, 0, 0, (int) (clamp(Integer.MAX_VALUE) * h));
                    int index = clamp(Math.round(mScroller.getFinalY() / h));
                    mScroller.setFinalY((int) (index * h));
                    postInvalidateOnAnimation();
                    select(index);
                } else {
                    // A slow release settles on the nearest row.
                    scrollToItem(Math.round(mScrollY / h));
                }
                break;
        }
        // Consumes every event so the wheel keeps receiving the whole gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Copies the animated offset each frame until the scroller finishes; the selection was
        // already set when the animation began.
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }
}
