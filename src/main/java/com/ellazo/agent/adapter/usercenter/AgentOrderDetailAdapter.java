/*
 * Lays out an order detail screen as a RecyclerView of fixed sections: a header at position 0, a
 * switch view at 1 and a block view at 2 that receives the house list. The section views are built
 * elsewhere and handed in through setViews, which must run before setData or changeDataSource
 * because both pass the list straight to mBlockView. Hiding the switch shrinks the list to the
 * header alone.
 */
package com.ellazo.agent.adapter.usercenter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.common.BaseViewHolder;
import com.ellazo.agent.entity.response.PushHouseItem;
import com.ellazo.agent.view.personinfo.getorder.AgentOrderBlockView;
import com.ellazo.agent.view.personinfo.getorder.AgentOrderDetailHeaderView;
import com.ellazo.agent.view.personinfo.getorder.OrderDetailSwitchView;

import java.util.ArrayList;
import java.util.List;

public class AgentOrderDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View-type codes match positions: getItemViewType returns 0, 1 and 2 for positions 0, 1 and 2
     * or above.
     */
    public static final int TYPE_SWITCH = 1;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 2;

    private boolean mHideCheckBox;
    private boolean mIsH5;

    private List<PushHouseItem> mDataList;
    private Context mContext;

    /**
     * Starts true, so until setHideSwitch(false) is called getItemCount reports one row and only
     * the header is shown.
     */
    private boolean mHideSwitch = true;
    private AgentOrderDetailHeaderView mHeaderView;
    private OrderDetailSwitchView mSwitchView;
    private AgentOrderBlockView mBlockView;
    private List<Integer> mHelpBookParams;

    public AgentOrderDetailAdapter(Context context) {
        mHideCheckBox = false;
        mContext = context;
        mHelpBookParams = new ArrayList<>();
    }

    public void setData(List<PushHouseItem> dataList, boolean isH5) {
        mDataList = dataList;
        mIsH5 = isH5;
        mBlockView.setData(mDataList);
        notifyDataSetChanged();
    }

    public void setHideCheckBox(boolean hide) {
        mHideCheckBox = hide;
    }

    public void setHideSwitch(boolean hideSwitch) {
        mHideSwitch = hideSwitch;
        notifyDataSetChanged();
    }

    public void changeDataSource(List<PushHouseItem> dataList) {
        mDataList = dataList;
        mBlockView.setData(mDataList);
        notifyDataSetChanged();
    }

    /**
     * Asks the header view to load data for the given id; does nothing if setViews has not
     * supplied a header yet.
     */
    public void requestData(int reId) {
        if (mHeaderView != null) {
            mHeaderView.getData(reId);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each type returns the same view instance passed to setViews instead of inflating a new
        // one; since the count never exceeds three, each section view appears in at most one row.
        if (viewType == TYPE_HEADER) {
            return new BaseViewHolder(mHeaderView);
        } else if (viewType == TYPE_SWITCH) {
            return new BaseViewHolder(mSwitchView);
        } else if (viewType == TYPE_ITEM) {
            return new BaseViewHolder(mBlockView);
        }
        return new BaseViewHolder(mBlockView);

    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // One row with the switch hidden, three otherwise: header, switch and block.
        int value = 0;
        if (mHideSwitch) {
            value += 1;
        } else {
            value += 3;
        }
        LibListUtils.isListNullorEmpty(mDataList);
        return value;
    }

    public void setViews(AgentOrderDetailHeaderView headerView, OrderDetailSwitchView switchView, AgentOrderBlockView blockView) {
        mHeaderView = headerView;
        mSwitchView = switchView;
        mBlockView = blockView;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_SWITCH;
        } else {
            return TYPE_ITEM;
        }
    }
}
