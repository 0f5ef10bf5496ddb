/*
 * Delivers shift updates either one ShiftInfo at a time or as a whole list.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface ShiftListCallback : BaseView {
    fun onShiftUpdated(shift: ShiftInfo)
    fun onShiftsUpdated(shifts: List<ShiftInfo>)
}
