/*
 * Shows order-management rows, each with an order id marked by a demand-type icon, a nested list
 * of the order's content that can be expanded or collapsed, and two counters with buttons for
 * houses awaiting review and awaiting appointment. Expansion state lives in each item's expand
 * field, so a rebind restores it, while the toggle itself updates the nested adapter and the
 * toggle text in place without notifying this adapter. The review and appointment buttons start
 * their screens with the order id and a house count.
 */
package com.ellazo.agent.adapter.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.common.BaseViewHolder;
import com.ellazo.agent.entity.response.OrderManagerListItem;
import com.ellazo.agent.ui.personinfo.AgentVerifyHouseActiity;
import com.ellazo.agent.ui.personinfo.DistrictAppointmentTimeActivity;
import com.talteza.adapter.personinfo.OrderCenterItemAdapter;
import com.talteza.ui.R;

import java.util.List;

public class AgentOrderManagerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;
    private List<OrderManagerListItem> mDataList;
    private boolean mIsH5;
    private int mOrderType;
    private boolean mIsFromOrderDonePage = false;

    public AgentOrderManagerAdapter(Context context, int orderType) {
        mContext = context;
        mOrderType = orderType;
    }

    public void setControllers(boolean isFromOrderDonePage) {
        mIsFromOrderDonePage = isFromOrderDonePage;
    }

    public void setData(List<OrderManagerListItem> dataList, boolean isH5) {
        mDataList = dataList;
        mIsH5 = isH5;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_agent_order_manager, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {


        TextView tvOrderId = (TextView) baseViewHolder.getView(R.id.tv_order_id);
        TextView tvShow = (TextView) baseViewHolder.getView(R.id.tv_show);
        RecyclerView rvList = (RecyclerView) baseViewHolder.getView(R.id.recycler);
        TextView tvWaitShenhe = (TextView) baseViewHolder.getView(R.id.tv_wait_shenhe);
        TextView tvWaitYuyue = (TextView) baseViewHolder.getView(R.id.tv_wait_yuyue);
        TextView tvWaitShenheNum = (TextView) baseViewHolder.getView(R.id.tv_wait_shenhe_num);
        TextView tvWaitYuyueNum = (TextView) baseViewHolder.getView(R.id.tv_wait_yuyue_num);

         // Layout manager and nested adapter are created only on a holder's first bind and reused
         // when the holder is recycled.
         if ( rvList.getLayoutManager() == null) {
             CustomLinearLayoutManager manager = new CustomLinearLayoutManager(mContext);
             manager.setScrollEnabled(false);
             rvList.setLayoutManager(manager);
         }

        OrderCenterItemAdapter adapter = (OrderCenterItemAdapter) rvList.getAdapter();
        if (adapter == null) {
            adapter = new OrderCenterItemAdapter(mContext);
            rvList.setAdapter(adapter);
        }

        // The tag carries this holder's nested adapter to the toggle handler, which reads it from
        // the clicked view rather than from the bind-time local.
        tvShow.setTag(adapter);

        // Every click handler below closes over this final orderItem, so taps read and change the
        // item bound at this time.
        final OrderManagerListItem orderItem = mDataList.get(i);
        if (orderItem == null) {
            return;
        }

        // The second argument is 0 for an expanded item and 3 for a collapsed one, the same 3 the
        // toggle later passes to setRollUp.
        adapter.setData(orderItem.content, orderItem.expand ? 0 : 3);

        tvOrderId.setText(mContext.getString(R.string.str_order_id_content, String.valueOf(orderItem.reId)));
        tvWaitShenheNum.setText(String.valueOf(orderItem.unVerifyNum));
        tvWaitYuyueNum.setText(String.valueOf(orderItem.reviewedNum));
        // Demand type 1 shows the rent icon and 3 the buy icon. Other nonzero values set padding
        // and clear the icon.
        if(orderItem.demandType != 0){
            tvOrderId.setCompoundDrawablePadding(LibDensityUtils.dp2px(5));
            if(StringConstant.DemandType.RENT == orderItem.demandType){ // 租房
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.rent);
                tvOrderId.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            }else if(StringConstant.DemandType.BUY == orderItem.demandType ){ // 买房
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.buy);
                tvOrderId.setCompoundDrawablesWithIntrinsicBounds(drawable ,null,null,null);
            }else{
                tvOrderId.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
        }else {
            // Resetting padding and icon here keeps a recycled row from showing the drawable or
            // padding left by an earlier item.
            tvOrderId.setCompoundDrawablePadding(0);
            tvOrderId.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
        tvOrderId.setVisibility(TextUtils.isEmpty(String.valueOf(orderItem.reId)) ? View.GONE: View.VISIBLE);
        // INVISIBLE keeps each counter's space in the layout; a count of 0 or below hides the
        // number.
        tvWaitShenheNum.setVisibility(orderItem.unVerifyNum > 0 ? View.VISIBLE : View.INVISIBLE);
        tvWaitYuyueNum.setVisibility(orderItem.reviewedNum > 0 ? View.VISIBLE : View.INVISIBLE);
        // Arrow and label follow the stored expand flag so a rebound row matches the item's state:
        // up arrow with the hide text when expanded, down arrow with the check text when
        // collapsed.
        Drawable drawable = orderItem.expand ?
                mContext.getResources().getDrawable(R.drawable.arrow_up_blue2) : mContext.getResources().getDrawable(R.drawable.arrow_down_blue2);
        tvShow.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        tvShow.setText(orderItem.expand ? mContext.getString(R.string.str_click_hide) : mContext.getString(R.string.str_click_check) );
        tvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OrderCenterItemAdapter adapter = (OrderCenterItemAdapter)v.getTag();
                if (adapter == null) {
                    return;
                }
                // Flipping orderItem.expand on the item itself is what lets the next bind restore
                // this state; the views are then updated directly.
                if (orderItem.expand) {
                    // 收起
                    orderItem.expand = false;
                    adapter.setRollUp(3);
                    tvShow.setText(mContext.getString(R.string.str_click_check));
                    tvShow.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.arrow_down_blue2), null);
                } else {
                    //展开
                    orderItem.expand = true;
                    adapter.setExpand();
                    tvShow.setText(mContext.getString(R.string.str_click_hide));
                    tvShow.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.arrow_up_blue2), null);
                }
            }
        });


        //待审核
        tvWaitShenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the review screen for this order; the house count sent is verifyNum plus
                // unVerifyNum, so 4 reviewed and 2 pending send 6.
                Intent intent = new Intent(mContext, AgentVerifyHouseActiity.class);
                intent.putExtra("order_id", orderItem.reId);

                //待审核 + 已审核
                intent.putExtra("house_total_num", orderItem.verifyNum + orderItem.unVerifyNum);
                mContext.startActivity(intent);
            }
        });

        //待预约
        tvWaitYuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The appointment screen gets reviewedNum alone as its house count, the same
                // number shown in the appointment badge.
                Intent intent = new Intent(mContext, DistrictAppointmentTimeActivity.class);
                intent.putExtra("order_id", orderItem.reId);

                //待约
                intent.putExtra("house_total_num", orderItem.reviewedNum);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list, before setData is first called, gives zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

}
