/*
 * Wraps a four-column grid of photos around one list that this view owns. The adapter and the drag
 * callback share that same list instance, so adding, deleting, reordering and cropping all change
 * the same data. Tapping a photo starts a crop: web urls go through CropUtils, and local paths are
 * sent straight to CropHandler, which launches UCrop to write a PNG in the cache directory.
 * cropSuccess then replaces the photo at the saved position. upLoadSuccess records the server path
 * on matching entries, and onDragListener reports drag state and deletions.
 */
package com.talteza.view.luru.editpic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.LibImageUtils;
import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.yalantis.ucrop.UCrop;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.entity.response.UploadImageResponse;
import com.talteza.ui.R;
import com.talteza.utils.CropUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DragSquareView extends RelativeLayout {

    private Context mContext;

    private ItemTouchHelper itemTouchHelper;
    private RecyclerView mRecyclerView;
    private DragImageAdapter mAdapter;
    private List<PhotoEnty> mUpLoadedImageList;
    /**
     * Handles crop messages, where obj is the file path and arg1 is the grid position.
     */
    private CropHandler mHandler;
    /**
     * Written when a crop is launched and read in cropSuccess, so only the most recent crop
     * position is remembered.
     */
    private int mCropPosition; //裁剪的位置
    private onDragListener mDragListener;

    public DragSquareView(Context context) {
        this(context, null);
    }

    public DragSquareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragSquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mHandler = new CropHandler(this);
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_drag_move, this);
        // Created once and never reassigned, so the adapter and the drag callback keep pointing at
        // it.
        mUpLoadedImageList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mAdapter = new DragImageAdapter(mContext);
        // A GridLayoutManager is needed because the drag callback gives drag flags only to grid
        // layouts.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 4); //四列
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        //图片的点击事件处理
        mAdapter.setOnItemClickListener(new DragImageAdapter.OnItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                deletePic(position);
            }

            @Override
            public void onItemClick(View view, int position) {
                // Only photo cells report taps, so this position indexes the list.
                String url = mUpLoadedImageList.get(position).url;
                //如果是网络图片，先下载网络图片，然后裁剪本地图片
                if (url.startsWith("http")) {
                    CropUtils.startCropWebImage(mContext, url, mHandler, position);
                }
                else {
                    //如果是本地图片，直接裁剪
                    Message message = Message.obtain();
                    // Any value other than -1 gets past the handler's check.
                    message.what = 1;
                    message.arg1 = position;
                    message.obj = url;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        });

        // Gets the same list instance as the adapter, so a drag reorders the data the adapter
        // shows.
        DragRecyclerCallBack swipeDragCallback = new DragRecyclerCallBack(mUpLoadedImageList, mAdapter);
        itemTouchHelper = new ItemTouchHelper(swipeDragCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mAdapter.setData(mUpLoadedImageList);
        swipeDragCallback.setDragListener(new DragRecyclerCallBack.DragListener() {
            @Override
            public void dragState(boolean isStart, RecyclerView.ViewHolder holder) {
                //手指拖动监听
                if (holder == null) return;
                if (isStart) {
                    holder.itemView.setScaleX(1.1f);
                    holder.itemView.setScaleY(1.1f);
                    holder.itemView.setAlpha(0.8f);
                } else {
                    holder.itemView.setScaleX(1f);
                    holder.itemView.setScaleY(1f);
                    holder.itemView.setAlpha(1f);
                }
                if(mDragListener!=null) {
                    mDragListener.onDrag(isStart);
                }
            }

            @Override
            public void deleteState(RecyclerView.ViewHolder holder) {

            }

            @Override
            public void clearView() {

            }
        });
    }

    /**
     * Removes the first matching entry, rebinds everything, then reports the removed photo to the
     * host.
     */
    private void deletePic(int position) {
        PhotoEnty mPhoto = mUpLoadedImageList.get(position);
        mUpLoadedImageList.remove(mPhoto);
        mAdapter.notifyDataSetChanged();
        if (mDragListener != null) {
            mDragListener.onDelete(mPhoto);
        }
    }
    public void setMaxImageCount(int maxCount) {
        if(maxCount<=0) {
            return;
        }
        mAdapter.setMaxImageCount(maxCount);
    }

    /**
     * Appends to the end. If the list goes past the limit, the adapter hides the extra entries.
     */
    public void setUpLoadImage(PhotoEnty localImage) {
        mUpLoadedImageList.add(localImage);
        mAdapter.setUpLoadImageList(mUpLoadedImageList);
        mAdapter.notifyDataSetChanged();
    }

    public void setUpLoadImageList(List<PhotoEnty> list) {
        // Clears and refills the list instead of replacing it, so shared references stay valid.
        mUpLoadedImageList.clear();
        mUpLoadedImageList.addAll(list);
        mAdapter.notifyDataSetChanged();
        mAdapter.setUpLoadImageList(mUpLoadedImageList);
    }

    public List<PhotoEnty> getUpLoadedImageList() {
        return mUpLoadedImageList;
    }

    public String getCameraPath() {
        return mAdapter.getCameraPath();
    }

    /**
     * Matches an entry when the upload's name equals its url, and gives that entry the server url.
     * Every matching entry is updated.
     */
    public void upLoadSuccess(UploadImageResponse uploadImage) {
        if (LibListUtils.isListNullorEmpty(mUpLoadedImageList)) return;
        if (uploadImage == null || !uploadImage.success) {
            return;
        }
        for (PhotoEnty photo : mUpLoadedImageList) {
            if (photo == null) {
                continue;
            }
            if (uploadImage.name.equals(photo.url)) {
                photo.imageServerPath = uploadImage.originUrl;
            }
        }
    }

    public void cropSuccess(PhotoEnty photo, Uri uri) {
        // A null uri or an empty path shows a toast and leaves the list unchanged.
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            LibToast.showToast(mContext, "裁剪失败");
            return;
        }
        // deletePic also sends the old photo to onDelete. The new photo is then inserted at the
        // same index, so the order is kept.
        deletePic(mCropPosition);
        mUpLoadedImageList.add(mCropPosition, photo);
        mAdapter.setUpLoadImageList(mUpLoadedImageList);
    }

    public interface onDragListener {
        void onDrag(boolean isDrag);

        void onDelete(PhotoEnty photo);
    }

    public void setOnDragListener(onDragListener listener) {
        mDragListener = listener;
    }

    private static class CropHandler extends MHandler<DragSquareView> {

        public CropHandler(DragSquareView view) {
            super(view);
        }

        @Override
        public void handle(DragSquareView view, Message msg) {
            // A what of -1 means there is nothing to crop.
            if (msg == null || msg.what == -1) {
                return;
            }
            String workDir = LibImageUtils.getCacheDir(view.mContext);
            // With no cache directory there is nowhere to write the output, so no crop starts.
            if (TextUtils.isEmpty(workDir)) {
                return;
            }
            String filePath = (String) msg.obj;
            Uri mUriFrom = new Uri.Builder().scheme("file").appendPath(filePath).build();
            // Names the output file after the current time in milliseconds with a png extension,
            // inside the cache directory.
            Uri mUriTo = new Uri.Builder().scheme("file").appendPath(workDir).appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis())).build();
            // Saved before the crop is launched so cropSuccess can put the result back in the same
            // slot.
            view.mCropPosition = msg.arg1;
            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
            // The view's context must be an Activity, because the cast fails otherwise. UCrop
            // starts its crop screen from that Activity.
            UCrop.of(mUriFrom, mUriTo).withOptions(options).start((Activity) view.mContext);
        }
    }
}
