/*
 * Shows a list of nearby places, each row with its name, address, distance and a wrapped run of
 * coloured tag labels, optionally followed by one footer row. The footer is a single
 * SpecialPageBottomView built in the constructor and handed back by onCreateViewHolder whenever
 * the footer type is asked for. setData and setShowBottomView only store their values and do not
 * notify, so the caller must refresh the adapter after either. getItemCount and getItemViewType
 * together place the footer: any position at or past the data size is the footer.
 */
package com.talteza.adapter.xuanzhi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.dradebex.library.view.common.HouseListItemView;
import com.talteza.entity.response.ItemPeitaoLoc;
import com.talteza.ui.R;
import com.talteza.view.homepage.autolinerecycler.AutoChangeLinesView;
import com.talteza.view.homepage.bottom.SpecialPageBottomView;

import java.util.List;

/**
 * 周边配套adapter
 */
public class AroundPeiTaoAdapter extends RecyclerView.Adapter<AroundPeiTaoAdapter.VH> {

    private Context mContext;
    private List<ItemPeitaoLoc> mDataList;
    private OnXuanZhiAdapterListener mListener;
    private static final int COMMON_ITEM = 1;
    private static final int BOTTOM_VIEW = 2;
    /**
     * Adds one extra position after the data when true, but has no effect while the list is null
     * or empty, because getItemCount then returns 0.
     */
    private boolean mShowBottomView = false;
    /**
     * One view instance shared by every footer holder this adapter creates.
     */
    private SpecialPageBottomView mBottomView;

    public AroundPeiTaoAdapter(Context context) {
        mContext = context;
        mBottomView = new SpecialPageBottomView(mContext);
    }

    public AroundPeiTaoAdapter setData(List<ItemPeitaoLoc> list) {
        mDataList = list;
        return this;
    }

    /**
     * 设置是否显示加载更多
     */
    public void setShowBottomView(boolean showBottomView) {
        mShowBottomView = showBottomView;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == COMMON_ITEM) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_view_peitao_list, parent, false);
        }
        if (viewType == BOTTOM_VIEW) {
            view = mBottomView;
        }
        // Any view type other than the two constants falls back to a plain HouseListItemView, so a
        // holder is always returned.
        if (view == null) {
            view = new HouseListItemView(mContext);
        }
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 places and the footer on, getItemCount is 4, so positions 0 to 2 give COMMON_ITEM
        // and position 3 gives BOTTOM_VIEW.
        if (position < mDataList.size()) {
            return COMMON_ITEM;
        }
        return BOTTOM_VIEW;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The footer holder binds nothing, and its VH fields are not read.
        if (getItemViewType(position) == BOTTOM_VIEW) {
            //底部分页布局
            return;
        }
        ItemPeitaoLoc loc = mDataList.get(position);
        holder.mTitleTv.setText(loc.name);
        holder.mAddressTv.setText(loc.address);
        holder.mDistanceTv.setText(loc.distance);
        setAutoChangeData(holder.mAutoLinesView, loc.tags);
        // Visibility is set on every bind, GONE for a null or empty address, so a recycled row
        // does not keep the previous row's state.
        holder.mAddressTv.setVisibility(TextUtils.isEmpty(loc.address) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // Null or empty data gives 0 rows even with the footer on, so the footer never shows
        // alone.
        return LibListUtils.isListNullorEmpty(mDataList) ? 0 : mDataList.size() + (mShowBottomView ? 1 : 0);
    }

	public void setAutoChangeData(AutoChangeLinesView view, List<NewArrivalItemFont> list) {
		// The old tags go first, so a recycled row shows no tags of the place it showed before.
		view.removeAllViews();
		if (LibListUtils.isListNullorEmpty(list)) {
			return;
		}
		// Null entries in the tag list are skipped and add no label.
		for (NewArrivalItemFont font : list) {
			if (font == null) {
				continue;
			}
			TextView tv = new TextView(mContext);
			tv.setText(font.title);
			tv.setTextSize(12);
			// fontColor and backgroundColor are colour strings such as "#RRGGBB"; one that
			// Color.parseColor cannot parse leaves the default colour.
			Integer fontColor = LibStringUtils.parseColorOrNull(font.fontColor);
			if (fontColor != null) {
				tv.setTextColor(fontColor);
			}
			Integer bgColor = LibStringUtils.parseColorOrNull(font.backgroundColor);
			if (bgColor != null) {
				tv.setBackgroundColor(bgColor);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each label gets 15dp to its right and 10dp below it, and the padding that follows
			// adds 12dp left and right and 5dp top and bottom inside it.
			layoutParams.setMargins(0, 0, LibDensityUtils.dp2px(15), LibDensityUtils.dp2px(10));
			tv.setLayoutParams(layoutParams);
			int space1 = LibDensityUtils.dp2px(12);
			int space2 = LibDensityUtils.dp2px(5);
			tv.setPadding(space1, space2, space1, space2);
			view.addView(tv);
		}
	}

	/**
	 * Looks up the four row views once per holder; for the footer the lookups run against the
	 * footer view and the fields are never read.
	 */
	public class VH extends RecyclerView.ViewHolder {
		AutoChangeLinesView mAutoLinesView;

		TextView mTitleTv;
		TextView mAddressTv;
		TextView mDistanceTv;
		public VH(View itemView) {
			super(itemView);
			mTitleTv = itemView.findViewById(R.id.tv_title);
			mAddressTv = itemView.findViewById(R.id.tv_address);
			mDistanceTv = itemView.findViewById(R.id.tv_distance);
			mAutoLinesView = itemView.findViewById(R.id.auto_change_lines_view);
		}
	}

	public interface OnXuanZhiAdapterListener {
		void onDeleteClick();
	}

	public void setOnXuanZhiAdapterListener(OnXuanZhiAdapterListener listener) {
		mListener = listener;
	}
}
