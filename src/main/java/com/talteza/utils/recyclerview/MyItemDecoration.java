/*
 * Draws a divider drawable beside and below each item of a RecyclerView and reserves room for it
 * in the item offsets. onDraw draws a strip on the right and a strip below every visible child.
 * getItemOffsets uses the span count and the layout manager's orientation to decide which items
 * sit in the last row or the last column. Items in the last row reserve only right space, items in
 * the last column reserve only bottom space, and all other items reserve both. The divider's
 * intrinsic height is used as its thickness in both directions.
 */
package com.talteza.utils.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public MyItemDecoration(Context context, int dividerId) {
        mDivider = context.getResources().getDrawable(dividerId);
    }

    //添加分割线
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    private int getSpanCount(RecyclerView parent) {
        // Stays -1 for layout managers other than the two grid types; the isLast methods then
        // return false without using it, so every item gets both offsets.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    //在每个item下方绘制分割线
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip spans the child's width, widened by its margins, and starts just below its
            // bottom margin with the divider's height as thickness.
            final int left = parent.getChildAt(i).getLeft() + params.leftMargin;
            final int right = parent.getChildAt(i).getRight() + params.rightMargin;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    //在每个item右侧绘制分割线
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The vertical strip starts one divider height above the child's top and runs down to
            // its bottom edge; for example, top 100, bottom 200, right 300, no margin and height 2
            // give bounds (300, 98, 302, 200).
            final int top = parent.getChildAt(i).getTop() - mDivider.getIntrinsicHeight();
            final int bottom = parent.getChildAt(i).getBottom();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    //判断是否为列尾
    private boolean isLastColum(RecyclerView parent, int pos, int spanCount,
                                int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // In a grid, an item is last in its row when (pos + 1) is a multiple of spanCount; with 3
        // spans that is positions 2, 5 and 8.
        if (layoutManager instanceof GridLayoutManager) {
            //判断是每行的最后的一个
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();

            // A vertical staggered grid uses the same modulo rule as the plain grid; a horizontal
            // one uses the last-group rule in the else branch.
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                //判断是每行的最后的一个
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // Start of the last group: with 10 items and spanCount 3 this gives 9, so only
                // position 9 qualifies; with 9 items it gives 6, so positions 6 to 8 qualify.
                childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
                //判断是最后几个
                if (pos >= childCount) {
                    return true;
                }
            }
        }
        return false;
    }

    //判断是否为行尾
    private boolean isLastRaw(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Same start of the grid's last row: 10 items, 3 spans → 9, so only position 9 is
            // treated as last row; 9 items → 6, so positions 6 to 8.
            childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            //最后几个return true
            if (pos >= childCount){
                return true;
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // The vertical staggered case uses the same last-group start as the grid; the
            // horizontal case uses the modulo rule, the reverse of isLastColum.
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
                //判断是最后几个
                if (pos >= childCount) {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    //1.为每个item留出divider所占宽度，形如item间的通道
    //2.借助onDraw（）方法绘制出通道。
    //
    //思路：
    // 1.对于最下面一行的item，右边留出一个divider所占的宽度
    //    2.对于最右边一列的item，下面留出一个divider所占的宽度
    //    3.对于其他item，下面或右面都要留出divider所占的宽度
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // Uses the adapter's full item count rather than the visible child count, so positions are
        // measured against the whole data set.
        int childCount = parent.getAdapter().getItemCount();
        // Order matters: an item that is both in the last row and in the last column takes this
        // branch. For 9 items in 3 spans, positions 6 to 8 get only right space, positions 2 and 5
        // get only bottom space, and the rest get both.
        if (isLastRaw(parent, itemPosition, spanCount, childCount))// 如果是最后一行，则不需要留出底部
        {
            outRect.set(0, 0, mDivider.getIntrinsicHeight(), 0);
        } else if (isLastColum(parent, itemPosition, spanCount, childCount))// 如果是最后一列，则不需要留出右边
        {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicHeight(), mDivider.getIntrinsicHeight());
        }
    }

}
