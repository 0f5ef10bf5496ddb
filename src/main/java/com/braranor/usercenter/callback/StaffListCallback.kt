/*
 * Receives the loaded StaffInfo list and, through a separate hook, a text string.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.data.protocol.StaffInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface StaffListCallback : BaseView {
    fun onStaffListLoaded(staff: List<StaffInfo>)
    fun onStaffTextLoaded(text: String)
}
