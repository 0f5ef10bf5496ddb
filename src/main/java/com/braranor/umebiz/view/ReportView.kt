/*
 * Extends BaseView with report callbacks for category, stock, user and channel lists and for
 * summary, cash-out, goods, abnormal and dish data. Nine members are abstract and must be
 * implemented. The other five have empty default bodies, so an implementer overrides only the ones
 * it needs.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.AbnormalData
import com.braranor.baselibrary.data.protocol.AllGoodsListBean
import com.braranor.baselibrary.data.protocol.CashoutData
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.ChannelItem
import com.braranor.baselibrary.data.protocol.DishData
import com.braranor.baselibrary.data.protocol.FoodAttr
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.data.protocol.StockBean
import com.braranor.baselibrary.data.protocol.SummaryDetail
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.bean.OpenCashBoxListResponse
import com.braranor.umebiz.data.protocol.ExportDataReq
import com.braranor.umebiz.data.protocol.InvoiceReportVo
import com.braranor.umebiz.data.protocol.UserBean

interface ReportView : BaseView {
    fun showCategories(list: MutableList<CategoryBean>)
    fun showStocks(list: MutableList<StockBean>)
    fun showUsers(list: MutableList<UserBean>)
    fun showChannels(list: MutableList<ChannelItem>)
    fun showSummary(data: SummaryDetail)
    fun showCashout(d: CashoutData)
    /**
     * The empty default means a call here does nothing unless the implementer overrides it.
     */
    fun showCashBoxList(t: OpenCashBoxListResponse) {}
    fun showAllGoods(d: AllGoodsListBean)
    fun showAbnormalData(data: AbnormalData)
    fun showExport(data: ExportDataReq) {}
    fun showDish(d: DishData)
    fun showFoodAttrs(t: ListData<FoodAttr>) {}
    fun showInvoiceReport(reportVo: InvoiceReportVo) {}
    /**
     * The error callback also defaults to an empty body, so a report error shows nothing unless
     * this is overridden.
     */
    fun showReportError(data: String) {}
}
