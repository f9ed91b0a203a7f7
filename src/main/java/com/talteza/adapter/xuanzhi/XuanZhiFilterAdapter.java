package com.talteza.adapter.xuanzhi;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.imageview.CustomRadiusAngleImageView;
import com.talteza.entity.response.XuanZhiListItem;
import com.talteza.ui.R;
import com.talteza.ui.xuanzhi.XuanZhiDetailActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.view.homepage.bottom.SpecialPageBottomView;

import java.util.List;

/**
 * Shows site-selection listings, each with a picture, a title and three label-and-value lines,
 * optionally followed by a single footer row. The footer is one SpecialPageBottomView built in the
 * constructor and reused for every footer holder; setData turns it off and setShowBottomView sets
 * it, both refreshing the list. A tap opens an H5 page when the data was marked H5 and the item
 * has a URL, and otherwise XuanZhiDetailActivity with the item id. A flag of 1 from the second
 * constructor hides the requirement-count line.
 */
public class XuanZhiFilterAdapter extends RecyclerView.Adapter<XuanZhiFilterAdapter.VH> {

	private Context mContext;
	private List<XuanZhiListItem> mDataList;
	private static final int ITEM_TYPE = 1;
	private static final int BOTTOM_VIEW = 2;
	private boolean mShowBottomView = false;
	private boolean mIsH5;
	private SpecialPageBottomView mBottomView;
	/**
	 * Set only by the two-argument constructor; with the default 0 the count line is left as the
	 * layout has it.
	 */
	private int flag = 0;

	public XuanZhiFilterAdapter(Context context) {
		mContext = context;
		mBottomView = new SpecialPageBottomView(mContext);
	}

	public XuanZhiFilterAdapter(Context context, int flag) {
		mContext = context;
		mBottomView = new SpecialPageBottomView(mContext);
		this.flag = flag;
	}


	public void setData(List<XuanZhiListItem> list, boolean isH5) {
		mDataList = list;
		mIsH5 = isH5;
		// New data always clears the footer, so callers must call setShowBottomView again to show
		// it.
		mShowBottomView = false;
		notifyDataSetChanged();
	}

	/**
	 * 设置是否显示加载更多
	 */
	public void setShowBottomView(boolean showBottomView) {
		mShowBottomView = showBottomView;
		notifyDataSetChanged();
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		if (viewType == ITEM_TYPE) {
			view = LayoutInflater.from(mContext).inflate(R.layout.view_item_xuanzhi, parent, false);
		}
		if (viewType == BOTTOM_VIEW) {
			view = mBottomView;
		}

		if (view == null ) {
			view = LayoutInflater.from(mContext).inflate(R.layout.view_item_xuanzhi, parent, false);
		}
		VH vh = new VH(view);
		return vh;
	}

	@Override
	public int getItemViewType(int position) {
		// With an empty list and the footer on, getItemCount is 1 and position 0 is the footer,
		// since 0 is not below size 0.
		if (position < mDataList.size()) {
			return ITEM_TYPE;
		}
		return BOTTOM_VIEW;
	}
	
	@Override
	public void onBindViewHolder(VH holder, int position) {
		if (getItemViewType(position) == BOTTOM_VIEW) {
			//底部分页布局
			return;
		}
		final XuanZhiListItem item = mDataList.get(position);

		// The divider is hidden only under the last listing, counted from the data list rather
		// than from getItemCount, so it stays hidden even when a footer follows.
		if (position == mDataList.size() -1) {
			holder.mDivider.setVisibility(View.GONE);
		} else {
			holder.mDivider.setVisibility(View.VISIBLE);
		}
		
		LibImage.getInstance().load(mContext, holder.mImageView, item.img, R.drawable.pic_error_224_146);
		holder.mTitleTv.setText(item.title);
		holder.mAreaTv.setText(getStr(mContext.getString(R.string.str_expect_rent_area), item.cover, R.color.color_4a4a4a, R.color.color_FF7500));
		holder.mRentTv.setText(getStr(mContext.getString(R.string.str_rent_danjia_price), item.price, R.color.color_4a4a4a, R.color.color_FF7500));
		holder.mSumTv.setText(getStr("选址需求", item.numStr, R.color.color_4a4a4a, R.color.color_FF7500));
		if (flag == 1) {
			holder.mSumTv.setVisibility(View.GONE);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String url = item.mUrl;
				// The H5 path needs both mIsH5 and a non-empty mUrl; otherwise the native detail
				// page opens with the item id, and FLAG_ACTIVITY_SINGLE_TOP reuses that page if it
				// is already on top.
				if (mIsH5 && !TextUtils.isEmpty(item.mUrl)) {
					if (TextUtils.isEmpty(url)) {
						return;
					}
					JumpUtils.jumpX5H5Activity(mContext, url);
					return;
				}

				Intent intent = new Intent(mContext, XuanZhiDetailActivity.class);
				intent.putExtra("id", item.id);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mContext.startActivity(intent);
			}
		});
		
	}
	
	
	@Override
	public int getItemCount() {
		return mDataList == null ? 0 : (mDataList.size() + (mShowBottomView ? 1 : 0));
	}

	/**
	 * Builds tip in the tipRes colour, then, if data is present, two spaces and data in the
	 * dataRes colour. For tip "AB" and data "100" the text is "AB  100": the tip span covers 0 to
	 * 2, len is 4 after the spaces, and the data span covers 4 to 7. An empty tip gives null, and
	 * empty data gives the tip alone.
	 */
	private SpannableStringBuilder getStr(String tip, String data, int tipRes, int dataRes){
		if (TextUtils.isEmpty(tip)) {
			return null;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(tip);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(tipRes));
		builder.setSpan(colorSpan, 0, tip.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		if (TextUtils.isEmpty(data)) {
			return builder;
		}

		builder.append("  ");
		int len = builder.length();
		builder.append(data);

		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(dataRes));
		builder.setSpan(colorSpan2, len, len + data.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		return builder;
	}

	/**
	 * The views are looked up for footer holders too but are only read for listing rows.
	 */
	public class VH extends RecyclerView.ViewHolder {
		CustomRadiusAngleImageView mImageView;
		TextView mTitleTv;
		TextView mAreaTv;
		TextView mRentTv;
		TextView mSumTv;
		View mDivider;

		VH(View itemView) {
			super(itemView);
			mImageView = itemView.findViewById(R.id.iv_house_pic);
			mTitleTv = itemView.findViewById(R.id.tv_title);
			mAreaTv = itemView.findViewById(R.id.tv_area);
			mRentTv = itemView.findViewById(R.id.tv_rent);
			mSumTv = itemView.findViewById(R.id.tv_sum);
			mDivider = itemView.findViewById(R.id.divider);
		}
	}
}
