/*
 * Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout, not served by any registry):
 * CommonTabLayout, tabs built from CustomTabEntity rows (title, and an icon above it that
 * follows the selection when the entity has icons; see TabStripLayout).
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends TabStripLayout {

    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    public CommonTabLayout(Context context) {
        super(context);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        List<String> titles = new ArrayList<>();
        for (CustomTabEntity entity : tabEntities) {
            titles.add(entity.getTabTitle());
        }
        setTabTitles(titles);
    }

    @Override
    protected void onTabSelectionChanged(int position, boolean selected) {
        if (position >= tabEntities.size()) {
            return;
        }
        CustomTabEntity entity = tabEntities.get(position);
        int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
        getTitleView(position).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }
}
