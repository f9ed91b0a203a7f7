/*
 * Shows the child entries of one picker group as rows with a name, a checkbox and a divider, and
 * tapping a row flips that entry's isSelect flag. The flag is written on the PickerItem object
 * itself, so the selection stays in the list handed to setData and in anything else holding the
 * same objects.
 */
package com.talteza.adapter.xuanzhi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;

import java.util.List;

public class ChooseCityListItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	private Context mContext;
	private List<PickerItem> mDataList;

	public ChooseCityListItemAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<PickerItem> list) {
		mDataList = list;
		notifyDataSetChanged();
	}

	/**
	 * 接受参数：ViewGroup parent, int viewType
	 * 返回参数：ViewHolder实例
	 * 作    用：创建ViewHolder，并且将其布局文件引入
	 */
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_item_choose_city, parent, false));
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		final PickerItem pickerItem = mDataList.get(position);
		View divider = holder.getView(R.id.divider);
		TextView tvName = (TextView) holder.getView(R.id.tv_name);
		CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_checkbox);

		// The divider is hidden under the last row only; with 4 entries, position 3 hides it and
		// positions 0 to 2 show it.
		divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

		tvName.setText(pickerItem.name);

		// The checkbox state is redrawn from isSelect on each bind rather than kept by the
		// CheckBox, so recycled rows show the right state.
		if (pickerItem.isSelect) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}

		// The click toggles the captured entry and then rebinds every row so its checkbox follows
		// the new flag.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pickerItem.isSelect = !pickerItem.isSelect;
				notifyDataSetChanged();
			}
		});

	}

	@Override
	public int getItemCount() {
		return LibListUtils.isListNullorEmpty(mDataList) ? 0 : mDataList.size();
	}
}
