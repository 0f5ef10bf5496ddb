/*
 * RecyclerView's snapping asks findTargetSnapPosition for a position when a fling starts, then
 * calls findSnapView and calculateDistanceToFinalSnap once scrolling settles. All three read page
 * state from the PagerGridLayoutManager. For any other manager they give no snap. A page number
 * becomes an adapter position by multiplying it by getOnePageSize.
 */
package com.braranor.baselibrary.widgets.pagerrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a {@link PagerGridLayoutManager} list to whole pages: a fling turns one page in its
 * direction, a drag settles on the nearest page.
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            // Only the page of targetView matters, so any view on that page gives the same
            // distance, stored on the axis the manager scrolls; the other axis stays 0.
            int distance = manager.distanceToPage(manager.getPageOfPosition(manager.getPosition(targetView)));
            if (manager.canScrollHorizontally()) {
                out[0] = distance;
            } else {
                out[1] = distance;
            }
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int page = manager.getCurrentPage();
        // Returns the first attached child on the current page, or null when none is attached, and
        // then no snap happens.
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            if (child != null && manager.getPageOfPosition(manager.getPosition(child)) == page) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        int page;
        // A forward fling goes one page past getPageBeforeOffset, and a backward fling stays on
        // it.
        if (velocity > 0) {
            page = manager.getPageBeforeOffset() + 1;
        } else if (velocity < 0) {
            page = manager.getPageBeforeOffset();
        } else {
            page = manager.getCurrentPage();
        }
        // With 3 pages, a forward fling from page 2 asks for 3 and is clamped to 2. With no pages
        // the bounds cross and 0 is returned.
        page = Math.max(0, Math.min(manager.getTotalPageCount() - 1, page));
        return page * manager.getOnePageSize();
    }
}
