/*
 * Reserves space after each qualifying row in getItemOffsets and paints the divider into that
 * space in onDraw. Both go through hasDivider, so reserved space and painted rows agree. The
 * default divider is a line about one density-scaled pixel thick; setDivider replaces it, and the
 * replacement's intrinsic size then sets the thickness.
 */
package com.braranor.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider between list rows: below each row for VERTICAL (1), right of each row for
 * HORIZONTAL (0). With showLastDivider false the last row gets none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The numbering is the reverse of PagerGridLayoutManager's constants of the same names, and
     * any value other than 1 acts as horizontal here.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final boolean showLastDivider;
    private Drawable divider;

    public DividerItemDecoration(Context context, int orientation, boolean showLastDivider) {
        this.orientation = orientation;
        this.showLastDivider = showLastDivider;
        // Roughly 1dp in pixels and never less than 1: a density of 2.75 rounds to 3 px.
        int size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        ColorDrawable line = new ColorDrawable(0xFFE5E5E5);
        line.setBounds(0, 0, size, size);
        this.divider = new SizedDrawable(line, size);
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    private int dividerSize() {
        // A drawable without an intrinsic size reports -1, as a bare ColorDrawable does, and this
        // becomes 1 px so the row still gets space.
        int size = orientation == VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return Math.max(size, 1);
    }

    private boolean hasDivider(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        // NO_POSITION covers a child whose item is being removed; with 5 items and showLastDivider
        // false, positions 0 to 3 get a divider and 4 gets none.
        return position != RecyclerView.NO_POSITION && (showLastDivider || position < state.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, dividerSize());
        } else {
            outRect.set(0, 0, dividerSize(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = dividerSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) {
                continue;
            }
            if (orientation == VERTICAL) {
                int top = child.getBottom();
                // The divider starts at the row's bottom edge, inside the offset reserved below
                // it, and spans the list's padded width.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    /** A colour line of a fixed thickness (ColorDrawable itself has no intrinsic size). */
    private static final class SizedDrawable extends android.graphics.drawable.LayerDrawable {
        /**
         * Returned for both width and height, so dividerSize works in either orientation.
         */
        private final int size;

        SizedDrawable(Drawable drawable, int size) {
            super(new Drawable[]{drawable});
            this.size = size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }
    }
}
