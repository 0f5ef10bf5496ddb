/*
 * Extends BaseView with ten abstract callbacks, so any implementer must supply all of them. They
 * cover order data, unread orders, cash-box and petty-cash responses, and several lookup lists.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.protocol.CustomPayTypeBean
import com.braranor.baselibrary.data.protocol.OrderInfoData
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.UnreadOrderData
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.bean.OpenCashBoxResponse
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.ValidatePettyCashResponse
import com.braranor.usercenter.data.protocol.CallServiceInfo

interface CashierView : BaseView {
    fun showOrderInfo(data: OrderInfoData)
    fun showUnreadOrders(data: UnreadOrderData)
    fun showOpenCashBox(data: OpenCashBoxResponse)
    fun showPettyCash(data: ValidatePettyCashResponse)
    fun showPayTypes(list: List<CustomPayTypeBean>)
    /**
     * This takes the same OrderInfoData type as showOrderInfo, so an implementer can tell the two
     * cases apart only by which method is called.
     */
    fun showOrderDetail(data: OrderInfoData)
    fun showOptions(options: List<NewOptionVo>)
    fun showServiceCalls(services: List<CallServiceInfo>)
    fun showLoveCodes(codes: List<LoveCodeBean>)
    fun showPrintInfo(infos: List<PrintInfoVo>)
}
