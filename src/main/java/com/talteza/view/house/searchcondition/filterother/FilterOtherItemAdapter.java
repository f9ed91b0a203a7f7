/*
 * Shows the second-level choices of one filter group as checkboxes and applies the group's
 * selection rules when one is clicked. setData keeps the group and uses its list directly, so
 * every isSelect change made here lands on the objects the outer views hold. Binding copies each
 * entry's isSelect and name to its checkbox and stores the position in the tag. The single click
 * listener reads that tag back to know which entry changed.
 */
package com.talteza.view.house.searchcondition.filterother;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.OtherFilterConditionOneLevel;
import com.talteza.entity.response.OtherFilterConditionTwoLevel;
import com.talteza.ui.R;

import java.util.List;

/**
 * 描述： 其它 内层的Rv 数据
 */
public class FilterOtherItemAdapter extends RecyclerView.Adapter<FilterOtherItemAdapter.VH> {
    private Context mContext;
    private List<OtherFilterConditionTwoLevel> mOtherDataList;
    private OtherFilterConditionOneLevel mDataOneItem;

    public FilterOtherItemAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null group is still stored, but the previous list stays in place and no refresh happens.
     * onClick later reads choiceType from this stored group.
     */
    public void setData(OtherFilterConditionOneLevel mDataOneItem) {
        this.mDataOneItem = mDataOneItem;
        if (mDataOneItem == null) {
            return;
        }
        mOtherDataList = mDataOneItem.list;
        notifyDataSetChanged();
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_item_filter_other, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        OtherFilterConditionTwoLevel entity = mOtherDataList.get(position);
        if (entity == null) {
            return;
        }
        holder.checkBox.setChecked(entity.isSelect);
        holder.checkBox.setText(entity.name);
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return mOtherDataList == null ? 0 : mOtherDataList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public VH(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item);
        }
    }

    /**
     * One listener serves every checkbox. By the time it runs the CheckBox has already toggled, so
     * isChecked gives the new state. When choiceType is 2, several entries may be on. Any other
     * value makes the group single choice: every entry is cleared and the clicked one is set, so
     * clicking a checked entry keeps it checked.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id_position = (int) v.getTag();
            CheckBox checkBox = (CheckBox) v;
            boolean isCheck = checkBox.isChecked();

            // The list must have a first entry with a non-null name. A first entry named 不限 turns
            // on catch-all handling, where that entry excludes all the others.
            String buxian = mOtherDataList.get(0).name;
            boolean isCliekShowAll=false;
            if (buxian.equals("不限")) {
                isCliekShowAll=true;
            }
            if (mDataOneItem.choiceType == 2) {
                if (isCliekShowAll) {
                    if (isCheck) {
                        // Checking the catch-all entry clears every other entry. For example, with
                        // entries 0 to 3 and entries 1 and 2 on, clicking 0 leaves only 0 on.
                        if (id_position == 0) {
                            mOtherDataList.get(0).isSelect = true;
                            for (int i = 1; i < mOtherDataList.size(); i++) {
                                OtherFilterConditionTwoLevel twoLevelEntity = mOtherDataList.get(i);
                                if (twoLevelEntity != null) {
                                    twoLevelEntity.isSelect = false;
                                }
                            }
                            notifyDataSetChanged();
                        } else {
                            // Checking any other entry turns the catch-all off, so the two never
                            // show as checked together.
                            mOtherDataList.get(0).isSelect = false;
                            mOtherDataList.get(id_position).isSelect = true;
                            notifyDataSetChanged();
                        }
                    } else {
                        //这里是 全展示->   1.点击 position !=0的时候 position 的isSelect 设置成false  2.当所有的isSelect 都是false的时候 position=0的时候 position.isSelect设置成true
                        if (id_position != 0) {
                            // Unchecking a normal entry. If no entry from index 1 upward is still
                            // on, the catch-all is set again, so the group never ends with nothing
                            // selected. For example, with only 2 on, unchecking 2 turns 0 back on.
                            // The refresh runs only then, because otherwise the box already shows
                            // its state.
                            mOtherDataList.get(id_position).isSelect = false;
                            boolean isFlag = true;
                            for (int i = 1; i < mOtherDataList.size(); i++) {
                                OtherFilterConditionTwoLevel twoLevelEntity = mOtherDataList.get(i);
                                if (twoLevelEntity == null) {
                                    continue;
                                }
                                if (twoLevelEntity.isSelect) {
                                    isFlag = false;
                                    break;
                                }
                            }
                            if (isFlag) {
                                mOtherDataList.get(0).isSelect = true;
                                notifyDataSetChanged();
                            }
                        } else {
                            // The catch-all cannot be unchecked directly. It is set back on, and
                            // the refresh redraws its box as checked.
                            mOtherDataList.get(0).isSelect = true;
                            notifyDataSetChanged();
                        }
                    }
                } else {
                    // Without a catch-all entry, each entry just mirrors its box. No refresh is
                    // needed because the box already shows the change.
                    mOtherDataList.get(id_position).isSelect = isCheck;
                }
            } else {
                for (OtherFilterConditionTwoLevel entity : mOtherDataList) {
                    if (entity == null) {
                        continue;
                    }
                    entity.isSelect = false;
                }
                mOtherDataList.get(id_position).isSelect = true;
                notifyDataSetChanged();
            }
        }
    };


}
