/*
 * Lets the user reorder a quick adapter's items by long-press dragging. ItemTouchHelper first asks
 * getMovementFlags which directions are allowed. While the item passes others it calls onMove,
 * which reorders the adapter's data list and reports the move. When the drag ends it calls
 * clearView, which resets the background and notifies the listener. Long-press dragging works only
 * while dragEnabled is true, and setDragEnabled can change that at any time.
 */
package com.braranor.baselibrary.widgets;

import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;

public class DragItemCallback extends ItemTouchHelper.Callback {

    /**
     * May be null; onMove then leaves the data alone but still returns true.
     */
    private BaseQuickAdapter adapter;
    private boolean dragEnabled;
    private OnDragFinishListener listener;

    /**
     * Finish callback on drag finished
     */
    public interface OnDragFinishListener {
        void onDragFinished();
    }

    public DragItemCallback(BaseQuickAdapter adapter, boolean dragEnabled, OnDragFinishListener listener) {
        this.adapter = adapter;
        this.dragEnabled = dragEnabled;
        this.listener = listener;
    }

    public void setDragEnabled(boolean enabled){
        dragEnabled = enabled;
    }

    /**
     * 网格布局开启上下左右拖拽，其他布局只开启上下拖拽
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // A grid can move items sideways as well as vertically, while lists only move up and down;
        // the swipe flags are 0, so swiping never starts.
        if (manager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder srcVH, RecyclerView.ViewHolder targetVH) {
        //更新数据集
        if (adapter != null) {
            int fromPosition = srcVH.getAdapterPosition();
            int toPosition = targetVH.getAdapterPosition();
            // Swapping neighbour by neighbour shifts every item in between by one and keeps their
            // order: moving index 1 to 3 turns A B C D into A C B D and then A C D B, where one
            // direct swap would give A D C B.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(adapter.getData(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(adapter.getData(), i, i - 1);
                }
            }
            // The notification must match the data change just made, or the list would show items
            // at positions that differ from the data.
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder v, int i) {
        //滑动
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only an active drag or swipe is tinted; the idle call at release is skipped, and its
        // holder may be null.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // White is set whatever the item's background was before the drag.
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
        if (listener != null) {
            listener.onDragFinished();
        }

    }
}
