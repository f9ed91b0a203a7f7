/*
 * Shows PartnerItem images in a RecyclerView and routes taps on them. Binding stores each row's
 * item and image view as view tags, so the adapter itself can serve as the one click and touch
 * listener for every row and recover that row's data from the view alone. A press shrinks the
 * image. A click records a tracking event, then opens the filter screen when the item's id is 0
 * and otherwise the detail screen, passing the id. No rows appear until setData supplies a list.
 */
package com.talteza.adapter.xuanzhi;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.imageview.CustomRadiusAngleImageView;
import com.talteza.entity.response.PartnerItem;
import com.talteza.ui.R;
import com.talteza.ui.xuanzhi.XuanZhiDetailActivity;
import com.talteza.ui.xuanzhi.XuanZhiFilterActivity;
import com.talteza.utils.taUtils.TaClickUtils;

import java.util.List;

public class XuanZhiHotAdapter extends RecyclerView.Adapter<XuanZhiHotAdapter.VH> implements
        View.OnClickListener, View.OnTouchListener {
    private Context mContext;

    private List<PartnerItem> mDataList;

    public XuanZhiHotAdapter(Context context) {
        mContext = context;
    }


    /**
     * The list reference is kept as given and every row is redrawn; null is accepted and gives
     * zero rows.
     */
    public void setData(List<PartnerItem> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_item_xuanzhi_hot, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final PartnerItem item = mDataList.get(position);
        // onClick and onTouch receive only the row view, so these two tags are how they find this
        // position's item and image; rebinding a recycled row overwrites both.
        holder.itemView.setTag(R.id.tag_first, item);
        holder.itemView.setTag(R.id.tag_second, holder.mImageIv);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnTouchListener(this);

        LibImage.getInstance().load(mContext, holder.mImageIv, item.imgUrl, R.drawable.shangpu);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View v) {
        PartnerItem item = (PartnerItem) v.getTag(R.id.tag_first);
        if (item == null) return;
        TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a10), "商家选址点击");
        // An id of 0 sends the user to the filter screen instead of a detail page; every other id
        // goes to the detail screen under the "id" extra.
        if (item.id == 0) {
            Intent intent = new Intent(mContext, XuanZhiFilterActivity.class);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, XuanZhiDetailActivity.class);
            intent.putExtra("id", item.id);
            mContext.startActivity(intent);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView imageView = (ImageView) v.getTag(R.id.tag_second);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Pressing scales the image to 90%. UP and CANCEL both restore it to 1.0, so a
                // finger dragged off the row does not leave the image shrunk.
                imageView.setScaleX(0.9f);
                imageView.setScaleY(0.9f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                imageView.setScaleX(1.0f);
                imageView.setScaleY(1.0f);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still fires after the
        // scale effect.
        return false;
    }

    public class VH extends RecyclerView.ViewHolder {

        public CustomRadiusAngleImageView mImageIv;

        public VH(View itemView) {
            super(itemView);
            mImageIv = itemView.findViewById(R.id.iv_pic);
        }
    }
}
