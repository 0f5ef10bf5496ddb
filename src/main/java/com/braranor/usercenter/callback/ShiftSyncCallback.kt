/*
 * Reports shifts added or removed, each in a single-item and a list form, making four hooks in
 * all.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface ShiftSyncCallback : BaseView {
    fun onShiftAdded(shift: ShiftInfo)
    fun onShiftRemoved(shift: ShiftInfo)
    fun onShiftsAdded(shifts: List<ShiftInfo>)
    fun onShiftsRemoved(shifts: List<ShiftInfo>)
}
