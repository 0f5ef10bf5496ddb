/*
 * Extends BaseView with a single callback that receives a DailyRecordHistory.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.DailyRecordHistory
import com.braranor.baselibrary.mvp.view.BaseView

interface DailyRecordView : BaseView {
    fun showDailyRecord(data: DailyRecordHistory)
}
