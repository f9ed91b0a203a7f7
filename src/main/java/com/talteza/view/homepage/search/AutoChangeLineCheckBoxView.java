/*
 * Builds a wrapping group of text-only check boxes from a list of items and makes them act as a
 * single-choice group that reports the chosen item. setData clears the wrapping container, then
 * adds one box per non-null item and stores the item as that box's tag. A click unchecks every
 * other box and passes the clicked box's tag to the listener. The background id is read while
 * boxes are built, so setBackGroundDrawable must run before setData to affect them.
 */
package com.talteza.view.homepage.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.GridItem;
import com.talteza.ui.R;
import com.talteza.view.homepage.autolinerecycler.AutoChangeLinesView;

import java.util.List;

public class AutoChangeLineCheckBoxView extends RelativeLayout {
    private AutoChangeLinesView mAutoLinesView;
    private List<GridItem> mDataList;
    private int mBackGroundId;
    private OnHotItemClickListener mListener;

    public AutoChangeLineCheckBoxView(Context context) {
        super(context);
        init();
    }

    public AutoChangeLineCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoChangeLineCheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_auto_change_line_checkbox, this);
        mAutoLinesView = findViewById(R.id.auto_change_lines_view);
        // Default background for new boxes; setBackGroundDrawable replaces it only for boxes
        // created afterwards.
        mBackGroundId = R.drawable.drawable_filter_text_background;

    }

    /**
     * Returns this so the call can be chained straight into setData.
     */
    public AutoChangeLineCheckBoxView setBackGroundDrawable(int id) {
        mBackGroundId = id;
        return this;
    }

    public void setData(List<GridItem> itemList) {
        // A null or empty list returns before removeAllViews, so the earlier boxes and mDataList
        // stay as they were.
        if (LibListUtils.isListNullorEmpty(itemList)) {
            return;
        }
        mDataList = itemList;
        mAutoLinesView.removeAllViews();
        for (GridItem item : itemList) {
            if (item == null) {
                continue;
            }
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(item.name);
            checkBox.setTextSize(12);
            // A null button drawable removes the usual tick mark, so the checked state shows only
            // through the colour state list and the background drawable.
            checkBox.setButtonDrawable(null);
            checkBox.setTextColor(getResources().getColorStateList(R.color.drawable_filter_textcolor));
            checkBox.setBackground(getResources().getDrawable(mBackGroundId));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins are (left, top, right, bottom): 15dp above and 15dp after each box, none
            // before or below, so boxes are spaced only to the right and downward.
            lp.setMargins(0, LibDensityUtils.dp2px(15f), LibDensityUtils.dp2px(15f), 0);
            checkBox.setLayoutParams(lp);
            int leftAndRightPadding = LibDensityUtils.dp2px(12f);
            int topAndBottomPadding = LibDensityUtils.dp2px(5f);
            checkBox.setPadding(leftAndRightPadding, topAndBottomPadding, leftAndRightPadding, topAndBottomPadding);
            checkBox.setTag(item);
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int childCount = mAutoLinesView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        // Every child is cast to CheckBox, matching the boxes that setData adds.
                        CheckBox checkBox = (CheckBox) mAutoLinesView.getChildAt(i);
                        if (checkBox == v) {
                            continue;
                        }
                        // The clicked box keeps the state its own click gave it, so clicking a box
                        // that was checked unchecks it and leaves nothing selected.
                        checkBox.setChecked(false);
                    }
                    if (mListener != null) {
                        GridItem selectItem = (GridItem) v.getTag();
                        // The listener receives the item even when this click unchecked the box.
                        mListener.OnHotItemClick(selectItem);
                    }
                }
            });
            mAutoLinesView.addView(checkBox);
        }
    }

    public void setOnHotItemClickListener(OnHotItemClickListener listener) {
        mListener = listener;

    }

    public interface OnHotItemClickListener {
        void OnHotItemClick(GridItem item);
    }
}
