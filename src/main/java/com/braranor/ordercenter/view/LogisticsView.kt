/*
 * Declares one callback that gives an implementer a single logistics record.
 */
package com.braranor.ordercenter.view

import com.braranor.ordercenter.data.protocol.LogisticsInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface LogisticsView : BaseView {

    fun showLogistics(logisticsInfo: LogisticsInfo)

}
