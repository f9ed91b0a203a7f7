/*
 * Shows filter options as check boxes and allows only one choice. setData installs the list. A tap
 * on any box sets isSelect to true on the tapped item and false on all others, rebinds every row,
 * then passes the chosen item and its index to the listener registered with setClickListener. The
 * choice lives in the items' own isSelect flags, so the list the caller passed in shows it.
 */
package com.talteza.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.OrderHouseFilterItem;
import com.talteza.ui.R;

import java.util.List;

/**
 * 单选条件item
 */
public class OrderHouseFilterAdapter extends RecyclerView.Adapter<OrderHouseFilterAdapter.VH> {

    private Context mContext;
    private List<OrderHouseFilterItem> mTypeList;

    /**
     * Set by setClickListener and may stay null, so the callback is skipped until one is
     * registered.
     */
    private OnClickListener mListener;


    public OrderHouseFilterAdapter(Context context) {
        this.mContext = context;
    }

    //设置数据
    public void setData(List<OrderHouseFilterItem> typeList) {
        this.mTypeList = typeList;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(
                R.layout.view_item_filt_grid_common, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final OrderHouseFilterItem filterItem = mTypeList.get(position);
        if(filterItem == null) {
            return ;
        }
        holder.checkBox.setChecked(filterItem.isSelect);
        holder.checkBox.setText(filterItem.name);
        // The click handler reads the index back from this tag; each bind overwrites it, so it
        // matches the row's latest position.
        holder.checkBox.setTag(position);

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickedPosition = (int) v.getTag();
                // Tapping index 2 of four items leaves the flags false, false, true, false.
                // Tapping the box that is already chosen keeps it chosen, because i ==
                // clickedPosition sets it true again.
                for(int i = 0 ; i < mTypeList.size() ; i ++) {
                    mTypeList.get(i).isSelect = (i == clickedPosition);
                }
                // A CheckBox toggles itself when clicked; rebinding resets every box from the
                // flags, so a second tap cannot uncheck the chosen one.
                notifyDataSetChanged();
                //回调点击事件
                if (mListener != null){
                    // Runs after the flags are updated, so the listener sees the new choice.
                    mListener.onItemClick(mTypeList.get(clickedPosition),clickedPosition);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mTypeList == null ? 0 : mTypeList.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        public VH(View itemView) {
            super(itemView);
            checkBox = (CheckBox)itemView.findViewById(R.id.cb_item);
        }
    }


    //item点击回调接口
    public interface OnClickListener {
        void onItemClick(OrderHouseFilterItem item,int position);
    }

    // 注入点击回调接口
    public void setClickListener(OnClickListener listener){
        this.mListener = listener;
    }
}
