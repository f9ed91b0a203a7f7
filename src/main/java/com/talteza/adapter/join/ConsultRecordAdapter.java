/*
 * Shows consultation entries in a RecyclerView, one row per BrandAskList item, using the same row
 * layout as the join detail list. setData swaps in a new list and redraws every row. VH looks up
 * the row's views once, and onBindViewHolder copies into them the name, the title, the first
 * answer and the avatar.
 */
package com.talteza.adapter.join;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.talteza.entity.response.AnswerList;
import com.talteza.entity.response.BrandAskList;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 查看咨询记录adapter
 */
public class ConsultRecordAdapter extends RecyclerView.Adapter<ConsultRecordAdapter.VH> {

    private Context mContext;
    /**
     * Starts as an empty list so the adapter can be attached before setData; setData may later
     * store null, which getItemCount reports as zero rows.
     */
    private List<BrandAskList> mDataList=new ArrayList<>();

    public ConsultRecordAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row because no narrower change
     * is reported.
     */
    public void setData(List<BrandAskList> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_join_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        BrandAskList item = mDataList.get(position);
        // A null entry returns before any view is touched, so a recycled row keeps the text and
        // avatar of whatever it showed before.
        if (item == null) {
            return;
        }

        holder.mNameTv.setText(item.name);
        holder.mTitleTv.setText(item.title);

        // Only the first answer is shown; with a null or empty answer list, content and time are
        // emptied, so a reused row keeps no other question's answer.
        if(!LibListUtils.isListNullorEmpty(item.answerList)){
            AnswerList answerList = item.answerList.get(0);
            holder.mContentTv.setText(answerList.info);
            holder.mTimeTv.setText(answerList.time);
        } else {
            holder.mContentTv.setText("");
            holder.mTimeTv.setText("");
        }
        //设置图片
        LibImage.getInstance().load(mContext, holder.mHeaderIv, item.defaultImg, R.drawable.default_header);
    }

    @Override
    public int getItemCount() {

        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Holds the five child views found once per inflated row, so binding does not search the view
     * tree again.
     */
    public class VH extends RecyclerView.ViewHolder   {
        private ImageView mHeaderIv;
        private TextView mNameTv;
        private TextView mTitleTv;
        private TextView mContentTv;
        private TextView mTimeTv;

        public VH(@NonNull View itemView) {
            super(itemView);
            mHeaderIv = itemView.findViewById(R.id.iv_head_img);
            mNameTv = itemView.findViewById(R.id.tv_name);
            mTitleTv = itemView.findViewById(R.id.tv_title);
            mContentTv = itemView.findViewById(R.id.tv_content);
            mTimeTv = itemView.findViewById(R.id.tv_time);
        }
    }

}
