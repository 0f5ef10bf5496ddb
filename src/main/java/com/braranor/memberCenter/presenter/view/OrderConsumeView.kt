/*
 * Order consume screen contract with one callback receiving an OrderConsumeRecordData to display.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.memberCenter.data.protocol.OrderConsumeRecordData

interface OrderConsumeView : BaseView {
    fun showOrderConsumeRecords(orderConsumeRecords : OrderConsumeRecordData)
}
