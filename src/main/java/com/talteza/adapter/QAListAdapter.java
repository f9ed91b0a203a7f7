/*
 * Shows question-and-answer items in a RecyclerView, colouring the search keyword in each title
 * and handing the item's mUrl to JumpUtils.jumpX5H5Activity when a row is tapped. Both setData
 * overloads replace the backing list and rebind every row, but only the two-argument one sets the
 * keyword. A keyword set that way stays in use after a later call to the other overload. Each row
 * hides its description, view count or answer count when that value is empty, and the last row
 * hides its divider.
 */
package com.talteza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.talteza.entity.response.QAListItem;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;

import java.util.List;

public class QAListAdapter extends RecyclerView.Adapter<QAListAdapter.VH> {
    private Context mContext;
    /**
     * Held by reference, not copied; while it is null the adapter reports zero rows.
     */
    private List<QAListItem> mDataList;
    /**
     * Stays null until setData(String, List) runs, and it is passed to
     * LibStringUtils.getColorBuilder with every title.
     */
    private String mKeyWord;

    public QAListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the adapter so calls can be chained; mKeyWord is left untouched, so any earlier
     * keyword keeps its colouring.
     */
    public QAListAdapter setData(List<QAListItem> dataList , boolean isLoadMore){
        mDataList = dataList;
        notifyDataSetChanged();
        return QAListAdapter.this;
    }

    public void setData(String keyWord, List<QAListItem> dataList) {
        mDataList = dataList;
        mKeyWord = keyWord;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_view_qa_list,parent,false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final QAListItem item = mDataList.get(position);
        // The divider is hidden only for position getItemCount() - 1. For example, with 5 items
        // only position 4 has no divider; because setData rebinds all rows, a row that stops being
        // last gets its divider back.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.mTitleTv.setText(LibStringUtils.getColorBuilder(mKeyWord,item.title,mContext.getResources().getColor(R.color.color_FF7500)));
        holder.mDescTv.setText(item.content);
        holder.mViewNumTv.setText(item.hits);
        holder.mAnswerNumTv.setText(item.answer);
        // Each visibility is set in both directions because holders are recycled, and an empty
        // value must not leave an earlier row's text showing.
        holder.mDescTv.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
        holder.mViewNumTv.setVisibility(TextUtils.isEmpty(item.hits) ? View.GONE : View.VISIBLE);
        holder.mAnswerNumTv.setVisibility(TextUtils.isEmpty(item.answer) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads mUrl from the item captured for this binding; a null or empty URL makes
                // the tap do nothing.
                String text = item.mUrl;
                if (!TextUtils.isEmpty(text)) {
                    JumpUtils.jumpX5H5Activity(mContext, text);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        TextView mDescTv;
        TextView mViewNumTv;
        TextView mAnswerNumTv;
        View divider;
        public VH(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.tv_title);
            mDescTv = itemView.findViewById(R.id.tv_desc);
            mViewNumTv = itemView.findViewById(R.id.tv_view_num);
            mAnswerNumTv = itemView.findViewById(R.id.tv_answer_num);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
