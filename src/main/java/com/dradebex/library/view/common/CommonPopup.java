/*
 * A full-screen PopupWindow that shows a vertical list of strings at the bottom of the window and
 * reports which row was tapped. The constructor inflates the layout, wires the RecyclerView to the
 * inner adapter and builds the window. Callers then pass the strings to initData, register a
 * listener and call show. The outer class and the adapter share mLastSelect, which marks the row
 * drawn in the highlight colour. Tapping a row or the empty area around the list dismisses the
 * popup.
 */
package com.dradebex.library.view.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.R;

import java.util.List;

/**
 * 底部的弹窗
 */
public class CommonPopup implements View.OnClickListener{
	/**
	 * The adapter also uses this Context for inflation and colours.
	 */
	private Context mContext;
	private PopupWindow mPopupWindow;

	private ChooseValueAdapter mAdapter;


	/**
	 * 数据list
	 */
	private List<String> mDataList;

	/**
	 * 高度占了屏幕的百分比
	 */
	private static final float OCCUPY_SCREEN_HEIGHT = 0.4f;

	/**
	 * 上次选择的位置
	 */
	private int mLastSelect = 0;

	private OnClickItemListener mListener;

	/**
	 * The window is created last, but the click lambdas read mPopupWindow only later, when a tap
	 * happens, so it is set by then.
	 */
	public CommonPopup(final Context context) {
		mContext = context;
		View contentView = LayoutInflater.from(context).inflate(R.layout.view_common_popupwindow_choose_value, null);


		// 点击外围关闭
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});


		RecyclerView rvType = (RecyclerView) contentView.findViewById(R.id.rv_type);
		rvType.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapter = new ChooseValueAdapter(mContext);
		// When the navigation bar is visible, a bottom margin equal to its height keeps the last
		// rows from being drawn under it, since clipping is off.
		if(StatusBarUtils.is_NavBar_visible){
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) rvType.getLayoutParams();
			rl.bottomMargin = StatusBarUtils.getNavigationBarHeight(context);
			rvType.setLayoutParams(rl);
		}
		rvType.setAdapter(mAdapter);

		initPopupwindow(contentView);
	}

	/**
	 * The window is focusable and the same size as the screen. A non-null background drawable is
	 * set because older Android versions need one for outside touches and the back key to dismiss
	 * a PopupWindow.
	 */
	private void initPopupwindow(View view) {
		// MATCH_PARENT for both width and height. true makes the popup focusable.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(0);
		// Clipping is disabled so the window can extend over the system bars.
		mPopupWindow.setClippingEnabled(false);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable
				(mContext.getResources(), (Bitmap) null));
	}

	/**
	 * A null or empty list is ignored, so whatever list was shown before stays. The list is stored
	 * by reference, not copied.
	 */
	public void initData(List<String> dataList) {
		if (LibListUtils.isListNullorEmpty(dataList)) {
			return;
		}
		mDataList = dataList;
		mAdapter.setData(mDataList);
	}

	/**
	 * The anchor only supplies the window token. The popup is placed at the bottom of the screen
	 * with no offset.
	 */
	public void show(View anchor) {
		mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
	}


	public void setOnclickListener(OnClickItemListener listener) {
		mListener = listener;
	}

	/**
	 * Inner, not static, so it can reach mLastSelect, mListener and mPopupWindow of the enclosing
	 * popup.
	 */
	private class ChooseValueAdapter extends RecyclerView.Adapter<ChooseValueAdapter.VH> {
		private Context mContext;

		private List<String> mDataList;

		public ChooseValueAdapter(Context context) {
			mContext = context;
		}

		public class VH extends RecyclerView.ViewHolder {
			public View divider;
			public TextView mTextView;

			public VH(View itemView) {
				super(itemView);
				divider = itemView.findViewById(R.id.divider);
				mTextView = (TextView) itemView.findViewById(R.id.tv_value);
			}
		}

		public void setData(List<String> dataList) {
			mDataList = dataList;
			notifyDataSetChanged();
		}

		@Override
		public VH onCreateViewHolder(ViewGroup viewGroup, int type) {
			return new VH(
					LayoutInflater.from(mContext).inflate(R.layout.view_item_choose_value, viewGroup,
							false));
		}

		@Override
		public void onBindViewHolder(VH vh, final int position) {
			// Assumes setData ran first; getItemCount returns 0 while mDataList is null, so no
			// bind happens before that.
			vh.mTextView.setText(mDataList.get(position));
			// mLastSelect starts at 0, so the first row is highlighted before any choice is made.
			vh.mTextView.setTextColor(position == mLastSelect ?
					mContext.getResources().getColor(R.color.color_FF7500) :
					mContext.getResources().getColor(R.color.color_444444));
			// 最后一个条目不需要分割线
			if (position == getItemCount() - 1) {
				vh.divider.setVisibility(View.GONE);
			} else {
				vh.divider.setVisibility(View.VISIBLE);
			}

			vh.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The order is: close the window, record the pick, tell the listener the
					// index, then rebind every row so the highlight moves.
					mPopupWindow.dismiss();
					mLastSelect = position;
					if (mListener != null) {
						mListener.onClickItem(position);
					}
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return mDataList == null ? 0 : mDataList.size();
		}
	}

	/**
	 * Receives the 0-based index into the list that was passed to initData.
	 */
	public interface OnClickItemListener {
		public void onClickItem(int selectPosition);
	}
}
