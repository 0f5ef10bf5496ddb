/*
 * Keeps the scroll position as one pixel offset along the paging axis. Every layout and scroll
 * clamps the offset to the range 0 to maxOffset and calls fill, which scraps all children and
 * re-lays only the cells that overlap the padded area. A page is exactly the padded width or
 * height, and each cell gets an equal share of it. Smooth paging goes through the attached
 * RecyclerView's smoothScrollBy, which comes back through scrollBy.
 */
package com.braranor.baselibrary.widgets.pagerrecyclerview;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns that fill the list, pages following each other
 * vertically (VERTICAL) or horizontally (HORIZONTAL). Within a page items go row by row.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    private final int onePageSize;

    /**
     * Only the field for the active orientation ever changes and the other stays 0, so fill can
     * subtract both.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Set on attach; until then smoothScrollToPage does nothing.
     */
    private RecyclerView recyclerView;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
        this.onePageSize = this.rows * this.columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    private int usableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int usableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Width of one page for HORIZONTAL, height for VERTICAL. */
    private int pageLength() {
        return orientation == HORIZONTAL ? usableWidth() : usableHeight();
    }

    public int getTotalPageCount() {
        // Ceiling division: 10 items in 2x3 pages gives (10+5)/6 = 2 pages, and 0 items gives 0.
        return (getItemCount() + onePageSize - 1) / onePageSize;
    }

    private int maxOffset() {
        // This is the offset of the last page's start; it is 0 for one page or none.
        return Math.max(0, (getTotalPageCount() - 1) * pageLength());
    }

    private int offset() {
        return orientation == HORIZONTAL ? offsetX : offsetY;
    }

    private void setOffset(int value) {
        if (orientation == HORIZONTAL) {
            offsetX = value;
        } else {
            offsetY = value;
        }
    }

    /** The page the list shows most of. */
    public int getCurrentPage() {
        int length = pageLength();
        // Rounds to the nearest page: with a page length of 1000, offset 1499 is page 1 and 1500
        // is page 2.
        return length <= 0 ? 0 : (offset() + length / 2) / length;
    }

    /** The page whose start is at or before the current offset. */
    int getPageBeforeOffset() {
        int length = pageLength();
        return length <= 0 ? 0 : offset() / length;
    }

    int getPageOfPosition(int position) {
        return position / onePageSize;
    }

    int getOnePageSize() {
        return onePageSize;
    }

    /** Scroll distance from the current offset to the start of the given page. */
    int distanceToPage(int page) {
        // Positive means forward: page 2 at length 1000, from offset 1300, is 700 away.
        return page * pageLength() - offset();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            setOffset(0);
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        // Removed items or a smaller size can shrink maxOffset; with a page length of 1000, going
        // from 3 pages to 2 pulls offset 2000 back to 1000.
        setOffset(Math.min(offset(), maxOffset()));
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        // All children go to scrap first; those still visible are taken back by getViewForPosition
        // below, and the rest are recycled at the end.
        detachAndScrapAttachedViews(recycler);
        int width = usableWidth();
        int height = usableHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Integer division leaves spare pixels empty: a width of 1001 over 3 columns gives
        // 333-pixel cells and 2 unused pixels.
        int itemWidth = width / columns;
        int itemHeight = height / rows;
        int page = pageLength() <= 0 ? 0 : offset() / pageLength();
        // Candidates are the pages before, at and after the floored page, because parts of two
        // pages show while scrolling; page 2 with 6 per page tries positions 6 to 23.
        int first = Math.max(0, (page - 1) * onePageSize);
        int last = Math.min(getItemCount(), (page + 2) * onePageSize);
        for (int i = first; i < last; i++) {
            // Position 10, with 3 columns and 6 per page, is on page 1 at index 4, so it sits in
            // column 1, row 1.
            int p = i / onePageSize;
            int index = i % onePageSize;
            int left = (index % columns) * itemWidth;
            int top = (index / columns) * itemHeight;
            if (orientation == HORIZONTAL) {
                left += p * width;
            } else {
                top += p * height;
            }
            left -= offsetX;
            top -= offsetY;
            if (left + itemWidth <= 0 || left >= width || top + itemHeight <= 0 || top >= height) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            // The width and height used are set so the child is measured against exactly one cell,
            // and the layout call pins it to that cell whatever it measured.
            measureChildWithMargins(child, width - itemWidth, height - itemHeight);
            layoutDecoratedWithMargins(child, getPaddingLeft() + left, getPaddingTop() + top,
                    getPaddingLeft() + left + itemWidth, getPaddingTop() + top + itemHeight);
        }
        // Copied to an array because recycling removes entries from the scrap list during the
        // loop.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // Returns the distance actually moved: from offset 900 with maxOffset 1000, a delta of 300
        // moves 100, which tells RecyclerView the edge was hit.
        int target = Math.max(0, Math.min(maxOffset(), offset() + delta));
        int consumed = target - offset();
        setOffset(target);
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        setOffset(Math.min(maxOffset(), getPageOfPosition(position) * pageLength()));
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        smoothScrollToPage(getPageOfPosition(position));
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Gives only a direction: +1 when the target page starts after the current offset, -1 when
        // it starts before, and 0 when the offset is at its start.
        int direction = Integer.signum(distanceToPage(getPageOfPosition(targetPosition)));
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    public void smoothScrollToPage(int page) {
        // Out-of-range pages are ignored, so nextPage on the last page and prePage on page 0 do
        // nothing.
        if (recyclerView == null || page < 0 || page >= getTotalPageCount()) {
            return;
        }
        // Measured from the current offset, so the scroll ends at the page start; scrollBy still
        // clamps each step.
        int distance = distanceToPage(page);
        if (orientation == HORIZONTAL) {
            recyclerView.smoothScrollBy(distance, 0);
        } else {
            recyclerView.smoothScrollBy(0, distance);
        }
    }

    public void nextPage() {
        smoothScrollToPage(getCurrentPage() + 1);
    }

    public void prePage() {
        smoothScrollToPage(getCurrentPage() - 1);
    }
}
