/*
 * Shows the chosen photos in a grid and adds one extra "choose picture" cell at the end while the
 * photo count is below the limit. Tapping that cell opens a CameraDialog that reports to a
 * ChoosePicListener. Photo cells load their image from the entry's url, show the cover label on
 * the first cell, and pass delete, tap and long-press to the registered OnItemClickListener. The
 * adapter keeps the caller's list by reference, and it keeps its own limit and the
 * ChoosePicListener's limit the same.
 */
package com.talteza.view.luru.editpic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.interf.ChoosePicListener;
import com.talteza.ui.R;
import com.talteza.utils.DialogUtils.CameraDialog;

import java.util.List;

/**
 * 封装点击发布房源的时候选择图片的方法
 */

public class DragImageAdapter extends RecyclerView.Adapter<DragImageAdapter.VH> {

    /**
     * Callbacks for photo cells. The position passed is the one captured when the cell was last
     * bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(RecyclerView.ViewHolder viewHolder);

        void onDeleteClick(View v, int position);
    }

    private Context mContext;
    private OnItemClickListener mListener;
    private List<PhotoEnty> mDataList;

    private final int TYPE_PIC_SELECTED = 1; // 已经选择的图片
    private final int TYPE_CHOOSE = 2; // 选择图片的按钮

    /**
     * Inflated once and reused for every choose-type holder. VH compares against this instance by
     * identity to skip looking up photo-cell views.
     */
    private View mChoosePicView;
    private ChoosePicListener mChoosePicListener;
    /**
     * Created on the first tap of the choose cell and reused after that.
     */
    private CameraDialog mDialog;
    /**
     * Default limit of 20. It also caps getItemCount, so photos beyond it are not shown.
     */
    private int MAX_IMAGE_COUNT = 20;

    public DragImageAdapter(Context context) {
        mContext = context;
        mChoosePicListener = new ChoosePicListener(mContext);
        mChoosePicListener.setMaxImage(MAX_IMAGE_COUNT);

        // A null parent means the view gets no layout params from the RecyclerView when it is
        // inflated.
        mChoosePicView = LayoutInflater.from(mContext).inflate(R.layout.view_item_publish_pic, null, false);
    }

    /**
     * Keeps the list reference rather than a copy, so later changes to the caller's list show
     * after a notify call.
     */
    public void setData(List<PhotoEnty> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * Values of zero or less are ignored. Otherwise the adapter and the picker get the same limit.
     */
    public void setMaxImageCount(int maxCount) {
        if(maxCount<=0) {
            return;
        }
        MAX_IMAGE_COUNT = maxCount;
        mChoosePicListener.setMaxImage(maxCount);
    }

    public String getCameraPath() {
        return mChoosePicListener.getCameraPath();
    }

    public void setUpLoadImageList(List<PhotoEnty> list) {
        mChoosePicListener.setUpLoadImageList(list);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CHOOSE) {
            return new VH(mChoosePicView);
        }
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_publish_selected_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        if (getItemViewType(position) == TYPE_CHOOSE) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDialog == null) {
                        mDialog = new CameraDialog(mContext);
                        mDialog.setCameraDialogListener(mChoosePicListener.getListener());
                    }
                    mDialog.show();
                }
            });
        } else if (getItemViewType(position) == TYPE_PIC_SELECTED) {
            LibImage.getInstance().load(mContext, holder.mImageView, mDataList.get(position).url);
            // 设置标签封面
            holder.mFengmianTv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.mDelPicRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onDeleteClick(view, position);
                    }
                }
            });
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(view, position);
                    }
                }
            });
            // The long press is handed to the listener, which starts the drag. The drag is not
            // started here.
            holder.mImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mListener != null) {
                        mListener.onItemLongClick(holder);
                    }
                    // Returning true consumes the long click so the item click does not also fire.
                    return true;
                }
            });
        }
    }

    /**
     * Examples with the limit at 20: a null or empty list gives 1, the choose cell only; 3 photos
     * give 4; 20 or 25 photos give 20, with no choose cell.
     */
    @Override
    public int getItemCount() {
        // 没有照片
        if (LibListUtils.isListNullorEmpty(mDataList)) {
            return 1;
        }
        // 照片已经超过最大照片数，也就是不显示选择图片的item
        if(mDataList.size()>=MAX_IMAGE_COUNT) {
            return MAX_IMAGE_COUNT;
        }
        if (mDataList != null) {
            return mDataList.size() + 1;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A count of 1 means either an empty list, which needs the choose cell, or a limit of 1
        // with a photo present, which needs a photo cell.
        if (getItemCount() == 1) {
            return (!LibListUtils.isListNullorEmpty(mDataList) ? TYPE_PIC_SELECTED : TYPE_CHOOSE);
        }
        // At or over the limit every shown position is a photo.
        if(!LibListUtils.isListNullorEmpty(mDataList) && mDataList.size()>=MAX_IMAGE_COUNT) {
            return TYPE_PIC_SELECTED;
        }
        // Otherwise the choose cell sits at index size. For example, with 3 photos, positions 0 to
        // 2 are photos and position 3 is the choose cell.
        return (position == mDataList.size() ? TYPE_CHOOSE : TYPE_PIC_SELECTED);
    }

    /**
     * For the shared choose view these fields stay null, so binding the choose type must not touch
     * them.
     */
    public class VH extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private RelativeLayout mDelPicRl; //删除图片
        private TextView mFengmianTv;

        public VH(View itemView) {
            super(itemView);
            if (itemView == mChoosePicView) {
                return;
            }
            mImageView = itemView.findViewById(R.id.iv_pic);
            mDelPicRl = itemView.findViewById(R.id.rl_delete_pic);
            mFengmianTv = itemView.findViewById(R.id.tv_fengmian);
        }
    }

    /**
     * May stay null. Each click handler checks for null before calling it.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
