/*
 * Extends BaseView with a single callback taking McheckHistoryData2.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.McheckHistoryData2
import com.braranor.baselibrary.mvp.view.BaseView

interface HistoryView : BaseView {
    fun showCheckHistory(history: McheckHistoryData2)
}
