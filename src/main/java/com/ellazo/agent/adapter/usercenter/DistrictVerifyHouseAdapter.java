/*
 * Shows a fixed set of prebuilt views: the order header at position 0, an OrderDetailSwitchView at
 * position 1 and a DistrictVerifyHouseBlockView at position 2. The adapter binds nothing itself.
 * setData and changeDataSource pass the list straight to the block view, and requestData passes
 * its arguments to the header. setViews has to run before any of these calls and before the first
 * layout, since each holder wraps a view that setViews stores.
 */
package com.ellazo.agent.adapter.usercenter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.common.BaseViewHolder;
import com.ellazo.agent.entity.response.VerifyHouseItem;
import com.ellazo.agent.view.personinfo.getorder.DistrictVerifyHouseBlockView;
import com.ellazo.agent.view.personinfo.getorder.OrderDetailSwitchView;
import com.talteza.view.personinfo.order.DistrictDetailHeaderView;

import java.util.ArrayList;
import java.util.List;

public class DistrictVerifyHouseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<VerifyHouseItem> mDataList;
    // 是否隐藏多选框
    private boolean mHideCheckBox = false;
    // 是否隐藏switch
    private boolean mHideSwitch = true;
    private List<Integer> mHelpBookParams;
    private Context mContext;

    // header
    private DistrictDetailHeaderView mHeaderView;
    private OrderDetailSwitchView mSwitchView;
    private DistrictVerifyHouseBlockView mBlockView;

    private static final int TYPE_HEADER = 0;
    public static final int TYPE_SWITCH = 1;
    private static final int TYPE_ITEM = 2;

    public DistrictVerifyHouseAdapter(Context context) {
        mContext = context;
        mHelpBookParams = new ArrayList<>();
    }

    // 设置数据
    public void setData(List<VerifyHouseItem> list) {
        mDataList = list;
        // setViews must have supplied the block view before this call.
        mBlockView.setData(list);
        notifyDataSetChanged();
    }

    public void setHideCheckBox(boolean hide) {
        mHideCheckBox = hide;
    }

    public void setHideSwitch(boolean hideSwitch) {
        mHideSwitch = hideSwitch;
        // Redraws because the row count depends on this flag.
        notifyDataSetChanged();
    }

    public void changeDataSource(List<VerifyHouseItem> dataSource) {
        mDataList = dataSource;
        mBlockView.setData(dataSource);
        notifyDataSetChanged();
    }

    // header
    public void requestData(int orderId, int houseTotal) {
        if (mHeaderView != null) {
            // Does nothing until setViews has supplied the header.
            mHeaderView.getData(orderId, houseTotal);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Each type wraps one supplied view instance, so each type may appear in only one row.
            return new BaseViewHolder(mHeaderView);
        } else if (viewType == TYPE_SWITCH) {
            return new BaseViewHolder(mSwitchView);
        } else if (viewType == TYPE_ITEM) {
            return new BaseViewHolder(mBlockView);
        } else {
            return new BaseViewHolder(mBlockView);
        }
    }

    /**
     * Empty because each row's view fills itself through its own setters.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, final int position) {
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are fixed; position 2 is the only item row the count allows.
        if (position == 0){
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_SWITCH;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        int extraCount = 0;
        if (!mHideSwitch) {
            // With the switch shown there are three rows (header, switch, block), and with it
            // hidden only the header row; the count depends on mHideSwitch alone.
            extraCount = 3;
        } else {
            extraCount = 1;
        }

        LibListUtils.isListNullorEmpty(mDataList);
        return extraCount;
    }

    /**
     * The same instances are wrapped by onCreateViewHolder and fed by setData, changeDataSource
     * and requestData.
     */
    public void setViews(DistrictDetailHeaderView header, OrderDetailSwitchView switchView, DistrictVerifyHouseBlockView blockView) {
        mHeaderView = header;
        mSwitchView = switchView;
        mBlockView = blockView;
    }

}
