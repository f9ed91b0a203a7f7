/*
 * Callback contract for list rows: item taps with the tapped view, delete taps by position, and
 * switching horizontal sliding on or off.
 */
package com.talteza.view.common.slideitemrecycler;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);

    void onDeleteClick(int position);

    //设置是否可以左右滑动
    void setScrollable(boolean desableScrollable);
}
