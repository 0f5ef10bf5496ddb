/*
 * Extends BaseView with five abstract callbacks. The package, ticket-set and picking-ticket ones
 * match PrintSettingView's signatures.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.PayChannelInfo
import com.braranor.baselibrary.data.protocol.PickingTicketModel
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.PackageSimpleInfo

interface PrintTicketView : BaseView {
    fun showPackageInfo(info: PackageSimpleInfo)
    /**
     * Pay channels and printers both arrive here as mutable lists.
     */
    fun showPayChannels(payChannels: MutableList<PayChannelInfo>)
    fun showPrinters(printers: MutableList<PrinterInfo>)
    fun showTicketSet(ticketSet: TicketSetModel)
    fun showPickingTicket(pickingTicket: PickingTicketModel)
}
