/*
 * Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout, not served by any registry): the part
 * SegmentTabLayout, CommonTabLayout and SlidingTabLayout share here. A row of equal tabs, each a
 * title with a MsgView badge in its top right corner. Tapping a tab makes it current and calls
 * OnTabSelectListener.onTabSelect (onTabReselect if it already was); setCurrentTab only moves the
 * highlight. Views are made in code; no custom XML attributes are read.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

public abstract class TabStripLayout extends FrameLayout {

    private static final int SELECTED_COLOR = Color.rgb(0x05, 0x7d, 0xff);
    private static final int UNSELECTED_COLOR = Color.rgb(0x66, 0x66, 0x66);

    private final LinearLayout tabsContainer;
    private final List<TextView> titles = new ArrayList<>();
    private final List<MsgView> msgViews = new ArrayList<>();
    private int currentTab = 0;
    private OnTabSelectListener listener;

    public TabStripLayout(Context context) {
        this(context, null);
    }

    public TabStripLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Rebuilds the tabs from the current titles. */
    protected void setTabTitles(List<String> tabTitles) {
        tabsContainer.removeAllViews();
        titles.clear();
        msgViews.clear();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabTitles.size(); i++) {
            final int position = i;
            FrameLayout cell = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(tabTitles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setSingleLine();
            int pad = (int) (8 * density);
            title.setPadding(pad, pad, pad, pad);
            cell.addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            MsgView msgView = new MsgView(getContext());
            LayoutParams msgParams = new LayoutParams((int) (18 * density), (int) (18 * density), Gravity.TOP | Gravity.END);
            msgView.setVisibility(View.GONE);
            cell.addView(msgView, msgParams);
            cell.setOnClickListener(v -> onTabClick(position));
            tabsContainer.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            titles.add(title);
            msgViews.add(msgView);
        }
        if (currentTab >= titles.size()) {
            currentTab = 0;
        }
        updateTabSelection();
    }

    protected TextView getTitleView(int position) {
        return titles.get(position);
    }

    protected void onTabClick(int position) {
        if (currentTab != position) {
            setCurrentTab(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    private void updateTabSelection() {
        for (int i = 0; i < titles.size(); i++) {
            boolean selected = i == currentTab;
            titles.get(i).setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            titles.get(i).setSelected(selected);
            onTabSelectionChanged(i, selected);
        }
    }

    /** Lets a subclass change what a tab shows when it gains or loses the selection. */
    protected void onTabSelectionChanged(int position, boolean selected) {
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getTabCount() {
        return titles.size();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection();
    }

    /** Shows num on the tab's badge (a dot for 0 or less). */
    public void showMsg(int position, int num) {
        if (position >= msgViews.size()) {
            position = msgViews.size() - 1;
        }
        if (position < 0) {
            return;
        }
        UnreadMsgUtils.show(msgViews.get(position), num);
    }

    public void hideMsg(int position) {
        if (position >= msgViews.size()) {
            position = msgViews.size() - 1;
        }
        if (position < 0) {
            return;
        }
        msgViews.get(position).setVisibility(View.GONE);
    }

    /** Moves the badge by the given dp from the tab's top right corner. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (position >= msgViews.size()) {
            position = msgViews.size() - 1;
        }
        if (position < 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        MsgView msgView = msgViews.get(position);
        LayoutParams lp = (LayoutParams) msgView.getLayoutParams();
        lp.rightMargin = (int) (-leftPadding * density);
        lp.topMargin = (int) (bottomPadding * density);
        msgView.setLayoutParams(lp);
    }

    public MsgView getMsgView(int position) {
        if (position >= msgViews.size()) {
            position = msgViews.size() - 1;
        }
        return msgViews.get(position);
    }
}
