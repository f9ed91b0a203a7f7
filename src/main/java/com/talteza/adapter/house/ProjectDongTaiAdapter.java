/*
 * Lists JingPinItem titles as plain text rows. setData swaps in a list and redraws. Each bind
 * attaches its own click listener, which opens the item's mUrl through JumpUtils.jumpX5H5Activity
 * and ignores the tap when the URL is empty. The adapter-level onClick passes a position stored
 * under tag_first to an OnItemClickListener set through setOnClickListener.
 */
package com.talteza.adapter.house;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.JingPinItem;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;

import java.util.List;

public class ProjectDongTaiAdapter extends RecyclerView.Adapter<ProjectDongTaiAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Kept by reference; null yields zero rows.
     */
    private List<JingPinItem> mRecommendItemList;
    private OnItemClickListener mItemClickListener;
    private Context mContext;

    public ProjectDongTaiAdapter(Context context) {
        mContext = context;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setData(List<JingPinItem> list) {
        this.mRecommendItemList = list;
        notifyDataSetChanged();
    }

    @Override
    public ProjectDongTaiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.view_item_project_dong_tai, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProjectDongTaiAdapter.ViewHolder holder, int position) {
        final JingPinItem item = mRecommendItemList.get(position);
        // A null entry skips binding, so the recycled row keeps its previous text and click
        // target.
        if (item == null) {
            return;
        }

        holder.mDescTv.setText(item.title);

        // A new listener is made on every bind and captures this item, so a reused row opens the
        // URL of its latest item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with a null or empty URL do nothing when tapped.
                if (TextUtils.isEmpty(item.mUrl)) {
                    return;
                }
                JumpUtils.jumpX5H5Activity(mContext, item.mUrl);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRecommendItemList == null ? 0 : mRecommendItemList.size();
    }

    @Override
    public void onClick(View v) {
        // The callback is only made when a listener is registered; the position is read from the
        // view's tag_first.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((int) v.getTag(R.id.tag_first));
        }
    }

    public void setOnClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mDescTv; //标题

        public ViewHolder(View view) {
            super(view);
            mDescTv = (TextView) view.findViewById(R.id.tv_desc);
        }
    }

}
