/*
 * Shows search results as rows of title and message, and passes the tapped item to the listener
 * set through setOnClickListener. setData swaps in a new list and redraws it, and a null list
 * gives no rows.
 */
package com.talteza.adapter.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.SearchResultItem;
import com.talteza.ui.R;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.VH>
{

    public class VH extends RecyclerView.ViewHolder
    {
        public TextView mNameTv;
        public TextView mValueTv;

        public VH(View itemView)
        {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
            mValueTv = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }

    private List<SearchResultItem> mDataList;

    private OnClickListener mClickListener;
    private Context mContext;
    public SearchResultAdapter(Context context)
    {
        this.mContext = context;
    }

    public void setData(List<SearchResultItem> dataList)
    {
        // The caller's list is kept by reference, so later changes to it appear only after another
        // setData or notify call.
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_search_result,parent,false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position)
    {
        // A null entry is skipped without setting any text or listener.
        final SearchResultItem item = mDataList.get(position);
        if(item == null)
        {
            return;
        }
        holder.mNameTv.setText(item.title);
        holder.mValueTv.setText(item.msg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set after binding; with no
                // listener a tap does nothing.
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

    public void setOnClickListener(OnClickListener listener)
    {
        this.mClickListener = listener;
    }

    public interface OnClickListener
    {
        void onClickItem(SearchResultItem data);
    }
}
