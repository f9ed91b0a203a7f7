/*
 * Shows one row per album, each with a name(count) title and a nested three-column image grid
 * driven by ImageClassifyAlbumItemAdapter. Each view holder builds its grid's layout manager,
 * decoration and child adapter once. Binding then only pushes that album's images and its row
 * position into the child adapter. A tap on an image travels from the child adapter through
 * mImageClickListener to the OnItemClickListener set here, carrying both the album position and
 * the image position.
 */
package com.talteza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.ClassifyAlbum;
import com.talteza.ui.R;
import com.talteza.view.utils.CommonDecoration;

import java.util.List;

public class ImageClassifyAlbumAdapter extends RecyclerView.Adapter<ImageClassifyAlbumAdapter.VH> {
    private Context mContext;
    private List<ClassifyAlbum> mDataList;
    private RecyclerView mParentRecyclerView;
    private OnItemClickListener mListener;
    public ImageClassifyAlbumAdapter(Context context, RecyclerView parentRecyclerView) {
        mContext = context;
        mParentRecyclerView = parentRecyclerView;
    }

    public void setData(List<ClassifyAlbum> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_classify_album, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final ClassifyAlbum classifyAlbum = mDataList.get(position);
        // An album named Kitchen with num 4 shows as Kitchen(4).
        holder.mSubTitleTv.setText(classifyAlbum.name + "(" + classifyAlbum.num + ")");
        ImageClassifyAlbumItemAdapter adapter = (ImageClassifyAlbumItemAdapter) holder.mItemRecyclerView.getAdapter();
        adapter.setData(classifyAlbum.list);
        // Set again on every bind because a recycled grid may last have shown another album, so
        // clicks report the album now bound.
        adapter.setOnItemClickListener(position, mImageClickListener);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows.
        return LibListUtils.isListNullorEmpty(mDataList) ? 0 : mDataList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        TextView mSubTitleTv;
        RecyclerView mItemRecyclerView;

        public VH(View itemView) {
            super(itemView);
            mSubTitleTv = itemView.findViewById(R.id.tv_sub_title);
            mItemRecyclerView = itemView.findViewById(R.id.recycler_view_item);
            // Decoration and layout are set here rather than in onBindViewHolder, so recycling
            // does not stack another decoration on each bind.
            CommonDecoration itemDecoration = new CommonDecoration(LibDensityUtils.dp2px(5.0F), 3);
            mItemRecyclerView.addItemDecoration(itemDecoration);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            mItemRecyclerView.setLayoutManager(gridLayoutManager);
            ImageClassifyAlbumItemAdapter adapter = new ImageClassifyAlbumItemAdapter(mContext);
            mItemRecyclerView.setAdapter(adapter);
        }
    }

    private ImageClassifyAlbumItemAdapter.OnItemClickListener mImageClickListener = new ImageClassifyAlbumItemAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int parentPosition, int position) {
            // Image taps are dropped while no outer listener is set.
            if (mListener != null) {
                mListener.onItemClick(parentPosition, position);
            }
        }
    };

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int parentPosition, int childPosition);
    }
}
