/*
 * Fills the two-column grid inside one rent info card with single text rows, each showing the
 * item's title followed directly by its desc. setData stores the rows together with the index of
 * the owning card, and a tap on any row forwards that card index to the registered
 * OnClickListener.
 */
package com.talteza.adapter.personinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.TitleDesc;
import com.talteza.ui.R;

import java.util.List;

public class RentInfoItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnClickListener {
        void onClick(int position);
    }

    private Context mContext;
    private List<TitleDesc> mDataList;
    private OnClickListener mListener;
    /**
     * Index of the owning card in the outer list, not the index of a row in this grid.
     */
    private int mPosition;

    public RentInfoItemAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<TitleDesc> dataList, int position) {
        mDataList = dataList;
        mPosition = position;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_view_single_text_444444, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        TextView tvText = (TextView) holder.getView(R.id.tv_text);
        TitleDesc item = mDataList.get(position);
        if (item == null) {
            return;
        }
        // Java string concatenation writes a null title or desc as the text null.
        tvText.setText(item.title + item.desc);
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Every row of the same card reports the same mPosition, so the outer adapter
                    // treats a row tap exactly like a tap on the card.
                    mListener.onClick(mPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (LibListUtils.isListNullorEmpty(mDataList) ? 0 : mDataList.size());
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mListener = onClickListener;
    }
}
