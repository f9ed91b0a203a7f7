/*
 * A two-tab dropdown filter for map amenities. setData supplies the distance and type option lists
 * and preselects a choice from each list's isSelect flags. Each tab tap opens or closes a shared
 * four-column grid filled with that tab's list. Picking an item relabels the open tab, reports
 * both current choices to the registered OnClickListener and closes the panel, while the dim
 * overlay closes it without reporting.
 */
package com.talteza.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.talteza.adapter.common.OrderHouseFilterAdapter;
import com.talteza.entity.response.OrderHouseFilterItem;
import com.talteza.ui.R;

import java.util.List;

public class PeiTaoMapFilterView extends RelativeLayout implements View.OnClickListener
{
    private View mAlpha;
    private FilterItemCheckBox mCb1, mCb2;
    private View mDivider1;
    private RecyclerView mRecyclerView;
    private OrderHouseFilterAdapter mRentAdapter;

    /**
     * Option lists from setData. A tab whose list is null or empty shows the loading toast when
     * tapped.
     */
    private List<OrderHouseFilterItem> mDistanceArr;
    private OrderHouseFilterItem mDistance;
    private List<OrderHouseFilterItem> mTypeList;
    private OrderHouseFilterItem mType;

    private Context mContext;
    private OnClickListener mListener;

    public PeiTaoMapFilterView(Context context)
    {
        this(context, null);
    }

    public PeiTaoMapFilterView(Context context, AttributeSet attr)
    {
        this(context, attr, 0);
    }

    public PeiTaoMapFilterView(Context context, AttributeSet attr, int defStyle)
    {
        super(context, attr, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        mContext = context;
        inflate(context, R.layout.view_around_peitao_filter, this);
        mCb1 = findViewById(R.id.cb1);
        mCb2 = findViewById(R.id.cb2);
        mDivider1 = findViewById(R.id.divider1);
        mRecyclerView = findViewById(R.id.rv_filter);
        mAlpha = findViewById(R.id.view_alpha);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(manager);
        mRentAdapter = new OrderHouseFilterAdapter(mContext);
        mRentAdapter.setClickListener(onClickListener);
        mRecyclerView.setAdapter(mRentAdapter);

        mCb1.setOnClickListener(this);
        mCb2.setOnClickListener(this);
        mAlpha.setOnClickListener(this);
    }

    private OrderHouseFilterAdapter.OnClickListener onClickListener = new OrderHouseFilterAdapter.OnClickListener()
    {
        @Override
        public void onItemClick(OrderHouseFilterItem item, int position)
        {
            // A null item stores null and clears the label, so that choice reports 0.
            if (mCb1.isChecked())
            {
                mDistance = item;
                mCb1.setText(item == null ? "" : item.name);
            }
            else if (mCb2.isChecked())
            {
                mType = item;
                mCb2.setText(item == null ? "" : item.name);
            }

            if (mListener != null)
            {
                // Distance reports the item's value field and type reports its id field, and
                // either is 0 when nothing is chosen. Example: a distance item with value 500 and
                // no type chosen gives onClick(500, 0).
                int distance = mDistance == null ? 0 : mDistance.value;
                int type = mType == null ? 0 : mType.id;
                mListener.onClick(distance, type);
            }
            // Every pick closes the panel and unchecks both tabs.
            mRecyclerView.setVisibility(GONE);
            mAlpha.setVisibility(GONE);
            mCb1.setChecked(false);
            mCb2.setChecked(false);
        }
    };

    /**
     * Replaces both lists and resets each choice to its list's first selected item, or null. The
     * listener is not called here.
     */
    public void setData(List<OrderHouseFilterItem> distanceArr, List<OrderHouseFilterItem> typeList)
    {
        this.mDistanceArr = distanceArr;
        this.mTypeList = typeList;
        this.mDistance = getSelectedItem(distanceArr);
        this.mType = getSelectedItem(typeList);

        mCb1.setText(mDistance == null ? "" : mDistance.name);
        mCb2.setText(mType == null ? "" : mType.name);
    }

    public void hideSecondView(boolean isHide)
    {
        mDivider1.setVisibility(isHide ? GONE : VISIBLE);
        // The cast requires this tab's parent to be a LinearLayout. With weight 0 the tab no
        // longer takes a share of the row's spare space, and weight 1 restores that share.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCb2.getLayoutParams();
        params.weight = isHide ? 0 : 1;
        mCb2.setLayoutParams(params);
    }

    /**
     * Returns the first non-null item whose isSelect is set, or null for a null or empty list.
     * Example: [null, A unselected, B selected, C selected] gives B.
     */
    private OrderHouseFilterItem getSelectedItem(List<OrderHouseFilterItem> list)
    {
        if (LibListUtils.isListNullorEmpty(list))
        {
            return null;
        }

        for (OrderHouseFilterItem item : list)
        {
            if (item == null)
            {
                continue;
            }
            if (item.isSelect)
            {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cb1:
                // wasChecked is the state before this tap. Opening one tab closes the other.
                boolean wasChecked = mCb1.isChecked();
                mCb1.setChecked(!wasChecked);
                mCb2.setChecked(false);
                mRecyclerView.setVisibility(wasChecked ? GONE : VISIBLE);
                mAlpha.setVisibility(wasChecked ? GONE : VISIBLE);

                // The grid opens even when the list is empty. It then keeps its previous items,
                // and only the toast appears.
                if (!LibListUtils.isListNullorEmpty(mDistanceArr))
                {
                    mRentAdapter.setData(mDistanceArr);
                }
                else
                {
                    LibToast.showToast(mContext, "正在加载中...");
                }
                break;
            case R.id.cb2:
                wasChecked = mCb2.isChecked();
                mCb1.setChecked(false);
                mCb2.setChecked(!wasChecked);
                mRecyclerView.setVisibility(wasChecked ? GONE : VISIBLE);
                mAlpha.setVisibility(wasChecked ? GONE : VISIBLE);

                if (!LibListUtils.isListNullorEmpty(mTypeList))
                {
                    mRentAdapter.setData(mTypeList);
                }
                else
                {
                    LibToast.showToast(mContext, "正在加载中...");
                }
                break;
            // Closes the panel and unchecks both tabs without changing choices or calling the
            // listener.
            case R.id.view_alpha:
                mRecyclerView.setVisibility(GONE);
                mAlpha.setVisibility(GONE);
                mCb1.setChecked(false);
                mCb2.setChecked(false);
                break;
        }
    }

    public void setClickListener(OnClickListener listener)
    {
        this.mListener = listener;
    }

    /**
     * Receives the chosen distance value and type id, with 0 for either when unset.
     */
    public interface OnClickListener
    {
        void onClick(int distance, int type);
    }
}
