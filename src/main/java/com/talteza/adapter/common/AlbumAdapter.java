/*
 * Shows photos in a four-column grid and lets the user select them, up to a limit. setData
 * installs the list and the limit, and rebuilds mSelectedPhotos from entries already flagged as
 * selected. A tap on a picture updates both the list and the entry's isSelected flag, then rebinds
 * every row so each status icon matches its flag. getSelectedPhotos returns the field itself, so a
 * caller holding it sees later taps.
 */
package com.talteza.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表的适配器
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.VH> {

    private Context          mContext;
    private List<PhotoEnty>  mPhotoList;

    /**
     * Kept equal to the set of entries whose isSelected is true. setData clears and refills it;
     * the click handler adds or removes one entry at a time.
     */
    private List<PhotoEnty>  mSelectedPhotos;

    /**
     * Stays 1 until setData supplies a value. With 3 and three photos selected, tapping a fourth
     * photo only shows a toast.
     */
    private int mMaxNum = 1;

    public AlbumAdapter(Context context) {
        this.mContext = context;

        mSelectedPhotos = new ArrayList<>();
    }

    //设置数据
    public void setData(List<PhotoEnty> photoList,int maxNum) {
        // photoList must not be null, since the loop below iterates it. Entries already flagged
        // isSelected make up the selection so they count toward maxNum; null entries are
        // skipped.
        this.mPhotoList = photoList;
        this.mMaxNum = maxNum;
        // Clearing first stops photos from a previous list staying in the selection.
        mSelectedPhotos.clear();

        //收集已选中的照片
        for(PhotoEnty photoEnty : photoList) {
            if(photoEnty == null) {
                continue;
            }
            if(photoEnty.isSelected) {
                mSelectedPhotos.add(photoEnty);
            }
        }
        notifyDataSetChanged();
    }

    public List<PhotoEnty> getSelectedPhotos() {
        return mSelectedPhotos;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View renterView = LayoutInflater.from(mContext).inflate(R.layout.view_album_item,
                parent,false);
        VH viewHolder = new VH(renterView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // mPhotoList is only set by setData; before that getItemCount returns 0, so this is not
        // reached.
        final PhotoEnty photoEnty = mPhotoList.get(position);
        if(photoEnty == null) {
            return ;
        }

        //加载数据源
        LibImage.getInstance().load(mContext,holder.mPicIv,photoEnty.url);

        holder.mPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a photo is never blocked; only adding one checks the limit.
                if(mSelectedPhotos.contains(photoEnty)) {
                    mSelectedPhotos.remove(photoEnty);
                    photoEnty.isSelected = false; //设置成未选中状态
                    notifyDataSetChanged();
                }else {
                    // With mMaxNum 1 and one photo selected, size 1 >= 1, so the tap is refused.
                    if(mSelectedPhotos.size() >= mMaxNum) { //超过限制
                        LibToast.showToast(mContext,mContext.getString(R.string.str_max_photo,String.valueOf(mMaxNum)));
                        return ;
                    }

                    mSelectedPhotos.add(photoEnty);
                    photoEnty.isSelected = true; //设置成选中状态
                    // Rebinding all rows redraws every status icon from its isSelected flag.
                    notifyDataSetChanged();
                }

            }
        });

        // The icon follows the entry's flag, not list membership; the click handler changes both
        // together.
        holder.mStatusIv.setImageDrawable(photoEnty.isSelected ?
                mContext.getResources().getDrawable(R.drawable.choose_pic_blue) :
                mContext.getResources().getDrawable(R.drawable.choose_pic));

    }

    @Override
    public int getItemCount() {
        return mPhotoList == null ? 0 : mPhotoList.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        public ImageView    mPicIv;
        public ImageView    mStatusIv;

        public VH(View itemView) {
            super(itemView);
            mPicIv = (ImageView)itemView.findViewById(R.id.iv_pic);
            mStatusIv = (ImageView)itemView.findViewById(R.id.iv_status);

            //4列,分割线是3dp,把分割线减去之后的尺寸去适配布局
            int imgSize = (LibDensityUtils.getScreenWidth() - LibDensityUtils.dp2px(3.0F) * 3) / 4;
            // Set once for each holder, when it is created, rather than on every bind.
            itemView.getLayoutParams().height = imgSize;

        }
    }


}
