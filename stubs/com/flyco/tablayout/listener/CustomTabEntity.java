/*
 * Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout, not served by any registry): one tab of a
 * CommonTabLayout (title and optional icons; 0 = no icon).
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
