package com.dradebex.library.interf;

import android.view.View;

import com.dradebex.library.entity.common.HouseListItem;

/**
 * A list row view that shows one HouseListItem.
 */
public interface IHouseListItem {
    void setData(HouseListItem item);

    void setDividerVisible(int visibility);

    void setItemOnclickListener(View.OnClickListener listener);
}
