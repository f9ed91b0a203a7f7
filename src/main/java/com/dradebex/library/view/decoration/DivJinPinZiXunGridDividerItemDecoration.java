package com.dradebex.library.view.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

public class DivJinPinZiXunGridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int mHalfWidth;


    /**
     * @param width total horizontal spacing between two items; each side gets half of it.
     */
    public DivJinPinZiXunGridDividerItemDecoration(int width) {
        // Integer division drops the remainder: width 5 gives 2 per side, so neighbouring items
        // end up 4 apart.
        this.mHalfWidth = width / 2;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Every item gets both halves, so the outer edges of the first and last items also get
        // half the width.
        outRect.set(mHalfWidth, 0, mHalfWidth, 0);
    }
}
