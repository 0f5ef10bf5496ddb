/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): LoadMoreView,
 * the footer row of a list with load-more. Holds the state (default, loading, failed, end) and
 * shows it on the footer view it creates.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Subclasses here build the footer view and show each status themselves; the library's subclasses
 * give a layout id and child view ids, and its convert() is already written.
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        return loadMoreEndGone;
    }

    /** Builds the footer view. */
    public abstract View createView(ViewGroup parent);

    /** Shows the current status on the footer. */
    public abstract void convert(BaseViewHolder holder);
}
