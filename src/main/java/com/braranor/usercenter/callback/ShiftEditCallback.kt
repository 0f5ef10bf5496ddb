/*
 * Signals three shift edit outcomes: a changed ShiftInfo, and argument-free cleared and reset
 * notices.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface ShiftEditCallback : BaseView {
    fun onShiftChanged(shift: ShiftInfo)
    fun onShiftCleared()
    fun onShiftReset()
}
