/*
 * Extends BaseView with callbacks for a ShiftHistory and a CheckDataForCatering; ShiftView
 * declares the same showShiftHistory signature.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.beans.CheckDataForCatering
import com.braranor.baselibrary.data.protocol.ShiftHistory
import com.braranor.baselibrary.mvp.view.BaseView

interface CheckDataView : BaseView {
    fun showShiftHistory(history: ShiftHistory)
    fun showCheckData(data: CheckDataForCatering)
}
