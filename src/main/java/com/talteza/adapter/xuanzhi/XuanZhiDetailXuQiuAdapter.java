/*
 * Lists requirement entries, each row showing a title, an optional status image and a two-column
 * grid of title-plus-description lines drawn by the inner ItemAdapter. Each row's grid gets its
 * own ItemAdapter, created together with its layout manager and given new data on every bind along
 * with the row's position. Tapping the row or any grid cell goes through clickItem, which opens
 * RequestBrandInfoDetailActivity with that entry's id under order_id.
 */
package com.talteza.adapter.xuanzhi;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.ItemXuanZhiInfo;
import com.talteza.entity.response.TitleDesc;
import com.talteza.ui.R;
import com.talteza.ui.xinban.RequestBrandInfoDetailActivity;

import java.util.List;

public class XuanZhiDetailXuQiuAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	private Context mContext;
	private List<ItemXuanZhiInfo> mRequireInfo;

	public XuanZhiDetailXuQiuAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<ItemXuanZhiInfo> list) {
		mRequireInfo = list;
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_view_xuanzhi_xuqiu_detail, null, false));
	}

	@Override
	public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
		final ItemXuanZhiInfo item = mRequireInfo.get(position);

		final TextView titleTv = (TextView) holder.getView(R.id.tv_title);
		RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_info);
		ImageView statusView = (ImageView) holder.getView(R.id.iv_status);

		// A missing layout manager marks a grid being set up for the first time, so the grid
		// layout, with vertical scrolling off, and its ItemAdapter are attached together here; the
		// cast in the later setData call relies on that adapter being present.
		if (recyclerView.getLayoutManager() == null) {
			CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(mContext, 2);
			gridLayoutManager.setCanScrollVertically(false);
			recyclerView.setLayoutManager(gridLayoutManager);
			recyclerView.setAdapter(new ItemAdapter());
		}

		// With statusInfo present the title turns dark grey and the status image is loaded;
		// without it the title turns blue and the image is hidden. Both branches set colour and
		// visibility, so recycled rows are reset.
		if (item.statusInfo != null) {
			titleTv.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
			statusView.setVisibility(View.VISIBLE);
			LibImage.getInstance().load(mContext, statusView, item.statusInfo.img);
		} else {
			titleTv.setTextColor(mContext.getResources().getColor(R.color.color_14A8FF));
			statusView.setVisibility(View.GONE);
		}
        ((ItemAdapter)recyclerView.getAdapter()).setData(item.list, position);
		titleTv.setText(item.title);

		holder.convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem(position);
			}
		});

	}

	/**
	 * Looks the entry up by position at click time, so the position captured at bind decides which
	 * id is sent.
	 */
	private void clickItem(int position) {
		Intent intent = new Intent(mContext, RequestBrandInfoDetailActivity.class);
		intent.putExtra("order_id", mRequireInfo.get(position).id);
		mContext.startActivity(intent);
	}

	@Override
	public int getItemCount() {
		return LibListUtils.isListNullorEmpty(mRequireInfo) ? 0 : mRequireInfo.size();
	}


	private class ItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        public List<TitleDesc> list;
        /**
         * Position of the outer row this grid belongs to, so a tap on any cell opens the same
         * entry as a tap on the row.
         */
        private int parentP;

        public void setData(List<TitleDesc> list, int parentP) {
            this.list = list;
            this.parentP = parentP;
            notifyDataSetChanged();
        }

		@NonNull
		@Override
		public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_view_single_text_444444, null, false));
		}

		@Override
		public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
			TitleDesc titleDesc = list.get(position);
			TextView titleTv = (TextView) holder.getView(R.id.tv_text);
			titleTv.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
			// Title and description are joined with no separator between them.
			titleTv.setText(titleDesc.title+titleDesc.desc);

			holder.convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickItem(parentP);
				}
			});
		}

		@Override
		public int getItemCount() {
			return LibListUtils.isListNullorEmpty(list) ? 0 : list.size();
		}
	}
}
