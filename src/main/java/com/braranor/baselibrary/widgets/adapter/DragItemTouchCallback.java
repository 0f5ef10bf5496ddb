/*
 * Wraps DragItemCallback with the same adapter and drag flag, passing null for its third argument.
 * It adds one hook: after the superclass finishes clearView, the row's final adapter position goes
 * to the ItemDragListener.
 */
package com.braranor.baselibrary.widgets.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.widgets.DragItemCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * {@link DragItemCallback} that reports where the dragged row was dropped.
 */
public class DragItemTouchCallback extends DragItemCallback {

    public interface ItemDragListener {
        void onItemDragEnd(int index);
    }

    private final ItemDragListener dragListener;

    public DragItemTouchCallback(BaseQuickAdapter adapter, boolean dragEnabled, ItemDragListener listener) {
        super(adapter, dragEnabled, null);
        this.dragListener = listener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Read after super.clearView; NO_POSITION, for a row no longer in the adapter, is not
        // reported.
        int index = viewHolder.getAdapterPosition();
        if (dragListener != null && index != RecyclerView.NO_POSITION) {
            dragListener.onItemDragEnd(index);
        }
    }
}
