/*
 * Shows a single-choice list of IdAndName entries, where a click moves the selection to the
 * clicked row. The click clears the previous entry's flag, sets the clicked one, rebinds only
 * those two rows and reports the position to the listener. The current choice is held both in the
 * isSelect flags of the caller's list and in selectPos, which getPosition returns.
 */
package com.talteza.adapter.shangye;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.IdAndName;
import com.talteza.ui.R;

import java.util.List;

public class YeTaiTypeOneMultipleAdapter
        extends RecyclerView.Adapter<YeTaiTypeOneMultipleAdapter.VH> {

    private Context mContext;
    private List<IdAndName> mRegionList;
    private ColorStateList mTextColor;

    /**
     * This starts at 0 and changes only on row clicks; setData leaves it as it is.
     */
    private int selectPos;
    private OnOneClickListener mListener;

    public YeTaiTypeOneMultipleAdapter(Context context) {
        mContext = context;
        mTextColor = context.getResources().getColorStateList(R.color.drawable_textcolor_ff7500);
    }

    public int getPosition() {
        return selectPos;
    }

    public YeTaiTypeOneMultipleAdapter setData(List<IdAndName> regionList) {
        mRegionList = regionList;
        notifyDataSetChanged();
        return this;
    }

    public YeTaiTypeOneMultipleAdapter setTextColor(ColorStateList textColor) {
        mTextColor = textColor;
        return this;
    }

    public interface OnOneClickListener {
        void onOneClick(int position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_yetai_first, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        final IdAndName t = mRegionList.get(position);
        if (t == null) {
            return;
        }
        // The divider is hidden under the last row only.
        holder.divider.setVisibility(position == getItemCount() - 1?View.GONE:View.VISIBLE);

        holder.checkBox.setChecked(t.isSelect);
        holder.checkBox.setText(t.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the row already held in selectPos returns with no flag change and no
                // callback.
                if (selectPos == position) {
                    return;
                }

                // The range check covers selectPos pointing past the end of a shorter list given
                // by setData. For example, selectPos 5 with a three-entry list skips clearing and
                // refreshing the old row.
                boolean prevInRange = selectPos >= 0 && selectPos < mRegionList.size();
                if (prevInRange) {
                    mRegionList.get(selectPos).isSelect = false;
                }
                mRegionList.get(position).isSelect = true;

                if (prevInRange) {
                    // Only the two affected rows are rebound, not the whole list.
                    notifyItemChanged(selectPos);
                }
                notifyItemChanged(position);

                // selectPos is updated before the callback, so the listener and getPosition agree
                // on the new index.
                selectPos = position;
                if (mListener != null) {
                    mListener.onOneClick(selectPos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRegionList == null ? 0 : mRegionList.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        View divider;
        public VH(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item);
            checkBox.setTextColor(mTextColor);
            // The box is non-clickable so that the touch reaches itemView's click listener.
            checkBox.setClickable(false);

            divider = itemView.findViewById(R.id.divider);

        }
    }

    public void setClickListener(OnOneClickListener clickListener) {
        mListener = clickListener;
    }
}
