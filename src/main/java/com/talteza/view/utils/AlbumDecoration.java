/*
 * Gives RecyclerView items a fixed left and bottom gap, and drops the left gap on every fourth
 * position so rows of four start flush.
 */
package com.talteza.view.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 相册视图列表分割线
 */
public class AlbumDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public AlbumDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.bottom = space;
        // Positions 0, 4, 8 and so on lose the left gap.
        if (parent.getChildLayoutPosition(view) % 4 == 0) {
            outRect.left = 0;
        }
    }
}
