/*
 * Shows question search results as rows with a title and an answer count. Each title is built from
 * the search keyword, the result's title and a colour value. setData stores the keyword alongside
 * the results, so every bind uses the keyword of the search that produced them. Tapping a row
 * opens its URL in the web page activity, and rows with no URL ignore taps.
 */
package com.talteza.adapter.wenda;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.talteza.entity.response.QAListItem;
import com.talteza.entity.response.SearchResultItem;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;

import java.util.List;

public class SearchWenDaResultAdapter extends RecyclerView.Adapter<SearchWenDaResultAdapter.VH> {
    private Context mContext;
    private List<QAListItem> mDataList;
    private String mKeyWord;


    public SearchWenDaResultAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(String key, List<QAListItem> data) {
        this.mDataList = data;
        this.mKeyWord = key;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_view_mohu_qa_list, parent,
                false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final QAListItem item = mDataList.get(position);
        if (null == item){
            // Clearing the text, hiding the count and removing the listener keeps a recycled
            // holder from showing or opening the previous result.
            holder.mTitleTv.setText(null);
            holder.mAnswerNumTv.setText(null);
            holder.mAnswerNumTv.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // The keyword, the title and the colour resource's value go to the library helper, and the
        // text it returns is shown as the title.
        holder.mTitleTv.setText(LibStringUtils.getColorBuilder(mKeyWord, item.title,
                mContext.getResources().getColor(R.color.color_FF7500)));
        holder.mAnswerNumTv.setText(item.answer);
        // An empty or null answer string hides the count view instead of leaving a blank gap.
        holder.mAnswerNumTv.setVisibility(TextUtils.isEmpty(item.answer) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read at click time from the item captured when the row was bound.
                String h5Url = item.mUrl;
                if (!TextUtils.isEmpty(h5Url)){
                    JumpUtils.jumpX5H5Activity(mContext, h5Url);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    private OnClickListener mClickListener;

    public void setOnClickListener(OnClickListener clickListener){
        mClickListener = clickListener;
    }

    public interface OnClickListener {
        void onClickItem(SearchResultItem item);
    }

    public class VH extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        TextView mAnswerNumTv;
        public VH(@NonNull View view) {
            super(view);
            mTitleTv = view.findViewById(R.id.tv_title);
            mAnswerNumTv = view.findViewById(R.id.tv_answer_num);
        }
    }
}
