/*
 * Lists saved location suggestions. Each row shows the suggestion's name and a delete icon. Taps
 * on the row body and on the icon go to a single OnClickListener that the host registers. The
 * adapter never changes the list itself: removing an entry means the host edits the list and calls
 * setData, which redraws every row.
 */
package com.talteza.adapter.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.ItemLocSuggestion;
import com.talteza.ui.R;

import java.util.List;

/**
 *     desc   : 百度地图历史记忆Adapter
 */
public class BaiduMapHistoryItemAdapter extends RecyclerView.Adapter<BaiduMapHistoryItemAdapter.VH> {

    private List<ItemLocSuggestion> mDataList;
    private Context mContext;
    private OnClickListener mClickListener;

    public BaiduMapHistoryItemAdapter(Context context) {
        mContext=context;
    }

    public void setData(List<ItemLocSuggestion> dataList) {
        mDataList=dataList;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_baidu_map_item_history, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
        // Entries must be non-null, because the name is read with no check.
        final ItemLocSuggestion keyword= mDataList.get(i);
        vh.mHistoryTv.setText(keyword.name);

        // The listener is looked up at tap time, so it may be registered before or after rows are
        // bound. While it is null, taps are ignored.
        vh.mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickListener!=null){
                    mClickListener.onClickDelete(keyword);
                }
            }
        });
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickListener!=null){
                   mClickListener.onClickItem(keyword);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList ==null?0: mDataList.size();
    }

    /**
     * Replaces any earlier listener. Passing null turns off both kinds of tap.
     */
    public void setOnClickListener(OnClickListener onClickListener){
        mClickListener=onClickListener;
    }

    /**
     * The row body and the delete icon report separately. Each receives the suggestion that was
     * captured when the row was bound.
     */
    public interface OnClickListener{
        void onClickDelete(ItemLocSuggestion itemLocSuggestion);
        void onClickItem(ItemLocSuggestion itemLocSuggestion);
    }

    public class VH extends RecyclerView.ViewHolder {

        public TextView  mHistoryTv;
        public ImageView mDeleteIv;

        public VH(View itemview){
            super(itemview);
            mHistoryTv=itemview.findViewById(R.id.tv_name);
            mDeleteIv=itemview.findViewById(R.id.iv_delete);
        }
    }
}
