/*
 * Reports a saved ShiftInfo back to the view, plus a no-argument refresh signal.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface ShiftDetailCallback : BaseView {
    fun onShiftSaved(shift: ShiftInfo)
    fun onShiftRefreshed()
}
