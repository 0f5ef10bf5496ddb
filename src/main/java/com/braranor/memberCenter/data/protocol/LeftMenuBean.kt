/*
 * Holds one left-menu entry, its text and an icon id, and compares entries by text alone.
 */
package com.braranor.memberCenter.data.protocol

class LeftMenuBean() {
    var menuStr: String = ""
    var menuIcon: Int = 0

    constructor(menuStr: String, menuIcon: Int) : this() {
        this.menuIcon = menuIcon
        this.menuStr = menuStr
    }

    /**
     * menuIcon keeps 0 when only text is given.
     */
    constructor(menuStr: String) : this() {
        this.menuStr = menuStr
    }

    // Two menu entries are equal when their texts match
    override fun equals(other: Any?): Boolean {
        if (other is LeftMenuBean) {
            return other.menuStr == this.menuStr
        }
        return false
    }
}
