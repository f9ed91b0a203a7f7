package com.ellazo.agent.adapter.luru;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.ItemShangYeMohu;
import com.talteza.ui.R;

import java.util.List;

/**
 * Lists commercial search results, with businessName on top and areaInfo in the second text view.
 * It uses its own row layout. Unlike the other search adapters here, the whole row is tappable,
 * and the tapped item is passed to the listener. setData replaces the list and redraws all rows,
 * and an unset list counts as zero rows.
 */
public class ShangYeSearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context                    mContext;
    private List<ItemShangYeMohu> mDataList;

    public ShangYeSearchAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ItemShangYeMohu> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_shangye_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Only reached once setData has given a non-null list, because getItemCount is zero before
        // that.
        ItemShangYeMohu item = mDataList.get(position);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_num = (TextView) holder.getView(R.id.tv_num);
        tv_name.setText(item.businessName);
        tv_num.setText(item.areaInfo);
        // The tag and the listener go on itemView, so a tap anywhere in the row selects the item.
        // The click handler looks the item up by this tag.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(mDataList.get((Integer) v.getTag()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mDataList == null) ? 0 : mDataList.size();
    }


    /**
     * Null by default, and row taps are ignored until a listener is registered.
     */
    private OnCommunityAdapterListener mListener;

    public void setOnCommunityAdapterListener(OnCommunityAdapterListener listener) {
        mListener = listener;
    }

    public interface OnCommunityAdapterListener {
        void onItemClick(ItemShangYeMohu item);
    }
}
