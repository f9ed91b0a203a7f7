/*
 * Shows a list of order cards, each with a nested list of name/value rows drawn by
 * OrderCenterItemAdapter. A tap on a card or on any of its nested rows goes to onClickEvent. That
 * method opens a web page or a native detail screen, chosen by the mIsH5 flag and the order
 * status. The close button asks for confirmation in a dialog and then hands the order to the
 * registered OnOrderCenterAdapterListener. setData must supply the list before any rows appear,
 * and the list is read again on every bind and tap.
 */
package com.talteza.adapter.personinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.imageload.image.GlideSpecialLoad;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.OrderCenterListItem;
import com.talteza.ui.R;
import com.talteza.ui.personinfo.OrderDoneDetailActiity;
import com.talteza.ui.personinfo.OrderGoingDetailActiity;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.popupwindow.fixinfo.NewThreeDescCommonDialog;

import java.util.List;

public class OrderCenterAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context mContext;
    private List<OrderCenterListItem> mDataList;
    private OnOrderCenterAdapterListener mListener;
    /**
     * Order status values compared with item.status. In native mode, any other status makes a tap
     * do nothing.
     */
    private static final int GOING = 0;
    private static final int DONE = 1;
    /**
     * Set together with the data. When true and the tapped order has a non-empty mUrl, the tap
     * opens that URL as a web page instead of a native screen.
     */
    private boolean mIsH5;

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show up
     * on the next bind or tap. Every visible row is rebound.
     */
    public void setData(List<OrderCenterListItem> data, boolean isH5) {
        mDataList = data;
        mIsH5 = isH5;
        notifyDataSetChanged();
    }

    public OrderCenterAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_order_center, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        ImageView mIvTag = holder.getView(R.id.iv_tag);
        TextView mOrderId = holder.getView(R.id.tv_order_id);
        ImageView mIvStatus = holder.getView(R.id.iv_status);
        RecyclerView mRvContent = holder.getView(R.id.recycler);
        TextView mTvExceptTips = holder.getView(R.id.tv_except_tips);
        TextView mTvCheck = holder.getView(R.id.tv_check);
        TextView mTvClose = holder.getView(R.id.tv_close);
        ImageView mIvTipLogo = holder.getView(R.id.iv_tip_logo);
        RelativeLayout mRlTips = holder.getView(R.id.rl_tips);
        TextView mTvCheckOrderClose = holder.getView(R.id.tv_check_order_close);
        // A layout manager is created only when the holder has none, so a recycled holder keeps
        // the one it first got, with scrolling turned off.
        if (mRvContent.getLayoutManager() == null) {
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(mContext);
            layoutManager.setScrollEnabled(false);
            mRvContent.setLayoutManager(layoutManager);
        }

        // The nested adapter is likewise created once per holder and reused. Each bind only
        // replaces its data and its click listener.
        OrderCenterItemAdapter adapter = (OrderCenterItemAdapter) mRvContent.getAdapter();
        if (adapter == null) {
            adapter = new OrderCenterItemAdapter(mContext);
            mRvContent.setAdapter(adapter);
        }
        // A null entry returns before any view is set, so a recycled holder keeps whatever the
        // previous order showed in it.
        OrderCenterListItem item = mDataList.get(position);
        if (item == null) {
            return;
        }
        GlideSpecialLoad.loadScaleImages(mContext, item.labelImg, mIvTag, 0, 0, 0, 0, LibDensityUtils.dp2px(18), null);
        LibImage.getInstance().load(mContext, mIvStatus, item.statusImg);
        final OrderCenterListItem orderItem = item;
        adapter.setData(orderItem.content);
        // A positive houseNum switches the button text to the house-check string; zero or a
        // negative value uses the generic string.
        if (orderItem.houseNum > 0) {
            mTvCheck.setText(mContext.getString(R.string.str_check_house));
        } else {
            mTvCheck.setText(mContext.getString(R.string.str_click_check));
        }
        mOrderId.setText(mContext.getString(R.string.str_order_id_content, String.valueOf(orderItem.id)));
        mOrderId.setVisibility(TextUtils.isEmpty(String.valueOf(orderItem.id)) ? View.GONE : View.VISIBLE);
        // The tip row appears only when statusInfo exists. Color.parseColor throws
        // IllegalArgumentException if statusInfo.color is not a color string it understands.
        if (orderItem.statusInfo != null) {
            mRlTips.setVisibility(View.VISIBLE);
            mTvExceptTips.setText(orderItem.statusInfo.text);
            mTvExceptTips.setTextColor(Color.parseColor(orderItem.statusInfo.color));
            LibImage.getInstance().load(mContext, mIvTipLogo, orderItem.statusInfo.img);
        } else {
            mRlTips.setVisibility(View.GONE);
            mTvCheckOrderClose.setVisibility(View.VISIBLE);
        }

        // This runs after the statusInfo branch, so the close-order hint ends up visible for DONE
        // orders and hidden for every other status.
        if (orderItem.status == DONE) {
            mTvCheckOrderClose.setVisibility(View.VISIBLE);
        } else {
            mTvCheckOrderClose.setVisibility(View.GONE);
        }

        // The first dialog action dismisses the dialog and then calls onCloseOrder with the order
        // captured at bind time. With no listener set, it only dismisses. The second action just
        // dismisses.
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NewThreeDescCommonDialog dialog = new NewThreeDescCommonDialog(mContext);
                dialog.setDesc("订单关闭后，不能再度开启", "我们将不再为您推荐符合条件的铺源", "您确定要关闭本订单吗");
                dialog.setDialogData("关闭", "再看看", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onCloseOrder(orderItem);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                }).setRightTextColor(mContext.getResources().getColor(R.color.color_FF7500));
                dialog.show();

            }
        });

        // A tap on a nested row ignores the row index and is treated as a tap on the whole card.
        adapter.setOnItemClickListener(new OrderCenterItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                onClickEvent(position);
            }
        });
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEvent(position);
            }
        });
    }

    /**
     * Clears newRelFlag first, whichever way the tap is handled. Example: with mIsH5 true and an
     * empty mUrl, the native path runs. Then status DONE opens the done-detail screen, GOING opens
     * the going-detail screen, and any other status returns with no tracking event and no
     * navigation.
     */
    private void onClickEvent(int position) {
        OrderCenterListItem item = mDataList.get(position);
        if (item == null)
            return;
        item.newRelFlag = false;
        if (mIsH5 && !TextUtils.isEmpty(item.mUrl)) {
            JumpUtils.jumpX5H5Activity(mContext, item.mUrl);
        } else {
            Intent intent = new Intent();
            if (item.status == DONE) {
                intent.setClass(mContext, OrderDoneDetailActiity.class);
            } else if (item.status == GOING) {
                intent.setClass(mContext, OrderGoingDetailActiity.class);
            } else {
                return;
            }
            // The tracking event is sent only on the native path, after a target screen has been
            // chosen.
            TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a24), "订单详情点击");
            intent.putExtra("order_id", item.id);
            // Asks the list to rebind this row so it is redrawn after newRelFlag was changed, then
            // starts the screen with the order id under "order_id".
            notifyItemChanged(position);
            mContext.startActivity(intent);
        }

    }

    @Override
    public int getItemCount() {
        // A null list, before setData has been called, shows no rows.
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    public void setOnOrderCenterAdapterListener(OnOrderCenterAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Receives the order whose close was confirmed in the dialog. Removing it or refreshing the
     * list is left to the implementer.
     */
    public interface OnOrderCenterAdapterListener {
        void onCloseOrder(OrderCenterListItem item);
    }
}
