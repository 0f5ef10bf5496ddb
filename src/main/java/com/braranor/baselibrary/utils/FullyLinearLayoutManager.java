/*
 * Sizes the RecyclerView to its content by measuring every item in onMeasure. Sizes add up along
 * the orientation, and the cross size comes from the first item. An EXACTLY spec from the parent
 * overrides the content size. Vertical scrolling also depends on scrollEnabled.
 */
package com.braranor.baselibrary.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 专门给outer RecyclerView
 * 让其高度适应内部的高度
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = FullyLinearLayoutManager.class.getSimpleName();

    /**
     * When false, canScrollVertically returns false whatever the orientation.
     */
    private boolean scrollEnabled = true;

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Shared output of measureScrapView: [0] is width and [1] is height, both including margins;
     * it is reused for every item.
     */
    private int[] mMeasuredDimension = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();

        // Example for a vertical list: items 40, 50 and 60 px tall including margins give a height
        // of 150, and the width comes from item 0 alone.
        for (int i = 0; i < count; i++) {
            // Both specs are UNSPECIFIED, so children take their wanted size; fixed layout sizes
            // still become exact through getChildMeasureSpec.
            measureScrapView(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);

            // 0: 水平方向
            if (getOrientation() == 0) {
                width = width + mMeasuredDimension[0];
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                height = height + mMeasuredDimension[1];
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }
        // Only EXACTLY replaces the measured size; AT_MOST and UNSPECIFIED keep the content size,
        // so AT_MOST does not clamp it to widthSize.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Gets the view for a position and measures it with this manager's padding and the child's
     * margins. It writes the sizes into measuredDimension, then gives the view back to the
     * recycler.
     */
    private void measureScrapView(RecyclerView.Recycler recycler, int position, int widthSpec,
                                  int heightSpec, int[] measuredDimension) {
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // Returns the view to the recycler once its size has been read.
                recycler.recycleView(view);
            }
        } catch (Exception ex) {
            // On any exception, measuredDimension is left unchanged and the error is only printed.
            ex.printStackTrace();
        } finally {
        }
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
