/*
 * Shows facility tiles with an icon and a name, where tapping a tile toggles its selection and
 * swaps the icon between two image URLs. Selection lives in each item's isSelect field, so the
 * list passed to setData carries the chosen tiles to whoever else holds it.
 */
package com.talteza.adapter.xuanzhi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.ItemPeiTaoClickable;
import com.talteza.ui.R;

import java.util.List;

public class PeiTaoClickableAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	private Context mContext;
	private List<ItemPeiTaoClickable> mDataList;
	
	public PeiTaoClickableAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<ItemPeiTaoClickable> list) {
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
		return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_facility, parent, false));
	}
	
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		final ItemPeiTaoClickable item = mDataList.get(position);
		// Null entries bind nothing.
		if (item == null) {
			return;
		}

		ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
		TextView textView = (TextView) holder.getView(R.id.tv_desc);

		String imgUrl;
		// Selected tiles load redImg and unselected ones load pImg, so flipping isSelect and
		// rebinding is enough to change the icon.
		if (item.isSelect) {
			imgUrl = item.redImg;
		} else {
			imgUrl = item.pImg;
		}
		LibImage.getInstance().load(mContext, imageView, imgUrl);
		textView.setText(item.name);
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Rebinding all rows redraws the tapped tile with its new image.
				item.isSelect = !item.isSelect;
				notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return LibListUtils.isListNullorEmpty(mDataList) ? 0 : mDataList.size();
	}
}
