/*
 * Carries a menu's nullable id, name, type and status with its TimeDetailBean slot list.
 */
package com.braranor.baselibrary.data.protocol

class TimeMenuRequest {
    var menuId: String? = null
    var menuName: String? = null
    var menuType: Int? = null
    var menuStatus: Int? = null
    var timeslotList: MutableList<TimeDetailBean>? = null
}
