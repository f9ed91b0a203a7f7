/*
 * Keeps a row of removable chips, one per area the user has picked, inside an auto-wrapping
 * container. The areas come from a three-level response stored by setData:
 * list[position].list[childPosition] is a second-level area and its list[groupPosition] a
 * third-level one. addItem and removeItem work on the third level, while addNoLimit and
 * removeNoLimit work on the second. mDataMap maps each area's postSiteId to its chip so that
 * removals can find it. The listener hears of each chip click with the chip's stored indexes, and
 * gets onEmptyNotify(false) on every add and true on clearItems or whenever a removal leaves no
 * chips.
 */
package com.talteza.view.personinfo.helpfind;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.HelpFindHouseAreaResponse;
import com.talteza.entity.response.ItemAreaHelpFindHouse;
import com.talteza.ui.R;
import com.talteza.view.homepage.autolinerecycler.AutoChangeLinesView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindHouseAreaAlreadyChooseView extends RelativeLayout {

    private AutoChangeLinesView mAutoLinesView;
    private HelpFindHouseAreaResponse mResponse;
    private Context mContext;

    public FindHouseAreaAlreadyChooseView(Context context) {
        this(context, null);
    }

    public FindHouseAreaAlreadyChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindHouseAreaAlreadyChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_help_find_house_area_already_choose, this);
        mAutoLinesView = (AutoChangeLinesView) findViewById(R.id.auto_change_lines_view);
    }

    /**
     * Keyed by postSiteId; a second chip with the same id overwrites the entry, so a later removal
     * by that id reaches only the newest chip.
     */
    private Map<String, View> mDataMap = new HashMap<String, View>();

    /**
     * Only stores the response and creates no chips; until it is called, every add and remove call
     * returns without effect.
     */
    public void setData(HelpFindHouseAreaResponse response) {
        mResponse = response;
    }


    public void clearItems() {
        // Sends onEmptyNotify(true) even when the container was already empty, and leaves the id
        // map as it was.
        mAutoLinesView.removeAllViews();
        if (mListener != null) {
            mListener.onEmptyNotify(true);
        }
    }

    public void addItem(int position, int childPosition, int groupPosition) {

        // Only the outer list is checked; an index past the end of an inner list throws
        // IndexOutOfBoundsException.
        if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.list)) {
            return;
        }

        ItemAreaHelpFindHouse regionHouse = mResponse.list.get(position).list.get(childPosition).list
                .get(groupPosition);

        View mRootView = addView(regionHouse);
        // The tags are set after the chip is created; the click handler reads them only when the
        // chip is clicked, so they are in place by then.
        mRootView.setTag(R.id.tag_first, position);
        mRootView.setTag(R.id.tag_second, childPosition);
        mRootView.setTag(R.id.tag_third, groupPosition);
        mDataMap.put(regionHouse.postSiteId, mRootView);
    }

    public void removeItem(int position, int childPosition, int groupPosition) {

        if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.list)) {
            return;
        }

        ItemAreaHelpFindHouse regionHouse = mResponse.list.get(position).list.get(childPosition).list.get(groupPosition);
        View rootView = mDataMap.get(regionHouse.postSiteId);
        mAutoLinesView.removeView(rootView);
        // The empty notice is sent only when this removal leaves the container with no children.
        if (mAutoLinesView.getChildCount() == 0) {
            if (mListener != null) {
                mListener.onEmptyNotify(true);
            }
        }
    }

    public void addNoLimit(int position, int childPosition, List<Integer> list) {
        if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.list)) {
            return;
        }

        // Adds a chip for the whole second-level area, tagged with two indexes only, so clicking
        // it reports groupPosition as -1.
        ItemAreaHelpFindHouse regionHouse_local = mResponse.list.get(position).list.get(childPosition);
        View mRootView = addView(regionHouse_local);
        mRootView.setTag(R.id.tag_first, position);
        mRootView.setTag(R.id.tag_second, childPosition);
        mDataMap.put(regionHouse_local.postSiteId, mRootView);

        //删除列表中的数据
        if (LibListUtils.isListNullorEmpty(list)) {
            return;
        }

        // Each index in list names a third-level child of this area whose chip is removed, e.g.
        // [0, 2] removes the chips of children 0 and 2. No empty notice is sent here, since the
        // area chip just added is still present.
        ItemAreaHelpFindHouse regionHouse = mResponse.list.get(position).list.get(childPosition);
        for (int i = 0; i < list.size(); i++) {
            Integer integer = list.get(i);
            ItemAreaHelpFindHouse areaHelpFindHouse = regionHouse.list.get(integer);
            View rootView = mDataMap.get(areaHelpFindHouse.postSiteId);
            mAutoLinesView.removeView(rootView);
        }
    }

    public void removeNoLimit(int position, int childPosition) {
        if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.list)) {
            return;
        }

        ItemAreaHelpFindHouse regionHouse = mResponse.list.get(position).list.get(childPosition);
        View rootView = mDataMap.get(regionHouse.postSiteId);
        mAutoLinesView.removeView(rootView);
        if (mAutoLinesView.getChildCount() == 0) {
            if (mListener != null) {
                mListener.onEmptyNotify(true);
            }
        }
    }

    /**
     * Builds one chip: size-12 text, a selected-area background, a delete icon at its end, margins
     * of 10, 10, 10 and 15 pixels (not converted from dp), and padding of 13 by 6 dp. The chip is
     * added to the container before it is returned, and the area entry is also stored as its plain
     * tag.
     */
    private View addView(ItemAreaHelpFindHouse regionHouse) {
        TextView textView = new TextView(getContext());
        textView.setText(regionHouse.siteName);
        textView.setTextColor(getResources().getColor(R.color.color_444444));
        textView.setTextSize(12);
        textView.setBackgroundResource(R.drawable.drawable_selected_area);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 15);
        textView.setLayoutParams(layoutParams);
        int horizontal_padding = LibDensityUtils.dp2px(13);
        int vertiacl_padding = LibDensityUtils.dp2px(6);
        textView.setPadding(horizontal_padding, vertiacl_padding, horizontal_padding, vertiacl_padding);
        Drawable deleteDrawable = mContext.getResources().getDrawable(R.drawable.delete_x);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, deleteDrawable, null);
        textView.setCompoundDrawablePadding(LibDensityUtils.dp2px(5));
        textView.setTag(regionHouse);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click does nothing, not even removing the chip.
                if (mListener != null) {
                    Object first = v.getTag(R.id.tag_first);
                    Object second = v.getTag(R.id.tag_second);
                    Object third = v.getTag(R.id.tag_third);

                    // A missing or non-Integer tag leaves its index at -1.
                    int position = -1;
                    int childPosition = -1;
                    int groupPosition = -1;

                    if (first != null && first instanceof Integer) {
                        position = (int) first;
                    }
                    if (second != null && second instanceof Integer) {
                        childPosition = (int) second;
                    }
                    if (third != null && third instanceof Integer) {
                        groupPosition = (int) third;
                    }

                    // The listener is told first and the chip is removed afterwards; this path
                    // sends no onEmptyNotify itself.
                    mListener.OnHotItemClick(position, childPosition, groupPosition);
                    mAutoLinesView.removeView(v);
                }
            }
        });
        mAutoLinesView.addView(textView);
        if (mListener != null) {
            mListener.onEmptyNotify(false);
        }

        return textView;
    }

    /**
     * 已选区域点击及清空回调
     */
    public interface OnItemClickListener {
        void OnHotItemClick(int position, int childPosition, int groupPosition);

        void onEmptyNotify(boolean isempty);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
