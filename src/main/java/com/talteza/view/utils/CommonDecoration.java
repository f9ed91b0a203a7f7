/*
 * Grid spacing like AlbumDecoration but with a configurable column count: every item gets a left
 * and bottom gap, except that the first column has no left gap.
 */
package com.talteza.view.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int lineNum;

    /**
     * @param lineNum 如果是grid的样式必须传入grid的每行的列数
     */
    public CommonDecoration(int space, int lineNum) {
        this.space = space;
        this.lineNum = lineNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A lineNum of 0 leaves all offsets at zero and avoids a modulo by zero.
        if (this.lineNum == 0) {
            return;
        }
        outRect.left = space;
        outRect.bottom = space;
        if (parent.getChildLayoutPosition(view) % this.lineNum == 0) {
            outRect.left = 0;
        }
    }
}
