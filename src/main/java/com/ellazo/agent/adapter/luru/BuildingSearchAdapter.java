package com.ellazo.agent.adapter.luru;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.BuildingItem;
import com.talteza.ui.R;

import java.util.List;

/**
 * Lists building search results as rows showing a building name and a number. A tap on a row's
 * name text is reported to the listener with the matching item. setData swaps in a new list
 * reference and redraws every row. Before setData is called, the item count is zero, so no row is
 * bound.
 */
public class BuildingSearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context              mContext;
    private List<BuildingItem> mDataList;

    public BuildingSearchAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<BuildingItem> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_community_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Binding relies on setData having supplied a non-null list, which holds because
        // getItemCount returns zero otherwise.
        BuildingItem communityItem = mDataList.get(position);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_num = (TextView) holder.getView(R.id.tv_num);
        tv_name.setText(communityItem.buildName);
        tv_num.setText(communityItem.num);
        // The position is stored in the tag so the click handler looks up the item by the index
        // from the latest bind. Only the name text reacts to taps, not the whole row.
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
     * Null until a listener is set, and while it is null, taps do nothing.
     */
    private OnBuildingAdapterListener mListener;

    public void setOnCommunityAdapterListener(OnBuildingAdapterListener listener) {
        mListener = listener;
    }

    public interface OnBuildingAdapterListener {
        void onItemClick(BuildingItem item);
    }
}
