/*
 * Lists brand search results by title. Tapping one first tells the optional listener and then
 * opens PingPaiXuanZhiFindHouseActivity for that brand, passing the brand id under the extra key
 * brand_id.
 */
package com.talteza.adapter.xuanzhi;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.ItemPingPaiSearch;
import com.talteza.ui.R;
import com.talteza.ui.findhouse.PingPaiXuanZhiFindHouseActivity;

import java.util.List;

public class PingPaiSearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	private Context mContext;
	private List<ItemPingPaiSearch> mDataList;
	private OnCommunityAdapterListener mListener;

	public PingPaiSearchAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<ItemPingPaiSearch> list) {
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
		return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_pingpai_search, parent, false));
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		final ItemPingPaiSearch item = mDataList.get(position);
		// Null entries are skipped at bind time and get no text or click handler.
		if (item == null) {
			return;
		}

		TextView mTextView = (TextView) holder.getView(R.id.tv_name);
		mTextView.setText(item.title);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is optional; navigation runs after it whether or not one is set.
				if (mListener != null) {
					mListener.onItemClick(item);
				}

				Intent intent = new Intent(mContext, PingPaiXuanZhiFindHouseActivity.class);
				intent.putExtra("brand_id", item.id);//品牌ID
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		// Only null is checked here; an empty list simply gives 0.
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * Callback for a tapped result, receiving the bound item before navigation starts.
	 */
	public interface OnCommunityAdapterListener {
		void onItemClick(ItemPingPaiSearch item);
	}

	public void setOnCommunityAdapterListener(OnCommunityAdapterListener listener) {
		this.mListener = listener;
	}
}
