/*
 * Adapts a title and two icon values to the tab library's CustomTabEntity interface, whose three
 * getters return the stored fields.
 */
package com.braranor.baselibrary.data.beans

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * 描述  用于TabLayout, 实现CustomTabEntity接口
 */
class TableEntity : CustomTabEntity{
    var title: String = ""
    /**
     * Both icons stay 0 when the title-only constructor is used.
     */
    var selectedIcon = 0
    var unSelectedIcon = 0

    constructor(title: String) {
        this.title = title
    }

    /**
     * Runs the title constructor first, then overwrites both icon defaults.
     */
    constructor(title: String, selectedIcon: Int, unSelectedIcon: Int) : this(title) {
        this.selectedIcon = selectedIcon
        this.unSelectedIcon = unSelectedIcon
    }

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }
}
