package com.ellazo.agent.adapter.pushhouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.ellazo.agent.entity.response.ItemRegion;
import com.talteza.ui.R;

import java.util.List;

/**
 * Third level of the region filter. Each row shows siteName beside a checkbox whose state comes
 * only from isSelect. The checkbox is made non-clickable so a tap goes to the whole row. The row
 * handler passes the tapped position to the listener and changes no flag itself. Any change in
 * selection therefore has to be written by the caller into the list it passed to setData, followed
 * by a refresh.
 */
public class RegionFilterThreeAdapter extends RecyclerView.Adapter<RegionFilterThreeAdapter.VH> {
    private Context mContext;
    private List<ItemRegion> mThreeShowList;
    private OnThreeClickListener mListener;

    public RegionFilterThreeAdapter(Context context) {
        this.mContext = context;
    }

    // 第3级默认取消第一项的选中
    public void setData(List<ItemRegion> mThreeShowList) {
        this.mThreeShowList = mThreeShowList;
        // Only index 0 is cleared, and only on the list passed in. Every other entry keeps the
        // flag it arrived with.
        if (!LibListUtils.isListNullorEmpty(mThreeShowList)) {
            mThreeShowList.get(0).isSelect = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_agent_item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Returns early for a null or empty list before indexing into it.
        if (LibListUtils.isListNullorEmpty(mThreeShowList)) return;
        final ItemRegion itemRegion = mThreeShowList.get(position);
        if (itemRegion == null) return;

        holder.checkBox.setChecked(itemRegion.isSelect);
        holder.checkBox.setText(itemRegion.siteName);
        // The tag goes on itemView rather than the checkbox, because the row is what receives the
        // tap.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (mListener != null) mListener.onThreeClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mThreeShowList == null) ? 0 : mThreeShowList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item);
            // Because it cannot be clicked, the checkbox cannot toggle itself, so its checked
            // state matches isSelect as of the last bind.
            checkBox.setClickable(false);
        }
    }

    public void setClickListener(OnThreeClickListener listener) {
        this.mListener = listener;
    }

    public interface OnThreeClickListener {
        void onThreeClick(int position);
    }
}
