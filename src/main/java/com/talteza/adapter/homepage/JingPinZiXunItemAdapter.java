/*
 * Shows JingPingZiXunItem entries as rows with a title and an image loaded through LibImage. At
 * bind time each row stores its item as a view tag under R.id.tag_first and gets the adapter
 * itself as its click listener. On a tap, onClick reads the tag back and opens the item's mUrl
 * through JumpUtils. The tag is the only link between a clicked view and its data.
 */
package com.talteza.adapter.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.imageload.LibImage;
import com.talteza.entity.response.JingPingZiXunItem;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.view.house.cutprice.CutDownPriceView;

import java.util.List;

public class JingPinZiXunItemAdapter extends RecyclerView.Adapter<JingPinZiXunItemAdapter.VH> implements View.OnClickListener{
    private List<JingPingZiXunItem> mDataList;
    private Context mContext;
    private CutDownPriceView mCutDownPriceView;

    public JingPinZiXunItemAdapter(Context context){
        this.mContext = context;
    }

    public void setData(List<JingPingZiXunItem> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_home_jingpinzixun_entrance, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        JingPingZiXunItem jingPingZiXunItem = mDataList.get(position);
        holder.mTitleTv.setText(jingPingZiXunItem.title);
        // The tag is set again on every bind, so a recycled row always carries the item for its
        // current position. onClick depends on this exact key.
        holder.itemView.setTag(R.id.tag_first,jingPingZiXunItem);
        // A single listener instance serves every row, because the row's identity comes from the
        // tag, not from captured variables.
        holder.itemView.setOnClickListener(this);
        LibImage.getInstance().load(mContext, holder.mImageIv, jingPingZiXunItem.img);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View v) {
        JingPingZiXunItem tag = (JingPingZiXunItem)v.getTag(R.id.tag_first);
        // A view without the tag, for example one that was never bound, is ignored.
        if(tag == null){
            return;
        }

        String jumpUrl = tag.mUrl;
        // If the item's URL is null or empty, the tap does nothing.
        if(!TextUtils.isEmpty(jumpUrl)){
            JumpUtils.jumpX5H5Activity(mContext,jumpUrl);
        }

    }

    public class VH extends RecyclerView.ViewHolder {
        public ImageView mImageIv;
        public TextView mTitleTv;

        public VH(View itemView) {
            super(itemView);
            mImageIv = itemView.findViewById(R.id.iv_pic);
            mTitleTv = itemView.findViewById(R.id.tv_title);
        }
    }
}
