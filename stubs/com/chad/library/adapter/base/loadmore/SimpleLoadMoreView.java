/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): SimpleLoadMoreView,
 * a footer with one line of text for each load-more state (views made in code, no resources).
 */
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * One TextView changes its text for each status, while the library's version inflates a layout
 * with a progress bar and separate loading, failed and end views.
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public View createView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        int height = (int) (40 * parent.getResources().getDisplayMetrics().density);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        text.setGravity(Gravity.CENTER);
        return text;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        TextView text = (TextView) holder.itemView;
        switch (getLoadMoreStatus()) {
            case STATUS_LOADING:
                text.setVisibility(View.VISIBLE);
                text.setText("Loading...");
                break;
            case STATUS_FAIL:
                text.setVisibility(View.VISIBLE);
                text.setText("Load failed, tap to retry");
                break;
            case STATUS_END:
                text.setVisibility(isLoadEndMoreGone() ? View.GONE : View.VISIBLE);
                text.setText("No more data");
                break;
            default:
                text.setVisibility(View.INVISIBLE);
                text.setText("");
                break;
        }
    }
}
