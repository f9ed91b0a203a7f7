/*
 * Fills one album's image grid. Each cell loads its image URL, writes the loaded bitmap size back
 * into the item and reports taps as an album position plus an image position. Cells do not know
 * the album position themselves. It comes from setOnItemClickListener, which the parent album
 * adapter calls on each bind.
 */
package com.talteza.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talteza.entity.response.ClassifyAlbumItem;
import com.talteza.ui.R;

import java.util.List;

public class ImageClassifyAlbumItemAdapter extends RecyclerView.Adapter<ImageClassifyAlbumItemAdapter.VH> {

    private Context mContext;
    private List<ClassifyAlbumItem> mDataList;
    private OnItemClickListener mListener;
    private int mParentPosition;

    public ImageClassifyAlbumItemAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ClassifyAlbumItem> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_item_image_classify_album, parent, false);
        VH holder = new VH(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        final ClassifyAlbumItem classifyAlbumItem = mDataList.get(position);
        // The shared image loader loads the URL with an error placeholder, then Glide loads the
        // same URL as a bitmap into the same view.
        LibImage.getInstance().load(mContext, holder.mImageView, classifyAlbumItem.url, R.drawable.classify_error);
        Glide.with(mContext)
                .asBitmap()
                .load(classifyAlbumItem.url)
                .into(new BitmapImageViewTarget(holder.mImageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The decoded size is stored on the item, so its width and height are only
                        // filled in once the bitmap has loaded.
                        classifyAlbumItem.width = resource.getWidth();
                        classifyAlbumItem.height = resource.getHeight();
                        super.onResourceReady(resource, transition);
                    }
                });
        // Keys the view with its URL under tag_first so the bound image can be read back from the
        // view.
        holder.mImageView.setTag(R.id.tag_first, classifyAlbumItem.url);
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // position is the one captured at bind time, paired with the album position
                    // from the latest setOnItemClickListener call.
                    mListener.onItemClick(mParentPosition, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return LibListUtils.isListNullorEmpty(mDataList) ? 0 : mDataList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        ImageView mImageView;
        public VH(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_image);
            // Cell height is a third of the screen width less two 5dp gaps and 30dp; at 1080px,
            // with 5dp as 15px and 30dp as 90px, it is (1080 - 30 - 90) / 3 = 320px.
            int width = (LibDensityUtils.getScreenWidth() - 2 * LibDensityUtils.dp2px(5.0F) - LibDensityUtils.dp2px(30.0F)) / 3;
            itemView.getLayoutParams().height = width;
        }
    }

    /**
     * Sets the listener and the album position together, so one call keeps both matched to the
     * album currently bound.
     */
    public void setOnItemClickListener(int parentPosition, OnItemClickListener listener) {
        mListener = listener;
        mParentPosition = parentPosition;
    }

    public interface OnItemClickListener {
        void onItemClick(int parentPosition, int childPosition);
    }
}
