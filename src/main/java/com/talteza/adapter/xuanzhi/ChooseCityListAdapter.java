/*
 * Lists picker groups, where each row holds its own nested vertical RecyclerView showing that
 * group's child entries through a ChooseCityListItemAdapter. setData replaces the outer list and
 * refreshes every row.
 */
package com.talteza.adapter.xuanzhi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;

import java.util.List;

/**
 * 选择商圈
 */
public class ChooseCityListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	private Context mContext;
	private List<PickerItem> mDataList;

	public ChooseCityListAdapter(Context context) {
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
		return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_choose_city, parent, false));
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		// The group's own list field holds the child entries shown inside this row.
		PickerItem pickerItem = mDataList.get(position);
		RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.item_recyclerview);
		// A recycled row keeps its layout manager and inner adapter, so both are created only the
		// first time a row's nested list is bound. Later binds only swap in the group's items
		// through setData, which refreshes the inner list.
		if (recyclerView.getLayoutManager() == null) {
			recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		}
		ChooseCityListItemAdapter innerAdapter;
		if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof ChooseCityListItemAdapter) {
			innerAdapter = (ChooseCityListItemAdapter) recyclerView.getAdapter();
		} else {
			innerAdapter = new ChooseCityListItemAdapter(mContext);
			recyclerView.setAdapter(innerAdapter);
		}
		innerAdapter.setData(pickerItem.list);
	}

	@Override
	public int getItemCount() {
		// A null or empty list shows no rows.
		return LibListUtils.isListNullorEmpty(mDataList) ? 0 : mDataList.size();
	}
}
