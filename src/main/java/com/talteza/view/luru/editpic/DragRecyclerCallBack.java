/*
 * Lets the user reorder photos by dragging in a grid, and turns swiping off. The drag is started
 * by hand, because long-press dragging is disabled. onMove moves the entry in the shared photo
 * list with adjacent swaps and tells the adapter. It refuses any move that touches a position past
 * the list, such as the choose cell. onSelectedChanged, getAnimationDuration and clearView report
 * the start and end of a drag through the optional DragListener. clearView then rebinds the whole
 * adapter.
 */
package com.talteza.view.luru.editpic;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.model.PhotoEnty;

import java.util.Collections;
import java.util.List;

/**
 * 拖拽实现RecyclerView 的Moved功能,封装到DragSquareView里面
 */

public class DragRecyclerCallBack extends ItemTouchHelper.Callback {
    /**
     * Set to true when the release animation duration is asked for, and reset to false in
     * clearView.
     */
    private boolean mUp;

    //删除拖动监听
    interface DragListener {
        void dragState(boolean isStart, RecyclerView.ViewHolder holder);

        void deleteState(RecyclerView.ViewHolder holder);

        void clearView();
    }

    private DragListener mDragListener;

    /**
     * The list is kept by reference, so the swaps in onMove reorder the caller's own list.
     */
    public DragRecyclerCallBack(List<PhotoEnty> Collections, RecyclerView.Adapter adapter) {
        this.mDataList = Collections;
        this.mAdapter = adapter;
    }

    public List<PhotoEnty> mDataList;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.ViewHolder mDragViewHolder;

    private void initData() {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        //获取布局管理器
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            //网格式布局
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            //其他布局不允许拖动
            dragFlags = 0;
        }
        // Swipe flags are 0, so onSwiped is never triggered by a gesture.
        return makeMovementFlags(dragFlags, 0);

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        final int fromPosition = source.getAdapterPosition();
        final int targetPosition = target.getAdapterPosition();
        int newFromPosition = fromPosition, newTargetPosition = targetPosition;

        // Both positions must index a real photo. For example, with 3 photos the choose cell is at
        // 3, so moving 1 to 3 fails because 3 > 2.
        if (fromPosition <= mDataList.size() - 1 && targetPosition <= mDataList.size() - 1) {
            //如果是向后拖动
            if (fromPosition < targetPosition) {
                //直到拖动到的位置
                while (newFromPosition < targetPosition) {
                    //交换两者位置
                    Collections.swap(mDataList, newFromPosition, ++newFromPosition);
                }
            } else {
                //向前拖动
                while (newFromPosition > targetPosition) {
                    //交换数据
                    Collections.swap(mDataList, newFromPosition, --newFromPosition);
                }
            }
            //交换界面位置
            mAdapter.notifyItemMoved(fromPosition, targetPosition);
            // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking the
            // dragged holder at its new position.
            return true;
        }
        // A refused move leaves the item where it is.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        //不处理
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 当是拖动状态(长按)时其他状态 为idle
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            //长按后回调
            if (mDragListener != null) mDragListener.dragState(true, viewHolder);
            // This holder is remembered so the end-of-drag report in getAnimationDuration can name
            // the same holder.
            mDragViewHolder = viewHolder;
            viewHolder.itemView.setScaleX(1.1f);
            viewHolder.itemView.setAlpha(0.8f);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Because this is false, a drag starts only through ItemTouchHelper.startDrag, which the
     * adapter's long-press callback triggers.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        //设置不支持"长按"拖动
        return false;
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {

        mUp = true;
        // Used as the signal that the drag has ended. mDragViewHolder is null if no drag has
        // started yet, and the listener in DragSquareView ignores a null holder.
        if (mDragListener != null) mDragListener.dragState(false, mDragViewHolder);
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A full rebind after the drop updates the cover label and the positions captured in the
        // adapter's click handlers.
        mAdapter.notifyDataSetChanged();
        mUp = false;
        if (mDragListener != null) mDragListener.clearView();
    }

    void setDragListener(DragListener dragListener) {
        mDragListener = dragListener;
    }
}
