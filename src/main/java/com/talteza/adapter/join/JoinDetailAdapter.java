/*
 * Renders a join detail page as one RecyclerView. Position 0 is a single JoinDetailHeader view
 * built in the constructor, and positions from 1 on are question rows taken from the response's
 * brandAskList. setData passes the whole response to the header, keeps the list and redraws. Each
 * row position maps to list index position - 1, and VH skips the view lookups when it wraps the
 * header.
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
import com.talteza.entity.response.JoinDetailResponse;
import com.talteza.ui.R;
import com.talteza.view.join.detailheader.JoinDetailHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 加盟详情adapter
 */
public class JoinDetailAdapter extends RecyclerView.Adapter<JoinDetailAdapter.VH> {
    /**
     * View types returned by getItemViewType: the header type only for position 0, NORMAL for
     * every later position.
     */
    private static final int TYPE_HEADER = 0;  //第一条加盟详情
    private static final int NORMAL = 1;

    private Context mContext;
    private List<BrandAskList> mDataList = new ArrayList<>();
    private JoinDetailHeader mDetailHeader;

    public JoinDetailAdapter(Context context) {
        mContext = context;
        // Created once and reused, so every header holder wraps this same instance and shows
        // whatever setData last gave it.
        mDetailHeader = new JoinDetailHeader(mContext);
    }

    public void setData(JoinDetailResponse data) {
        // A null response leaves both the header and the current list untouched.
        if (data == null) {

            return;
        }

        mDetailHeader.setData(data);
        // brandAskList may be null; getItemCount then counts only the header row.
        mDataList = data.brandAskList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mDetailHeader is assigned in the constructor, so a header view type always gets the
        // shared header view.
        if (viewType == TYPE_HEADER && mDetailHeader != null) {
            return new VH(mDetailHeader);
        }
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_join_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        int type = getItemViewType(position);
        // The header's content comes from setData, not from binding, so nothing is done here for
        // position 0.
        if (type == TYPE_HEADER) {
            //头部
            return;
        }

        // Subtracts one for the header row; for example position 3 shows mDataList.get(2).
        BrandAskList item = mDataList.get(position - 1);
        if (item == null) {
            return;
        }

        holder.mNameTv.setText(item.name);
        holder.mTitleTv.setText(item.title);

        if (!LibListUtils.isListNullorEmpty(item.answerList)) {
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

        // One extra row for the header: 4 questions give 5 rows, and a null list gives 1.
        return (mDataList == null ? 0 : mDataList.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {

            return TYPE_HEADER;
        } else {

            return NORMAL;
        }
    }

    public class VH extends RecyclerView.ViewHolder {
        private ImageView mHeaderIv;
        private TextView mNameTv;
        private TextView mTitleTv;
        private TextView mContentTv;
        private TextView mTimeTv;

        public VH(@NonNull View itemView) {
            super(itemView);

            // The header holder's fields stay null; onBindViewHolder returns for position 0 before
            // reading them.
            if (itemView == mDetailHeader) {
                return;
            }

            mHeaderIv = itemView.findViewById(R.id.iv_head_img);
            mNameTv = itemView.findViewById(R.id.tv_name);
            mTitleTv = itemView.findViewById(R.id.tv_title);
            mContentTv = itemView.findViewById(R.id.tv_content);
            mTimeTv = itemView.findViewById(R.id.tv_time);
        }
    }

}
