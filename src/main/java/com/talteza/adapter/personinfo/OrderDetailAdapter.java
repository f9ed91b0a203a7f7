/*
 * Header and switch views supplied by the caller through setViews are placed ahead of house rows
 * built from mDataList. A row's checkbox appears only when checkboxes are not hidden and the data
 * source is DATE_SOURCE_RECOMMEND. Checking it writes isSelected back into the item, and
 * getInputParams later collects the selected house ids. Tapping a house opens either its URL or
 * the native detail page, depending on mIsH5. setViews must run before the RecyclerView creates
 * holders, and requestData does nothing until then.
 */
package com.talteza.adapter.personinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.entity.common.DescHouseListItem;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.entity.common.PushShowModule;
import com.dradebex.library.view.common.BaseViewHolder;
import com.dradebex.library.view.common.HouseListItemView;
import com.ellazo.agent.view.personinfo.getorder.OrderDetailSwitchView;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.view.personinfo.order.OrderDetailHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Order detail list. Position 0 is the header view, position 1 the switch view when it is shown,
 * and house rows follow them.
 */
public class OrderDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * TYPE_HEADER and TYPE_SWITCH also serve as the positions 0 and 1 compared in onBindViewHolder
     * and getItemViewType.
     */
    private static final int TYPE_HEADER = 0;
    /**
     * Data-source markers. Only DATE_SOURCE_RECOMMEND shows the checkbox, unless mHideCheckBox is
     * set.
     */
    public static final int DATE_SOURCE_RECOMMEND = 100;
    public static final int DATA_SOURCE_DATED = 101;
    public static final int TYPE_SWITCH = 1;
    private static final int TYPE_ITEM = 2;
    private List<DescHouseListItem> mDataList;
    private OrderDetailHeaderView mHeaderView;
    private OrderDetailSwitchView mSwitchView;
    private Context mContext;
    private List<Integer> mHelpBookParams;
    private boolean mHideCheckBox = false;
    /**
     * Hidden by default, so the list starts with a single leading slot (the header) before the
     * house rows.
     */
    private boolean mHideSwitch = true;
    private boolean mIsH5;
    private int mDateSourceType = DATE_SOURCE_RECOMMEND;

    public void setData(List<DescHouseListItem> data, boolean isH5) {
        mDataList = data;
        mIsH5 = isH5;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so rows already on screen change only when they are next bound.
     */
    public void setHideCheckBox(boolean hide) {
        mHideCheckBox = hide;
    }

    public void setHideSwitch(boolean hide) {
        mHideSwitch = hide;
        notifyDataSetChanged();
    }

    /**
     * Swaps the rows but keeps the earlier mIsH5 value.
     */
    public void changeDataSource(List<DescHouseListItem> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    /**
     * Passes the type on to the header view, if one has been supplied.
     */
    public void requestData(int type) {
        if (mHeaderView != null) {
            mHeaderView.getData(type);
        }
    }

    /**
     * Fills the list created once in the constructor with the house id of every selected row. The
     * list is cleared first on each call.
     */
    public List<Integer> getInputParams() {
        mHelpBookParams.clear();
        // mDataList must be non-null here, because iterating a null list throws
        // NullPointerException. Rows with no houseDetail are skipped even if they are selected.
        for (DescHouseListItem item : mDataList) {
            if (item == null || item.houseDetail == null)
                continue;
            if (item.isSelected) {
                mHelpBookParams.add(item.houseDetail.id);
            }
        }
        return mHelpBookParams;
    }

    public int getCurrentDataType() {
        return mDateSourceType;
    }


    /**
     * Like setHideCheckBox, this does not rebind, so it should be called before the rows are bound
     * or be followed by a refresh.
     */
    public void setCurrentDataType(int type) {
        mDateSourceType = type;
    }


    public OrderDetailAdapter(Context context) {
        mContext = context;
        mHelpBookParams = new ArrayList<>();
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header and switch holders wrap the single view instances passed to setViews, so each
        // of those views appears at most once in the list.
        if (viewType == TYPE_HEADER) {
            return new BaseViewHolder(mHeaderView);
        } else if (viewType == TYPE_SWITCH) {
            return new BaseViewHolder(mSwitchView);
        } else {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_order_detail, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        // Header and switch positions need no binding. When the switch is hidden, position 1 falls
        // through and is bound as a house row.
        if (position == TYPE_HEADER || (position == TYPE_SWITCH && !mHideSwitch)) {
            return;
        }

        RelativeLayout mRlLeftCheckBox = holder.getView(R.id.rl_left_checkbox);
        HouseListItemView mHouseListItemView = holder.getView(R.id.item_houseList);
        final CheckBox mCheckbox = holder.getView(R.id.cb_checkbox);
        ImageView mIvStatus = holder.getView(R.id.iv_status_img);
        // Shifts past the header slot and, when shown, the switch slot.
        final DescHouseListItem detailData = mDataList.get(position - (mHideSwitch ? 1 : 2));
        TextView timeText = holder.getView(R.id.tv_time);
        final HouseListItem item = detailData.houseDetail;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHouseListItemView.getLayoutParams();

        mHouseListItemView.setLayoutParams(params);

        if (mHideCheckBox) {
            mRlLeftCheckBox.setVisibility(View.GONE);
        } else if (mDateSourceType == DATE_SOURCE_RECOMMEND) {
            mRlLeftCheckBox.setVisibility(View.VISIBLE);
            mCheckbox.setOnCheckedChangeListener(null);
            mCheckbox.setChecked(detailData.isSelected);
        } else {
            mRlLeftCheckBox.setVisibility(View.GONE);
        }

        // Margins are set again on every bind because holders are recycled. A visible checkbox
        // gets a -15dp right margin; otherwise the right margin is 0.
        if (mRlLeftCheckBox.getVisibility() == View.VISIBLE) {
            params.setMargins(0, LibDensityUtils.dp2px(5), LibDensityUtils.dp2px(-15), 0);
        } else {
            params.setMargins(0, LibDensityUtils.dp2px(5), 0, 0);
        }

        // The image is cleared when statusImg is empty so that a recycled row does not keep an
        // earlier status image.
        if (!TextUtils.isEmpty(detailData.statusImg)) {
            LibImage.getInstance().load(mContext, mIvStatus, detailData.statusImg);
        } else {
            mIvStatus.setImageDrawable(null);
        }
        // Only one of the two is shown: the time text when timeDesc is set, or the row divider
        // when it is empty. Color.parseColor throws on an unparseable timeColor.
        if (TextUtils.isEmpty(detailData.timeDesc)) {
            mHouseListItemView.setDividerVisible(View.VISIBLE);
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setText(detailData.timeDesc);
            timeText.setTextColor(Color.parseColor(detailData.timeColor));
            mHouseListItemView.setDividerVisible(View.GONE);
            timeText.setVisibility(View.VISIBLE);
        }
        mHouseListItemView.setData(item);
        // The tags link container to checkbox to item. The listeners below find the currently
        // bound item through these tags rather than a captured variable.
        mRlLeftCheckBox.setTag(mCheckbox);
        mCheckbox.setTag(detailData);
        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!(buttonView.getTag() instanceof DescHouseListItem)) {
                    return;
                }
                ((DescHouseListItem) buttonView.getTag()).isSelected = isChecked;

            }
        });

        // A tap on the container flips the checkbox, and that change updates isSelected through
        // the listener above.
        mRlLeftCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v.getTag() instanceof CheckBox)) {
                    return;
                }
                CheckBox checkBox = (CheckBox) (v.getTag());

                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        mHouseListItemView.setTag(item);
        // mIsH5 opens the house's URL directly. Otherwise the house id and type, plus a display
        // module with the bottom bar shown and the price cut hidden, go to the detail page.
        mHouseListItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseListItem item = (HouseListItem) v.getTag();
                if (mIsH5) {
                    JumpUtils.jumpX5H5Activity(mContext, item.mUrl);
                } else {
                    PushShowModule pushShowModule = new PushShowModule();
                    pushShowModule.hideBottom = false;
                    pushShowModule.hideCutPrice = true;
                    Intent intent = new Intent();
                    intent.putExtra("house_id", item.id);
                    intent.putExtra("houseType", item.houseType);
                    intent.putExtra("push_show_module", pushShowModule);
                    JumpUtils.JumpDetailPage(mContext, intent, item);
                }
            }
        });

    }

    /**
     * Example: three items with the switch shown give 3 + 2 = 5 rows. A null list gives just the 1
     * or 2 leading slots.
     */
    @Override
    public int getItemCount() {
        int offset = 1;
        if (mHideSwitch == false) {
            offset += 1;
        }
        if (mDataList == null) {
            return offset;
        } else {
            return mDataList.size() + offset;
        }

    }

    /**
     * Only stores the views and does not rebind, so it must come before the first layout.
     */
    public void setViews(OrderDetailHeaderView headerView, OrderDetailSwitchView switchView) {
        mHeaderView = headerView;
        mSwitchView = switchView;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == TYPE_HEADER) {
            return TYPE_HEADER;
        } else if (position == TYPE_SWITCH && !mHideSwitch) {
            return TYPE_SWITCH;
        } else {
            return TYPE_ITEM;
        }
    }
}
