/*
 * Extends BaseView with seven abstract callbacks, all of which implementers must write. They carry
 * love codes, defined pay info, printers, and package, ticket-set and picking-ticket models, plus
 * a no-data notice.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.baselibrary.data.protocol.PickingTicketModel
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.PackageSimpleInfo

interface PrintSettingView : BaseView {
    fun showLoveCodes(loveCodes: List<LoveCodeBean>)
    fun showPayInfos(payInfos: MutableList<DefinedPayInfo>)
    fun onNoData()
    /**
     * Takes a read-only List of PrinterInfo, whereas showPrinters in PrintTicketView takes a
     * MutableList.
     */
    fun showPrinters(printers: List<PrinterInfo>)
    fun showPackageInfo(info: PackageSimpleInfo)
    fun showTicketSet(ticketSet: TicketSetModel)
    fun showPickingTicket(pickingTicket: PickingTicketModel)
}
