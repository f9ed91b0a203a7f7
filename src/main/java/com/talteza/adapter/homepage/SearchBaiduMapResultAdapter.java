/*
 * Shows a list of location suggestions, each row with the suggestion's name, and passes the tapped
 * suggestion to the listener set through setOnClickListener. setData replaces the list and redraws
 * it, and a null list shows no rows.
 */
package com.talteza.adapter.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.ItemLocSuggestion;
import com.talteza.ui.R;

import java.util.List;

public class SearchBaiduMapResultAdapter extends RecyclerView.Adapter<SearchBaiduMapResultAdapter.VH>
{

    public class VH extends RecyclerView.ViewHolder
    {
        public TextView mNameTv;
        public TextView mValueTv;

        public VH(View itemView)
        {
            super(itemView);
            // mValueTv is looked up, but this adapter fills only mNameTv.
            mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
            mValueTv = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }

    private List<ItemLocSuggestion> mDataList;

    private Context mContext;
    public SearchBaiduMapResultAdapter(Context context)
    {
        this.mContext = context;
    }

    public void setData(List<ItemLocSuggestion> dataList)
    {
        // The caller's list is kept by reference, so later changes to it appear only after another
        // setData or notify call.
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_baidu_map_search_result,parent,false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position)
    {
        // A null entry is skipped without setting any text or listener.
        final ItemLocSuggestion item = mDataList.get(position);
        if(item == null)
        {
            return;
        }
        holder.mNameTv.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set or changed after rows are
                // bound; with no listener a tap does nothing.
                if(mClickListener!= null)
                {
                    mClickListener.onClickItem(item);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mDataList == null?0:mDataList.size();
    }

    private OnClickListener mClickListener;

    public void setOnClickListener(OnClickListener listener)
    {
        this.mClickListener = listener;
    }

    public interface OnClickListener
    {
        void onClickItem(ItemLocSuggestion datas);
    }
}
