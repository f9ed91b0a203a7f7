/*
 * Shows ShopCheckItem viewing trips in a RecyclerView, one inflated row per item, and sends taps
 * to a phone call, an H5 page or a native house detail page. setData swaps in the list and the
 * isH5 flag and redraws every row. onBindViewHolder fills each row's route header, status image,
 * time text and house card. The contact popup and the dial dialog are single instances shared by
 * all rows, and each tap points them at the row just tapped.
 */
package com.ellazo.agent.adapter.usercenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.entity.common.PushShowModule;
import com.dradebex.library.view.common.BaseViewHolder;
import com.dradebex.library.view.common.HouseListItemView;
import com.ellazo.agent.entity.response.ShopCheckItem;
import com.ellazo.agent.view.popupwindow.ContractWayPopupView;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.ui.R;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;

import java.util.List;
import java.util.Map;

public class CheckDateAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Held as passed to setData and may be null, in which case getItemCount reports zero rows.
     */
    private List<ShopCheckItem> mDataList;
    private Context mContext;
    // 联系方式弹框
    private ContractWayPopupView mContractPopup;
    /**
     * Created once in the constructor and reused for every call started from any row.
     */
    private DialPhoneDialog mPhoneDialog;
    private boolean mIsH5 = false;
    /**
     * Text colors of tv_time as the layout defines them, so a row without its own timeColor can be
     * put back to the default after a recycled view was tinted.
     */
    private ColorStateList mDefaultTimeColor;

    public CheckDateAdapter(Context context) {
        mContext = context;
        mPhoneDialog = new DialPhoneDialog(context);
    }

    // 设置数据
    public void setData(List<ShopCheckItem> list, boolean isH5) {
        mDataList = list;
        mIsH5 = isH5;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.agent_view_item_check_date, viewGroup, false));
        // Only the first holder is read, since every holder inflates the same layout and so starts
        // with the same colors.
        if (mDefaultTimeColor == null) {
            TextView tvTime = holder.getView(R.id.tv_time);
            mDefaultTimeColor = tvTime.getTextColors();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {

        RelativeLayout rlTop = viewHolder.getView(R.id.rl_top);
        TextView tvHouseProvider = viewHolder.getView(R.id.tv_house_provider);
        TextView mRouteNum = viewHolder.getView(R.id.tv_route_num);
        TextView tvContractWay = viewHolder.getView(R.id.check_contract_way);
        TextView tvTime = viewHolder.getView(R.id.tv_time);
        ImageView ivStatusImg = viewHolder.getView(R.id.iv_status_img);
        HouseListItemView houseListItemView = viewHolder.getView(R.id.item_houseList);

        // getItemCount is zero while mDataList is null, so binding only runs once a list has been
        // set.
        final ShopCheckItem checkItem = mDataList.get(position);

        // A null entry returns before any setter below runs.
        if (checkItem == null) {
            return;
        }

        // 判断是否展示顶部信息
        if (checkItem.seeId <= 0 && TextUtils.isEmpty(checkItem.userPhone) && TextUtils.isEmpty(checkItem.agentPhone)) {
            // The header is hidden only when there is no positive route id and both phones are
            // empty, for example seeId 0 with empty agentPhone and userPhone; any one of the three
            // shows it.
            rlTop.setVisibility(View.GONE);
        } else {
            rlTop.setVisibility(View.VISIBLE);
            // 行程号
            mRouteNum.setText(mContext.getString(R.string.str_route_num, String.valueOf(checkItem.seeId)));
            // 联系方式
            tvContractWay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built lazily on the first tap and then kept for all rows.
                    if (mContractPopup == null) {
                        mContractPopup = new ContractWayPopupView(mContext);
                    }

                    // The listener is replaced on every tap, so the captured checkItem is the row
                    // just tapped and not the row that first created the popup.
                    mContractPopup.setOnclickListener(new ContractWayPopupView.OnClickItemListener() {
                        @Override
                        public void onClickItem(int index) {
                            // Index 0 dials the agent phone and index 1 the user phone, and any
                            // other index does nothing; an empty number shows a toast instead of
                            // dialing.
                            if (index == 0) {
                                if (TextUtils.isEmpty(checkItem.agentPhone)) {
                                    LibToast.showToast(mContext, "暂无联系方式");
                                    return;
                                }
                                CallPhoneHelper.callPhone(mContext, mPhoneDialog, checkItem.agentPhone);
                            }
                            if (index == 1) {
                                if (TextUtils.isEmpty(checkItem.userPhone)) {
                                    LibToast.showToast(mContext, "暂无联系方式");
                                    return;
                                }
                                CallPhoneHelper.callPhone(mContext, mPhoneDialog, checkItem.userPhone);
                            }
                        }
                    });
                    // The popup is anchored to this row's route number view.
                    mContractPopup.show(mRouteNum);
                }
            });
        }

        // 行程状态图片
        if (!TextUtils.isEmpty(checkItem.statusImg)) {
            LibImage.getInstance().load(mContext, ivStatusImg, checkItem.statusImg);
        } else {
            // Clearing the image keeps a recycled row from showing the previous item's status
            // icon.
            ivStatusImg.setImageDrawable(null);
        }

        // 时间
        tvTime.setText(checkItem.timeDesc);
        // The view is hidden when timeDesc is empty, so no blank gap is left.
        tvTime.setVisibility(TextUtils.isEmpty(checkItem.timeDesc) ? View.GONE : View.VISIBLE);

        // 时间文字颜色
        if (!TextUtils.isEmpty(checkItem.timeColor)) {
            // timeColor must be a string Color.parseColor accepts, such as "#FF8800"; otherwise
            // that call throws IllegalArgumentException.
            tvTime.setTextColor(Color.parseColor(checkItem.timeColor));
        } else if (mDefaultTimeColor != null) {
            // This reset is needed because a recycled view may still carry another row's parsed
            // color.
            tvTime.setTextColor(mDefaultTimeColor);
        }

        // 经纪人文案
        tvHouseProvider.setVisibility(TextUtils.isEmpty(checkItem.agentText) ? View.GONE : View.VISIBLE);
        tvHouseProvider.setText(checkItem.agentText);

        houseListItemView.setData(checkItem.houseDetail);
        // The card's own divider is hidden inside this list.
        houseListItemView.setDividerVisible(View.GONE);

        // The bound position is stored on the row and read back by the click handler, which then
        // looks the item up in the current list instead of using the captured checkItem.
        viewHolder.convertView.setTag(position);
        //  item点击事件
        viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                ShopCheckItem item = mDataList.get(position);
                // Rows without a houseDetail ignore taps.
                if (item == null || item.houseDetail == null) {
                    return;
                }

                // 如果当前是h5，且houseDetail中存在url信息，就跳转到h5界面，否则跳转到原生详情
                if (mIsH5 && !TextUtils.isEmpty(item.houseDetail.mUrl)) {
                    // With isH5 set and a non-empty url, the row opens that url in the X5 web page
                    // and skips both the native page and the click statistics.
                    JumpUtils.jumpX5H5Activity(mContext, item.houseDetail.mUrl);
                } else {
                    HouseListItem houseListItem = item.houseDetail;
                    if (houseListItem == null) {
                        return;
                    }
                    // The detail page gets the house id, a PushShowModule with hideHouseNum false
                    // and the HouseListItem itself.
                    PushShowModule pushShowModule = new PushShowModule();
                    pushShowModule.hideHouseNum = false;
                    Intent intent = new Intent();
                    intent.putExtra("house_id", houseListItem.id);
                    intent.putExtra("push_show_module", pushShowModule);
                    JumpUtils.JumpDetailPage(mContext, intent, houseListItem);

                    // 统计ta
                    Map<String, String> taMap = TaClickUtils.getClearTaMap();
                    // Only the native branch records the click event, tagged with this list page
                    // as its source.
                    taMap.put("页面来源", "自由经纪人-看房行程-列表页");
                    TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a25), "看房行程点击", taMap);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null is treated as an empty list.
        return mDataList == null ? 0 : mDataList.size();
    }

}
