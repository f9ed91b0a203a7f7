/*
 * Options of one map filter group, shown as check boxes. Taps change the isSelect flags in the
 * group's own option list, then every row is rebound from those flags. The group's choiceType
 * picks single choice (1) or toggling (2).
 */
package com.talteza.view.common.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.MapFilterConditionOneLevel;
import com.talteza.entity.response.MapFilterConditionTwoLevel;
import com.talteza.ui.R;

import java.util.List;

public class MapFilterItemAdapter extends RecyclerView.Adapter<MapFilterItemAdapter.VH> {
    private MapFilterConditionOneLevel mDataOneItem;
    private List<MapFilterConditionTwoLevel> mOtherDataList;
    private Context mContext;

    public MapFilterItemAdapter(Context context) {
        mContext = context;
    }

    public void setData(MapFilterConditionOneLevel data) {
        mDataOneItem = data;
        // A null group returns before replacing the option list, so the previous options and their
        // count stay in place and no redraw is requested.
        if(data==null){
            return;
        }
        mOtherDataList = data.list;
        notifyDataSetChanged();
    }


    @Override
    public MapFilterItemAdapter.VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_item_map_filter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MapFilterItemAdapter.VH vh, int i) {
        MapFilterConditionTwoLevel dataBean = mOtherDataList.get(i);
        if(dataBean==null){
            return;
        }
        // setChecked does not fire the click listener, so binding never changes selection. The
        // check box also toggles itself on a tap, but the rebind after the tap resets it from
        // isSelect.
        vh.checkBox.setChecked(dataBean.isSelect);
        vh.checkBox.setText(dataBean.name);
        vh.checkBox.setTag(i);
        vh.checkBox.setOnClickListener(listener);
    }

    /**
     * One listener serves every row. The bound position is read back from the check box tag.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tag = (int) view.getTag();
            // Single choice: every flag is cleared and then only the tapped option is set. With A,
            // B and C where B is selected, tapping C leaves only C selected, and tapping B again
            // keeps B selected.
            if(mDataOneItem.choiceType==1){
                for(int i=0;i<mOtherDataList.size();i++){
                    MapFilterConditionTwoLevel bean = mOtherDataList.get(i);
                    if(bean==null){
                        continue;
                    }
                    bean.isSelect=false;
                }
                 mOtherDataList.get(tag).isSelect=true;
            }
            // Multiple choice: only the tapped option's flag flips. With B selected, tapping C
            // selects both B and C. Any other choiceType changes nothing, though the rows are
            // still rebound.
            if(mDataOneItem.choiceType==2){
                mOtherDataList.get(tag).isSelect=!(mOtherDataList.get(tag).isSelect);
            }
            notifyDataSetChanged();
        }
    };

    @Override
    public int getItemCount() {
        // Returns 0 until a non-null group has been set.
        return (mOtherDataList == null ? 0 : mOtherDataList.size());
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.cb_item);
        }
    }
}
