/*
 * Delivers ShiftInfo results in two shapes: a single shift or a whole list of shifts.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface ShiftCallback : BaseView {
    fun onShiftLoaded(shift: ShiftInfo)
    fun onShiftListLoaded(shifts: List<ShiftInfo>)
}
