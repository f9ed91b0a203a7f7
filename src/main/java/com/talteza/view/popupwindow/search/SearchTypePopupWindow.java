/*
 * Draws a grid of house-type choices, four per row, as a view that is shown and hidden through its
 * own visibility rather than as a PopupWindow. Each choice is a CheckBox bound to a
 * GetHouseTypeItem's isSelect flag, so selection state lives in the caller's objects. Tapping a
 * choice leaves exactly one item selected, reports it to the listener and hides the view. Tapping
 * the view_alpha area hides the view without any callback.
 */
package com.talteza.view.popupwindow.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.CustomGridLayoutManager;
import com.talteza.entity.response.GetHouseTypeItem;
import com.talteza.ui.R;

import java.util.List;

public class SearchTypePopupWindow extends RelativeLayout {

    private Context mContext;

    private SearchTypeAdapter mAdapter;

    private OnClickItemListener mListener;


    public SearchTypePopupWindow(Context mContext) {
        this(mContext, null);
    }

    public SearchTypePopupWindow(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    /**
     * Every constructor ends here, and init() inflates the layout into this view as its root.
     */
    public SearchTypePopupWindow(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        this.mContext = mContext;
        init();
    }

    public void init() {
        LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_search_type, this);
        RecyclerView listView = findViewById(R.id.rv_type);
        // Four spans per row; for example, 10 items take three rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new CustomGridLayoutManager(mContext, 4);
        listView.setLayoutManager(gridLayoutManager);
        mAdapter = new SearchTypeAdapter(mContext);
        listView.setAdapter(mAdapter);
        findViewById(R.id.view_alpha).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTypePopupWindow.this.setVisibility(GONE);
            }
        });

    }

    /**
     * Marks as selected the first non-null item whose value equals isShowing, then stops looking.
     * Other flags are left unchanged, and if nothing matches no flag changes. Example: values [1,
     * 2, 3] with isShowing 2 select the second item. A null or empty list returns early and keeps
     * the previous data.
     */
    public void setData(List<GetHouseTypeItem> dataList, int isShowing) {
        if (LibListUtils.isListNullorEmpty(dataList)) {
            return;
        }
        for (GetHouseTypeItem item : dataList) {
            if (item != null && item.value == isShowing) {
                item.isSelect = true;
                break;
            }
        }
        mAdapter.setData(dataList);
    }

    public void setOnclickListener(OnClickItemListener itemListener) {
        this.mListener = itemListener;
    }

    private class SearchTypeAdapter extends RecyclerView.Adapter<SearchTypeAdapter.VH> {

        private Context mContext;

        private List<GetHouseTypeItem> mDataList;

        public SearchTypeAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setData(List<GetHouseTypeItem> dataList) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_search_type,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            GetHouseTypeItem item = mDataList.get(position);
            if (item == null) {
                return;
            }
            // A CheckBox toggles itself when clicked; the rebind in the click handler sets it back
            // from isSelect, so tapping a checked box leaves it checked.
            holder.checkBox.setChecked(item.isSelect);
            holder.checkBox.setText(item.title);
            // The position is stored as a tag so the click handler can read it back.
            holder.checkBox.setTag(Integer.valueOf(position));
            holder.checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    // Sets exactly one flag, at pos, to true and all the others to false.
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (i == pos) {
                            mDataList.get(i).isSelect = true;
                        } else {
                            mDataList.get(i).isSelect = false;
                        }
                    }
                    notifyDataSetChanged();
                    if (mListener != null) {
                        // Receives the tapped item after its flag is set; the view hides right
                        // after.
                        mListener.onClickItem(mDataList.get(pos));
                    }
                    SearchTypePopupWindow.this.setVisibility(GONE);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 before setData runs, so an empty grid is drawn.
            return mDataList == null ? 0 : mDataList.size();
        }

        public class VH extends RecyclerView.ViewHolder {

            CheckBox checkBox;

            public VH(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.cb_item);
            }
        }
    }

    public interface OnClickItemListener {
        void onClickItem(GetHouseTypeItem value);
    }

}
