/*
 * Adapter for a vertical list of home-page ad images. setData swaps the list and redraws every
 * row. Each bind loads the image through GlideSpecialLoad.OccupyLoad, gives every row except the
 * last a 10dp bottom gap, and installs a click handler. The click handler sends a tracking event
 * and then opens the ad's mUrl when it is non-empty.
 */
package com.talteza.view.homepage.occupyview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.imageload.image.GlideSpecialLoad;
import com.talteza.entity.response.AdItem;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;

import java.util.List;
import java.util.Map;

public class AdvertisementAdapter extends RecyclerView.Adapter<AdvertisementAdapter.VH> {

    private List<AdItem> mOccupyList;
    private Context mContext;

    public AdvertisementAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list is allowed, because getItemCount treats it as zero rows.
     */
    public void setData(List<AdItem> occupyBeans) {
        this.mOccupyList = occupyBeans;
        notifyDataSetChanged();
    }

    @Override
    public AdvertisementAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_occupy, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final AdItem adItem = mOccupyList.get(position);
        // For a null entry the recycled holder keeps the image, margin and listener from its
        // previous bind.
        if (adItem == null) {
            return;
        }
        GlideSpecialLoad.OccupyLoad(mContext,adItem.imgUrl, holder.imageView);
        // The margin is set in both branches because holders are recycled, so a row that was last
        // once may later sit mid-list. With 3 ads, positions 0 and 1 get 10dp and position 2 gets
        // 0.
        if(position == getItemCount() - 1){
            // The cast requires iv_pic to sit directly inside a RelativeLayout in
            // view_item_occupy; otherwise it throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            holder.imageView.setLayoutParams(layoutParams);
        }else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            layoutParams.bottomMargin = LibDensityUtils.dp2px(10);
            holder.imageView.setLayoutParams(layoutParams);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mUrl = adItem.mUrl;
                Map<String,String> maps = TaClickUtils.getClearTaMap();
                // The tracking event is sent on every click, even when taString is null or empty.
                maps.put("广告名称",adItem.taString);
                TaClickUtils.ClickTa(mContext,mContext.getString(R.string.ta_id_a8),"首页广告栏点击",maps);
                // The tracking event is already sent, so an ad without a url is counted but opens
                // nothing.
                if(TextUtils.isEmpty(mUrl)){
                    return;
                }
                JumpUtils.jumpX5H5Activity(mContext,mUrl);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder never reads a null list.
        return LibListUtils.isListNullorEmpty(mOccupyList) ? 0 : mOccupyList.size();
    }

    /**
     * Looks up iv_pic once per inflated row, so binds reuse the reference.
     */
    public class  VH extends RecyclerView.ViewHolder{
        ImageView imageView;
        public VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pic);
        }
    }
}
