/*
 * Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout, not served by any registry): told when a
 * tab is picked (onTabSelect) or picked again while current (onTabReselect).
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
