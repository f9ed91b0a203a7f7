package com.ellazo.agent.adapter.luru;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.CommunityItem;
import com.talteza.ui.R;

import java.util.List;

/**
 * Lists community search results, showing estateName and a count in each row. A tap on the name
 * text passes the matching CommunityItem to the listener. It uses the same row layout as the
 * building search adapter. setData replaces the list reference and redraws everything, and with no
 * list set the adapter shows zero rows.
 */
public class CommunitySearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context              mContext;
    private List<CommunityItem> mDataList;

    public CommunitySearchAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<CommunityItem> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_community_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // getItemCount returns a positive count only after setData has set a list, so binding
        // never reads a null list.
        CommunityItem communityItem = mDataList.get(position);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_num = (TextView) holder.getView(R.id.tv_num);
        tv_name.setText(communityItem.estateName);
        tv_num.setText(communityItem.num);
        // The click handler reads the index from this tag at tap time and fetches the item from
        // the current mDataList.
        tv_name.setTag(position);
        tv_name.setOnClickListener(new View.OnClickListener() {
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
     * While this is null, taps on a row name are ignored.
     */
    private OnCommunityAdapterListener mListener;

    public void setOnCommunityAdapterListener(OnCommunityAdapterListener listener) {
        mListener = listener;
    }

    public interface OnCommunityAdapterListener {
        void onItemClick(CommunityItem item);
    }
}
