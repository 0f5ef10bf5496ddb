/*
 * Item decoration that spaces the items of a sectioned quick adapter in a grid, so each section
 * lays out as its own grid with even column gaps. On the first offsets request it attaches to the
 * adapter and registers an observer. Whenever the data changes, it rebuilds a list of sections,
 * each an index range of non-header items between headers. For each non-header item it finds the
 * item's section and converts the dp settings to pixels once. It then takes left and right offsets
 * from the item's column within the section, extra top spacing for the section's first row and
 * bottom spacing for its last. Headers get no offsets, and any other layout manager or adapter
 * gets the default.
 */
package com.braranor.baselibrary.widgets;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.ArrayList;
import java.util.List;

public class SectionDecoration extends RecyclerView.ItemDecoration {

    private class Section {
        public int startPos = 0;
        public int endPos = 0;

        /**
         * 分组内的条目数
         */
        public int getLength() {
            // Both ends are inclusive: startPos 3 and endPos 7 give 5 items.
            return endPos - startPos + 1;
        }

        public boolean contains(int pos) {
            return pos >= startPos && pos <= endPos;
        }

        @Override
        public String toString() {
            return "Section{" +
                    "startPos=" + startPos +
                    ", endPos=" + endPos +
                    '}';
        }
    }

    /**
     * 列间距
     */
    private final float columnSpacingDp;
    /**
     * 顶部间距
     */
    private final float topSpacingDp;
    /**
     * 最右侧或最左侧的间距
     */
    private final float edgeSpacingDp;
    /**
     * 底部间距
     */
    private final float bottomSpacingDp;
    /**
     * -1 marks the spacings as not yet converted. They are converted once, with the span count at
     * that moment, and kept after that.
     */
    private int columnSpacing = -1, topSpacing = -1, innerSpacing, edgeSpacing, bottomSpacing;
    private BaseSectionQuickAdapter adapter;
    private List<Section> sections = new ArrayList<>();
    /**
     * Any change to the adapter rebuilds every section, not just the part that changed.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuildSections();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebuildSections();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            rebuildSections();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            rebuildSections();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebuildSections();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            rebuildSections();
        }
    };

    public SectionDecoration(float columnSpacingDp, float topSpacingDp, float edgeSpacingDp, float bottomSpacingDp) {
        this.columnSpacingDp = columnSpacingDp;
        this.topSpacingDp = topSpacingDp;
        this.edgeSpacingDp = edgeSpacingDp;
        this.bottomSpacingDp = bottomSpacingDp;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager
                && parent.getAdapter() instanceof BaseSectionQuickAdapter) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            BaseSectionQuickAdapter adapter = (BaseSectionQuickAdapter) parent.getAdapter();
            // A new adapter moves the observer to it and rebuilds the sections at once.
            if (this.adapter != adapter) {
                setAdapter(adapter);
            }
            int spanCount = layoutManager.getSpanCount();
            //含有header的情况下，要减去header的个数
            int pos = parent.getChildAdapterPosition(view) - this.adapter.getHeaderLayoutCount();
            //分组标题的情况下，表分组标题的postion要确定
            SectionEntity t = (SectionEntity) adapter.getItem(pos);
            // Null items and headers take no space around them.
            if (t == null || t.isHeader) {
                rect.set(0, 0, 0, 0);
                return;
            }

            Section section = findSection(pos);
            if (columnSpacing < 0 || topSpacing < 0) {
                computeSpacing(parent, spanCount);
            }

            rect.top = topSpacing;
            rect.bottom = 0;
            // curPos is the item's 1-based index within its section: position 5 in a section
            // starting at 3 gives 3.
            int curPos = (pos + 1) - section.startPos;

            // column is 1 for the first column, 0 for the last, and 2 to spanCount-1 for the
            // middle ones; with spanCount 3, curPos 1, 2, 3 give 1, 2, 0. With spanCount 1, column
            // is always 0.
            int column = curPos % spanCount;
            if (column == 1) { // 第一列时，设置左侧的间距和右侧的间距
                // Each item's left and right add up to innerSpacing, so every cell shrinks by the
                // same amount. With spanCount 3, edge 16 and column 8: inner is 16, giving 16/0,
                // 8/8 and 0/16, so each gap is 8 and each edge 16.
                rect.left = edgeSpacing;
                rect.right = innerSpacing - edgeSpacing;
            } else if (column == 0) { // 最后一列时，设置左侧的间距和右侧的间距
                rect.left = innerSpacing - edgeSpacing;
                rect.right = edgeSpacing;
            } else {// 中间列时，设置左侧的间距和右侧的间距
                rect.left = edgeSpacing + (column - 1) * (columnSpacing - innerSpacing);
                rect.right = innerSpacing - rect.left;
            }

            //前面spanCount个要有顶部距离
            if ((curPos - spanCount) <= 0) {
                // The first row of each section, curPos 1 to spanCount, takes bottomSpacing as its
                // top in place of topSpacing.
                rect.top = bottomSpacing;
            }

            if (isLastRow(curPos, spanCount, section.getLength())) {
                // The last row of a section gets bottomSpacing below it; all other rows get 0.
                rect.bottom = bottomSpacing;
            }
        } else {
            super.getItemOffsets(rect, view, parent, state);
        }

    }

    private void setAdapter(BaseSectionQuickAdapter<SectionEntity, BaseViewHolder> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }

        this.adapter = adapter;
        this.adapter.registerAdapterDataObserver(dataObserver);
        rebuildSections();
    }

    private void rebuildSections() {
        if (adapter != null) {
            sections.clear();
            // If the first item is not a header, the first section starts at index 0.
            Section section = new Section();
            int len = adapter.getItemCount();
            for (int i = 0; i < len; i++) {
                SectionEntity t = (SectionEntity) adapter.getItem(i);
                if (t != null && t.isHeader) {
                    // A header at index 0 has no earlier section to close.
                    if (i != 0) {
                        section.endPos = i - 1;
                        sections.add(section);
                    }
                    section = new Section();
                    // A section starts just after its header, and each following item moves endPos
                    // forward. For H a b H c this gives [1,2] and then [4,4].
                    section.startPos = i + 1;
                } else {
                    section.endPos = i;
                }
            }

            // This closes the final section, which has no later header to end it.
            if (!sections.contains(section)) {
                sections.add(section);
            }
        }
    }

    private void computeSpacing(RecyclerView parent, int spanCount) {
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            parent.getDisplay().getMetrics(dm);
        }

        columnSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                columnSpacingDp, dm);
        topSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                topSpacingDp, dm);
        edgeSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                edgeSpacingDp, dm);
        bottomSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                bottomSpacingDp, dm);

        // innerSpacing is the total horizontal spacing in a row divided by the column count;
        // integer division drops the remainder, e.g. (32+16)/3 = 16.
        innerSpacing = (edgeSpacing * 2 + columnSpacing * (spanCount - 1)) / spanCount;
    }

    private Section findSection(int position) {
        for (Section section : sections) {
            if (section.contains(position)) {
                return section;
            }
        }

        // Returns null for a position that lies in no section.
        return null;
    }

    private boolean isLastRow(int curPos, int spanCount, int sectionLen) {
        int remainder = sectionLen % spanCount;
        // Rows start on multiples of spanCount. For 7 items with spanCount 3 the remainder is 1,
        // so only curPos 7 is in the last row; for 6 items, curPos 4 to 6 are.
        return curPos > (sectionLen - (remainder == 0 ? spanCount : remainder));
    }

}
