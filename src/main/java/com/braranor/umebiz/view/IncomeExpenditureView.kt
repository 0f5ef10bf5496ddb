/*
 * View callbacks that deliver pages of income and expenditure records, export data, page lists and
 * text messages to the screen; it extends BaseView.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.BaseNewListResponse
import com.braranor.umebiz.data.protocol.ExportDataReq
import com.braranor.umebiz.data.protocol.IncomeAndExpenditureRecordItem
import com.braranor.umebiz.data.protocol.Page

interface IncomeExpenditureView : BaseView {
    fun showIncomeRecords(bean: BaseNewListResponse<IncomeAndExpenditureRecordItem>)
    fun showExportData(list: ExportDataReq)
    fun showPageList(bean: BaseNewListResponse<Page>)
    fun showMessage(msg: String)
}
