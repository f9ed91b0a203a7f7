/*
 * Snap helper for linear lists that aligns the chosen item's start edge with the list's padded
 * start instead of centering it. findSnapView picks the first visible item or the next one,
 * depending on how much of the first is still showing. calculateDistanceToFinalSnap returns the
 * scroll offset that brings that item to the start.
 */
package com.talteza.view.homepage.classify.ClassifyLine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑动停止后让条目与列表起始边对齐（LinearSnapHelper 默认居中对齐）。
 */
public class DivLinearSnapHelper extends LinearSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // A positive distance means the item starts after the padding and must scroll forward;
            // an item starting at 40 with padding 16 yields 24.
            out[0] = distanceToStart(targetView, getHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getHelper(layoutManager));
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        // 已经滑到最后一项时不再吸附，保证最后一项完整显示
        if (first == RecyclerView.NO_POSITION
                || manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
            // Returning null tells the base snap helper not to snap at all.
            return null;
        }
        View firstView = manager.findViewByPosition(first);
        OrientationHelper helper = getHelper(manager);
        // 第一项露出一半以上时吸附到它，否则吸附到下一项
        if (helper.getDecoratedEnd(firstView) - helper.getStartAfterPadding() >= helper.getDecoratedMeasurement(firstView) / 2) {
            return firstView;
        }
        return manager.findViewByPosition(first + 1);
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
    }
}
