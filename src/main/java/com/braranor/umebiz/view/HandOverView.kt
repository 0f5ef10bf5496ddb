/*
 * Extends BaseView with a callback for a mutable PrintInfoVo list. Two further callbacks both take
 * HandOverDataForCatering: one for loaded data and one for a result.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.beans.HandOverDataForCatering
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.mvp.view.BaseView

interface HandOverView : BaseView {
    fun showPrintInfos(infos: MutableList<PrintInfoVo>)
    fun showHandOver(data: HandOverDataForCatering)
    fun showHandOverResult(message: HandOverDataForCatering)
}
