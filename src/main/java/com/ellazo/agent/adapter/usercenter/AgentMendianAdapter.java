/*
 * Lists store entries by name in a RecyclerView, using the same row layout as the company list,
 * and passes a tapped entry to a listener if one is set. The caller registers the listener and
 * calls setData; each setData call replaces the whole list and redraws all rows.
 */
package com.ellazo.agent.adapter.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.view.common.BaseViewHolder;
import com.ellazo.agent.entity.response.MenDianItem;
import com.talteza.ui.R;

import java.util.List;

public class AgentMendianAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;
    private List<MenDianItem> mDataList;
    private OnMendianAdapterListener mListener;

    public AgentMendianAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MenDianItem> dataList) {
        mDataList = dataList;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_campany_mendian, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        MenDianItem item = mDataList.get(i);

        TextView tvName = (TextView) baseViewHolder.getView(R.id.tv_name);
        tvName.setText(item.name);
        // Tagging the view with its bound position lets the click handler find the item later; a
        // tap on the third row looks up mDataList.get(2).
        tvName.setTag(i);
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if (mListener != null) {
                    mListener.onItemClick(mDataList.get((int)v.getTag()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData call, counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setOnMendianAdapterListener(OnMendianAdapterListener listener) {
        mListener = listener;
    }

    public interface OnMendianAdapterListener {
        void onItemClick(MenDianItem item);
    }
}
