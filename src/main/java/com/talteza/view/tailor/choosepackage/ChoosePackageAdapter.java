/*
 * Drives the package-choosing screen. Position 0 is a single TailorHeader view, and each later
 * position is a package group with a nested vertical list run by its own
 * ChoosePackageGroupItemAdapter. Every inner adapter created is kept in mItemAdapterList, so the
 * outer adapter can allow one selection across all groups. A tap inside a group clears every inner
 * adapter's selections through the shared listener, marks the tapped item and rebinds the whole
 * outer list. validatePackageData and getCustomInfoInput read back the chosen package and the
 * header's input.
 */
package com.talteza.view.tailor.choosepackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.input.TailorFindHouseInput;
import com.talteza.entity.response.TailorPackageGroupItem;
import com.talteza.entity.response.TailorPackageItem;
import com.talteza.ui.R;
import com.talteza.view.tailor.tailorheader.TailorHeader;

import java.util.ArrayList;
import java.util.List;

public class ChoosePackageAdapter extends RecyclerView.Adapter<ChoosePackageAdapter.VH> {

    private final int HEADER = 1;
    private final int ITEM = 2;

    /**
     * Groups from setData, kept by reference; null means only the header row is shown.
     */
    private List<TailorPackageGroupItem> mDataList;
    private Context mContext;
    /**
     * Grows by one for each group holder built and is never trimmed here, so it also covers
     * holders that are later recycled.
     */
    private List<ChoosePackageGroupItemAdapter> mItemAdapterList;
    private TailorHeader mHeader;

    public ChoosePackageAdapter(Context context) {
        mContext = context;
        mHeader = new TailorHeader(mContext);
        mItemAdapterList = new ArrayList<>();
    }

    public void setData(List<TailorPackageGroupItem> data) {
        mDataList = data;
        notifyDataSetChanged();
    }


    @Override
    public ChoosePackageAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            //添加Header
            return new ChoosePackageAdapter.VH(mHeader);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_tailor_choose_package, parent, false);
        return new ChoosePackageAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(ChoosePackageAdapter.VH holder, int position) {
        if (getItemViewType(position) == HEADER) {
            return;
        }
        // For example, position 2 reads group index 1.
        TailorPackageGroupItem item = mDataList.get(position - 1); //这里-1因为有header
        if (item == null) {
            return;
        }
        holder.mTitleTv.setText(item.title);
        holder.mTitleDescTv.setText(item.desc);

        // The inner adapter was stored as the nested list's tag when the holder was built. A
        // recycled holder reuses it and only receives this group's items.
        ChoosePackageGroupItemAdapter itemAdapter =
                (ChoosePackageGroupItemAdapter) holder.mRecycler.getTag();
        itemAdapter.setOnItemClickListener(listener);
        itemAdapter.setData(item.list);
    }

    @Override
    public int getItemCount() {
        // Three groups give 4 rows, and with no data the header row still shows.
        return mDataList != null ? mDataList.size() + 1 : 1;//header
    }

    /**
     * Shared by every inner adapter. A tap first clears all groups, and after the item is marked
     * the whole outer list is rebound so the previous selection's background is redrawn.
     */
    private ChoosePackageGroupItemAdapter.OnItemClickListener listener = new ChoosePackageGroupItemAdapter.OnItemClickListener() {
        @Override
        public void onItemClick() {
            cancelAllItem();
        }

        @Override
        public void notifyAllData() {
            notifyDataSetChanged();
        }
    };

    /**
     * Collects the selected item from each inner adapter and returns it only when there is exactly
     * one. No selection, or selections in two groups, gives null, as does an empty adapter list.
     */
    public TailorPackageItem validatePackageData() {
        if (LibListUtils.isListNullorEmpty(mItemAdapterList)){
            return null;
        }
        List<TailorPackageItem> itemList = new ArrayList<>();
        for (ChoosePackageGroupItemAdapter adapter : mItemAdapterList) {
            if (adapter == null) {
                continue;
            }
            TailorPackageItem item = adapter.getSelectedItem();
            if (item == null) {
                continue;
            }
            itemList.add(item);
        }
        return itemList.size() == 1 ? itemList.get(0) : null;
    }

    public TailorFindHouseInput getCustomInfoInput(){
        return mHeader == null ? null : mHeader.validateData();
    }
    /**
     * Only clears the isSelected flags; the redraw comes from the caller's notifyAllData.
     */
    private void cancelAllItem() {
        if (LibListUtils.isListNullorEmpty(mDataList)) {
            return;
        }
        for (ChoosePackageGroupItemAdapter item : mItemAdapterList) {
            if (item == null) {
                continue;
            }
            item.cancelAllSelected();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        } else {
            return ITEM;
        }
    }

    public class VH extends RecyclerView.ViewHolder {
        public TextView mTitleTv;
        public TextView mTitleDescTv;
        public RecyclerView mRecycler;

        public VH(View itemView) {
            super(itemView);
            // The header holder keeps null view fields, and onBindViewHolder returns for the
            // header before it reads them.
            if (mHeader == itemView) {
                //添加Header
                return;
            }
            mTitleTv = itemView.findViewById(R.id.tv_title);
            mTitleDescTv = itemView.findViewById(R.id.tv_title_desc);
            mRecycler = itemView.findViewById(R.id.rv_choose_package);

            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecycler.setLayoutManager(manager);

            ChoosePackageGroupItemAdapter adapter = new ChoosePackageGroupItemAdapter(mContext);
            mItemAdapterList.add(adapter);
            mRecycler.setTag(adapter);
            mRecycler.setAdapter(adapter);
        }
    }
}
