/*
 * Serializable time-period menu holding single and multiple time-slot lists, both null until set.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

@Suppress("SpellCheckingInspection")
/**
 * 解析菜品全部的时段菜单
 */
class FoodTimeMenuBean : Serializable {
    var menuId: String? = null
    var menuName: String? = null
    /**
     * Starts at 1 unless assigned.
     */
    var menuStatus = 1
    /**
     * Starts at 10 unless assigned.
     */
    var menuType = 10
    var menuFunction: String? = null
    var timeslotList: MutableList<TimeDetailBean>? = null
    var pluralTimeslotList: MutableList<UberTimeDetailBean>? = null   //多时段
}
