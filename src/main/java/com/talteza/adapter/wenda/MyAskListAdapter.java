/*
 * Lists question entries, each row showing a title, content, creation time, answer count and an
 * optional tag image. Tapping a row opens the entry's URL in the web page activity. Each bind sets
 * visibility and title text from the current item alone, so a recycled row does not keep the
 * previous item's margin or hidden description. setData returns the adapter so calls can be
 * chained.
 */
package com.talteza.adapter.wenda;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.imageload.image.GlideSpecialLoad;
import com.talteza.entity.response.MyAskItem;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;

import java.util.List;

public class MyAskListAdapter extends RecyclerView.Adapter<MyAskListAdapter.VH> {
    private Context mContext;

    private List<MyAskItem> mDataList;
    private boolean mIsH5;

    public MyAskListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public MyAskListAdapter setData(List<MyAskItem> data, boolean isH5) {
        this.mDataList = data;
        this.mIsH5 = isH5;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_my_ask_list,
                 viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final MyAskItem item = mDataList.get(position);
        holder.mDescTv.setText(item.content);
        holder.mTimeTv.setText(item.createTime);
        holder.mAnswerNumTv.setText(item.answer);
        // The plain title is set first so that rows without an image drop any margin span left
        // over from a recycled holder. The block below replaces it when there is an image.
        holder.mTitleTv.setText(item.title);
        holder.mTagIv.setVisibility(TextUtils.isEmpty(item.imgUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.imgUrl)){
            // Indent the first line of the title to leave room for the tag image
            SpannableString spannableString = new SpannableString(item.title);
            // The first line is indented by 65 dp and later lines by 0, so wrapped title text goes
            // back to the left edge from the second line on.
            LeadingMarginSpan marginSpan = new LeadingMarginSpan.Standard(
                    LibDensityUtils.dp2px(65), 0);
            // Spanning from 0 to the length covers the whole title. For a 12-character title the
            // span runs from index 0 to 12.
            spannableString.setSpan(marginSpan, 0, spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.mTitleTv.setText(spannableString);
        }
        // This load runs even when imgUrl is empty, in which case the image view has already been
        // hidden above.
        GlideSpecialLoad.loadScaleImages(mContext, item.imgUrl, holder.mTagIv, 0, 0, 0,
                0, LibDensityUtils.dp2px(20), null);
        holder.mDescTv.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpX5H5Activity(mContext, item.mUrl);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        ImageView mTagIv;
        TextView mTitleTv;
        TextView mDescTv;
        TextView mTimeTv;
        TextView mAnswerNumTv;
        public VH(@NonNull View itemView) {
            super(itemView);
            mTagIv = itemView.findViewById(R.id.tv_tag);
            mTitleTv = itemView.findViewById(R.id.tv_title);
            mDescTv = itemView.findViewById(R.id.tv_desc);
            mTimeTv = itemView.findViewById(R.id.tv_time);
            mAnswerNumTv = itemView.findViewById(R.id.tv_answer_num);
        }
    }
}
