/*
 * Shows a horizontal row of JingPinItem cards, each with an image loaded from the item's img and a
 * title over it. The list, sizing, margins, press scaling and position-reporting click path work
 * the same as in FamousBrandAdapter. The differences are that each card is exactly 0.57 of its
 * width tall, the image height is left as inflated, and the title background is the color_99222222
 * color only when the title is non-empty.
 */
package com.talteza.adapter.house;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.textview.CustomRadiusAngleTextView;
import com.talteza.entity.response.JingPinItem;
import com.talteza.ui.R;

import java.util.List;

public class JingPinGuideAdapter extends RecyclerView.Adapter<JingPinGuideAdapter.ViewHolder> implements View.OnClickListener, View.OnTouchListener {

    /**
     * The caller's list is kept by reference; null counts as zero items.
     */
    private List<JingPinItem> mRecommendItemList;
    private OnItemClickListener mItemClickListener;
    private Context mContext;

    public JingPinGuideAdapter(Context context) {
        mContext = context;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces the list and redraws every row; changes made to the list afterwards need another
     * notify call.
     */
    public void setData(List<JingPinItem> list) {
        this.mRecommendItemList = list;
        notifyDataSetChanged();
    }

    @Override
    public JingPinGuideAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.view_item_jing_pin_adapter, parent, false);
        int screenWidth = LibDensityUtils.getScreenWidth();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // With a 1080px screen and dp2px(60) giving 180, the width is (1080 - 180) / 2 = 450.
        layoutParams.width = (screenWidth - LibDensityUtils.dp2px(60)) / 2;
        // Height has no extra space for text, so (int) (450 * 0.57) = 256 for the example width.
        layoutParams.height = (int) (layoutParams.width * 0.57);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JingPinGuideAdapter.ViewHolder holder, int position) {
        JingPinItem item = mRecommendItemList.get(position);
        // A null entry returns early, so a recycled holder keeps whatever it last bound, including
        // its old position tag.
        if (item == null) {
            return;
        }
        LibImage.getInstance().load(mContext, holder.mImageView, item.img, R.drawable.pic_error_224_146);

        //重新计算宽高
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // First card: 15dp left and 10dp right; last card: 15dp right; others: 10dp right. With a
        // single item only the first branch applies.
        if (position == 0) {
            layoutParams.setMargins(LibDensityUtils.dp2px(15), 0, LibDensityUtils.dp2px(10), 0);
        } else if (position == getItemCount() - 1) {
            layoutParams.setMargins(0, 0, LibDensityUtils.dp2px(15), 0);
        } else {
            layoutParams.setMargins(0, 0, LibDensityUtils.dp2px(10), 0);
        }

        // The position tag is what onClick reports; tag_second is the card itself, used by
        // onTouch.
        holder.itemView.setTag(R.id.tag_first, position);
        holder.itemView.setTag(R.id.tag_second, holder.itemView);
        holder.itemView.setOnTouchListener(this);
        holder.itemView.setOnClickListener(this);

        holder.mTitleTv.setText(item.title);
        // The background has to be set on every bind because holders are recycled: a card without
        // a title would otherwise keep the colored strip from a previous item.
        if (!TextUtils.isEmpty(item.title)) {
            holder.mTitleTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_99222222));
        } else {
            holder.mTitleTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
        }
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
        // target is the same view that received the event, stored under tag_second at bind time.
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
        // Not consuming the event lets the click still be delivered to onClick.
        return false;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * An inner, non-static class, because its constructor reads the adapter's mContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView; //图片
        public CustomRadiusAngleTextView mTitleTv; //标题

        public ViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.iv_pic);
            mTitleTv = (CustomRadiusAngleTextView) view.findViewById(R.id.iv_text);
            // This starting background is replaced on each bind by the title check in
            // onBindViewHolder.
            mTitleTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_99222222));
        }
    }

}
