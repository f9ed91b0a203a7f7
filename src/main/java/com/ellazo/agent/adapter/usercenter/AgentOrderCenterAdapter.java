/*
 * Builds order-center rows, each with an order id, a nested list of the order's content, an
 * optional status tip and a push button. Binding reuses the nested RecyclerView's layout manager
 * and OrderCenterItemAdapter across recycled holders and only refreshes their data. Taps on the
 * row or on any nested item go through onClickEvent, which opens either the order's web page or
 * the order detail screen depending on the H5 flag given to setData; the push button opens the
 * push-house screen.
 */
package com.ellazo.agent.adapter.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.common.BaseViewHolder;
import com.ellazo.agent.entity.response.OrderCenterListItem;
import com.ellazo.agent.ui.personinfo.AgentOrderDetailActiity;
import com.ellazo.agent.ui.personinfo.PushHouseActivity;
import com.talteza.adapter.personinfo.OrderCenterItemAdapter;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;

import java.util.List;

public class AgentOrderCenterAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;
    private List<OrderCenterListItem> mDataList;
    /**
     * Set together with the list in setData; when true and an item has a URL, clicks open that URL
     * instead of the detail screen.
     */
    private boolean mIsH5;

    public AgentOrderCenterAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<OrderCenterListItem> dataList, boolean isH5) {
        mDataList = dataList;
        mIsH5 = isH5;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_agent_order_center, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, final int position) {

        TextView tvOrderId = (TextView) baseViewHolder.getView(R.id.tv_order_id);
        RecyclerView rvList = (RecyclerView) baseViewHolder.getView(R.id.recycler);
        TextView tvExceptTips = (TextView) baseViewHolder.getView(R.id.tv_except_tips);
        TextView tvPush = (TextView) baseViewHolder.getView(R.id.tv_push);

        // A recycled holder already has its manager and adapter, so these are created only on the
        // first bind of each holder; the nested list's manager has its scroll flag turned off.
        if (rvList.getLayoutManager() == null) {
            CustomLinearLayoutManager manager = new CustomLinearLayoutManager(mContext);
            manager.setScrollEnabled(false);
            rvList.setLayoutManager(manager);
        }

        OrderCenterItemAdapter adapter = (OrderCenterItemAdapter) rvList.getAdapter();
        if (adapter == null) {
            adapter = new OrderCenterItemAdapter(mContext);
            rvList.setAdapter(adapter);
        }

        final OrderCenterListItem orderItem = mDataList.get(position);
        // The nested adapter is attached before this check, so even a null entry leaves the holder
        // wired up for its next bind.
        if (orderItem == null) {
            return;
        }
        adapter.setData(orderItem.content);


        tvOrderId.setText(mContext.getString(R.string.str_order_id_content, String.valueOf(orderItem.agentOrderId)));
        tvOrderId.setVisibility(TextUtils.isEmpty(String.valueOf(orderItem.agentOrderId)) ? View.GONE : View.VISIBLE);

        // 状态为 2 时不显示推送按钮，状态为 1 时显示重新推送
        tvPush.setVisibility(orderItem.status == 2 ? View.GONE : View.VISIBLE);
        tvPush.setText(orderItem.status == 1 ? mContext.getString(R.string.str_re_push_house) : mContext.getString(R.string.str_push_house));
        // Starts the push-house screen with the order id, house type and demand type as extras.
        tvPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PushHouseActivity.class);
                intent.putExtra("order_id", orderItem.agentOrderId);
                intent.putExtra("houseType", orderItem.houseType);
                intent.putExtra("demand_type", orderItem.demandType);
                mContext.startActivity(intent);
            }
        });


        // statusInfo 不为空时显示
        if (orderItem.statusInfo != null) {
            tvExceptTips.setVisibility(View.VISIBLE);
            tvExceptTips.setText(orderItem.statusInfo.text);
            // Color.parseColor throws IllegalArgumentException when the string is not a valid
            // color, so statusInfo.color must be a color string such as #FF0000.
            tvExceptTips.setTextColor(Color.parseColor(orderItem.statusInfo.color));
        } else {
            tvExceptTips.setVisibility(View.GONE);
        }


        // Both listeners capture the bound position, so the nested item's own index is ignored and
        // a tap anywhere in the row reaches onClickEvent with the same row index.
        adapter.setOnItemClickListener(new OrderCenterItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                onClickEvent(position);
            }
        });
        baseViewHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEvent(position);
            }
        });
    }

    /**
     * Looks the item up again by position; in H5 mode with a non-empty mUrl it opens that URL
     * through JumpUtils and stops, otherwise it starts the detail screen with the order id, the
     * status as order_type and the demand type.
     */
    private void onClickEvent(int position) {
        final OrderCenterListItem orderItem  = mDataList.get(position);
        if (orderItem == null) {
            return;
        }
        if (mIsH5 && !TextUtils.isEmpty(orderItem.mUrl)) {
            JumpUtils.jumpX5H5Activity(mContext, orderItem.mUrl);
            return;
        }
        Intent intent = new Intent(mContext, AgentOrderDetailActiity.class);
        intent.putExtra("order_id", orderItem.agentOrderId);
        intent.putExtra("order_type", orderItem.status);
        intent.putExtra("demand_type", orderItem.demandType);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

}
