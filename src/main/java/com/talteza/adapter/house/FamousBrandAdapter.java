/*
 * Shows a horizontal row of ClassifyAlbumItem cards, each with an image loaded from the item's url
 * and its title. setData swaps in a list and redraws all rows. onCreateViewHolder sizes each card
 * from the screen width, and onBindViewHolder sets the edge margins and image height and stores
 * the position on the card. The adapter itself is the touch listener, which shrinks the pressed
 * card, and the click listener, which passes that stored position to the OnItemClickListener.
 */
package com.talteza.adapter.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.talteza.entity.response.ClassifyAlbumItem;
import com.talteza.ui.R;

import java.util.List;

public class FamousBrandAdapter extends RecyclerView.Adapter<FamousBrandAdapter.ViewHolder> implements View.OnClickListener, View.OnTouchListener {

    /**
     * The caller's list is kept by reference, not copied; null counts as zero items.
     */
    private List<ClassifyAlbumItem> mRecommendItemList;
    private OnItemClickListener mItemClickListener;
    private Context mContext;

    public FamousBrandAdapter(Context context) {
        mContext = context;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Any later change to the list is only drawn after another setData or notify call.
     */
    public void setData(List<ClassifyAlbumItem> list) {
        this.mRecommendItemList = list;
        notifyDataSetChanged();
    }

    @Override
    public FamousBrandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.view_item_famous_brand_adapter, parent, false);
        // Two cards share the screen width less 60dp: with a 1080px screen and dp2px(60) giving
        // 180, the width is (1080 - 180) / 2 = 450.
        int screenWidth = LibDensityUtils.getScreenWidth();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.width = (screenWidth - LibDensityUtils.dp2px(60)) / 2;
        // Card height is the 0.57 image height plus 30dp: with dp2px(30) giving 90, (int) (450 *
        // 0.57) = 256, and 256 + 90 = 346.
        layoutParams.height = (int) (layoutParams.width * 0.57) + LibDensityUtils.dp2px(30);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FamousBrandAdapter.ViewHolder holder, int position) {
        ClassifyAlbumItem item = mRecommendItemList.get(position);
        // A null entry returns before anything is bound, so a recycled holder keeps the image,
        // title and tags it last showed.
        if (item == null) {
            return;
        }
        LibImage.getInstance().load(mContext, holder.mImageView, item.url, R.drawable.pic_error_224_146);

        //重新计算宽高
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The first card gets 15dp on the left and 10dp on the right, the last gets 15dp on the
        // right, and the rest get 10dp on the right; with a single item only the first branch
        // runs.
        if (position == 0) {
            layoutParams.setMargins(LibDensityUtils.dp2px(15), 0, LibDensityUtils.dp2px(10), 0);
        } else if (position == getItemCount() - 1) {
            layoutParams.setMargins(0, 0, LibDensityUtils.dp2px(15), 0);
        } else {
            layoutParams.setMargins(0, 0, LibDensityUtils.dp2px(10), 0);
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mImageView.getLayoutParams();
        // The image gets the same 0.57 ratio of card width as in onCreateViewHolder, leaving the
        // extra 30dp for the title.
        lp.height = (int) (layoutParams.width * 0.57);

        // onClick reads the position back from this tag, so the reported index is the one from
        // this view's latest bind.
        holder.itemView.setTag(R.id.tag_first, position);
        // tag_second points back at the card, so onTouch scales the view it receives.
        holder.itemView.setTag(R.id.tag_second, holder.itemView);
        holder.itemView.setOnTouchListener(this);
        holder.itemView.setOnClickListener(this);

        holder.mTitleTv.setText(item.title);
        holder.mTitleTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
    }

    @Override
    public int getItemCount() {
        return mRecommendItemList == null ? 0 : mRecommendItemList.size();
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((int) v.getTag(R.id.tag_first));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View target = (View) v.getTag(R.id.tag_second);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                target.setScaleX(0.96f);
                target.setScaleY(0.96f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target.setScaleX(1f);
                target.setScaleY(1f);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own handling still runs and
        // the tap reaches onClick after the scale change.
        return false;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView; //图片
        public TextView mTitleTv; //介绍

        public ViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.iv_pic);
            mTitleTv = (TextView) view.findViewById(R.id.iv_text);
        }
    }

}
