/*
 * Draws group headers and dividers for a vertical RecyclerView list, working from a map of adapter
 * position to group title. getItemOffsets leaves a gap above each item: mTitleHeight above a
 * position that starts a group, dividerHeight above any other. onDraw fills each gap with a title
 * bar or with the divider drawable. onDrawOver then paints a sticky header for the group of the
 * first visible item. Callers must supply setKeys and setmTitleHeight; the title height starts at
 * 0, so headers get no room until it is set.
 */
package com.dradebex.library.view.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class FloatingItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "FloatingItemDecoration";
    private Drawable mDivider;
    private int dividerHeight;
    private int dividerWidth;

    /**
     * Positions present as keys start a new group. getTitle walks back through them to find the
     * group of any position.
     */
    private Map<Integer, String> keys = new HashMap<>();

    private Paint mBackgroundPaint;
    private Paint mTextPaint;
    /**
     * Full glyph extent from font top to font bottom. It is used with mTextBaselineOffset to
     * centre the title vertically in the header bar.
     */
    private float mTextHeight;
    private float mTextBaselineOffset;

    private int mTitleHeight;//分组头高度
    private Context mContext;
    private boolean showFloatingHeaderOnScrolling = true;

    /**
     * 属性 listDivider
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Uses the theme's listDivider drawable. The gap height is that drawable's intrinsic height.
     */
    public FloatingItemDecoration(Context context) {
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        this.mDivider = ta.getDrawable(0);
        ta.recycle();
        dividerHeight = mDivider.getIntrinsicHeight();
        dividerWidth = mDivider.getIntrinsicWidth();
        init(context);
    }

    public FloatingItemDecoration(Context context, @DrawableRes int resId) {
        mDivider = ContextCompat.getDrawable(context, resId);
        dividerHeight = mDivider.getIntrinsicHeight();
        dividerWidth = mDivider.getIntrinsicWidth();
        init(context);
    }

    /**
     * px and py are converted from dp to pixels. Only the converted height is used for the gap
     * above each item.
     */
    public FloatingItemDecoration(Context context, @ColorInt int color, float px, float py) {
        mDivider = new ColorDrawable(color);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context.getResources().getDisplayMetrics());
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, py, context.getResources().getDisplayMetrics());
        init(context);
    }

    /**
     * Replaces the default magenta background and white text set in init.
     */
    public void setTitleColor(@ColorInt int gColor, @ColorInt int tColor) {
        mBackgroundPaint.setColor(gColor);
        mTextPaint.setColor(tColor);
    }


    private void init(Context context) {
        mContext = context;
        //init header text setting
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        mTextPaint.setColor(Color.WHITE);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Example: with top -15 and bottom 4, the height is 19. The baseline is later lifted by 4
        // so the descenders stay inside the bar.
        mTextHeight = fontMetrics.bottom - fontMetrics.top;
        mTextBaselineOffset = fontMetrics.bottom;
        //init header background color

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(0xFFFF00FF);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawVertical(c, parent);
    }


    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        if (!showFloatingHeaderOnScrolling) return;

        // Assumes the parent uses a LinearLayoutManager; any other manager fails this cast.
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) parent.getLayoutManager());

        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) return;
        String title = getTitle(firstVisibleItemPosition);
        if (TextUtils.isEmpty(title)) return;

        boolean flag = false;
        // The header is only pushed up when the next position belongs to a different group,
        // meaning the last item of this group is leaving the screen.
        if (getTitle(firstVisibleItemPosition + 1) != null && !title.equals(getTitle(firstVisibleItemPosition + 1))) {
            View child = parent.findViewHolderForAdapterPosition(firstVisibleItemPosition).itemView;
            // push the floating header up when the next group's header reaches it
            if (child.getTop() + child.getMeasuredHeight() < mTitleHeight) {
                // save is paired with the restore below, guarded by flag, so the translation does
                // not leak into later drawing.
                canvas.save();
                flag = true;
                canvas.translate(0, child.getTop() + child.getMeasuredHeight() - mTitleHeight);
            }
        }
        canvas.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight(), parent.getPaddingTop() + mTitleHeight, mBackgroundPaint);
        // Text starts 10dp from the left edge. Example: with paddingTop 0, height 60, text height
        // 19 and offset 4, the baseline is 60 - 20.5 - 4 = 35.5.
        canvas.drawText(title, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()), parent.getPaddingTop() + mTitleHeight - (mTitleHeight - mTextHeight) / 2 - mTextBaselineOffset, mTextPaint);

        if (flag) {
            canvas.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A position present in keys needs room for a header bar; other positions only need room
        // for a divider line.
        int pos = parent.getChildViewHolder(view).getAdapterPosition();
        if (keys.containsKey(pos)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, dividerHeight, 0, 0);
        }
    }

    /**
     * Example: with keys {0:"A", 5:"B"}, getTitle(3) checks 3, 2, 1, 0 and returns "A". A position
     * before the first key returns null.
     */
    private String getTitle(int pos) {
        while (pos >= 0) {
            if (keys.containsKey(pos))
                return keys.get(pos);
            pos--;
        }
        return null;
    }

    private void drawVertical(Canvas c, RecyclerView parent) {

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (!keys.containsKey(params.getViewLayoutPosition())) {
                // The drawing rectangle sits directly above the child's top margin, matching the
                // gap reserved by getItemOffsets.
                final int top = child.getTop() - params.topMargin - dividerHeight;
                final int bottom = top + dividerHeight;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            } else {
                final int top = child.getTop() - params.topMargin - mTitleHeight;
                final int bottom = top + mTitleHeight;
                c.drawRect(left, top, right, bottom, mBackgroundPaint);
                c.drawText(keys.get(params.getViewLayoutPosition()), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()), bottom - (mTitleHeight - mTextHeight) / 2 - mTextBaselineOffset, mTextPaint);
            }
        }
    }

    /**
     * Turning this off only removes the sticky header; inline headers are still drawn by onDraw.
     */
    public void setShowFloatingHeaderOnScrolling(boolean show) {
        this.showFloatingHeaderOnScrolling = show;
    }

    public void setKeys(Map<Integer, String> keys) {
        // Entries are copied into the decoration's own map, so later changes to the caller's map
        // are not seen until setKeys is called again.
        this.keys.clear();
        this.keys.putAll(keys);
    }

    public void setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
    }
}
