package com.ellazo.agent.adapter.pushhouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.ellazo.agent.entity.response.GridItem;
import com.talteza.ui.R;

import java.util.List;

/**
 * Shows area filter options as a single-choice grid of checkboxes. The choice is kept in each
 * GridItem's isSelect flag. The list given to setData is changed in place, so the caller's list
 * reflects every selection. Tapping an option selects it, clears all the others, redraws and then
 * passes the chosen item to the listener. reset clears every flag and redraws without calling the
 * listener.
 */
public class FilterAreaAdapter extends RecyclerView.Adapter<FilterAreaAdapter.VH>{

    private Context mContext;
    /**
     * This list is shared with the caller and changed in place by reset and by clicks.
     */
    private List<GridItem> mTypeList;
    private OnClickListener mListener;

    public FilterAreaAdapter(Context context){
        mContext = context;
    }

    public void setData(List<GridItem> typeList){
        mTypeList = typeList;
        notifyDataSetChanged();
    }

    public void reset(){
        // For a null or empty list there is nothing to clear, so no redraw happens.
        if (LibListUtils.isListNullorEmpty(mTypeList)) return;
        for (GridItem gridItem : mTypeList) {
            // Null entries are skipped, as they are in onBindViewHolder.
            if (gridItem == null) continue;
            gridItem.isSelect = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_agent_item_filt_grid_common, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final GridItem gridItem = mTypeList.get(position);
        if (gridItem == null) return;

        holder.checkBox.setChecked(gridItem.isSelect);
        holder.checkBox.setText(gridItem.name);
        // The tag carries the position, so the shared click handler knows which option was tapped.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // For example, with three options and pos 1, the flags become false, true, false.
                // The whole list is redrawn because any row may have been the previous choice.
                for (int i = 0; i < mTypeList.size(); i++) {
                    mTypeList.get(i).isSelect = i == pos;
                }
                notifyDataSetChanged();
                // The listener is called after the flags are updated, so it sees the new
                // selection.
                if (mListener != null) mListener.onItemClick(mTypeList.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mTypeList == null) ? 0 : mTypeList.size();
    }

    /**
     * Looks up the checkbox once per holder, so binds don't search the view tree again.
     */
    public class VH extends RecyclerView.ViewHolder{
        CheckBox checkBox;
        public VH(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item);
        }
    }

    public void setClickListener(OnClickListener listener){
        this.mListener = listener;
    }

    public interface OnClickListener{
        void onItemClick(GridItem item);
    }
}
