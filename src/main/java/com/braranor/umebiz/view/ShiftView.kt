/*
 * Extends BaseView with one callback that receives a ShiftHistory.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.ShiftHistory
import com.braranor.baselibrary.mvp.view.BaseView

interface ShiftView : BaseView {
    fun showShiftHistory(history: ShiftHistory)
}
