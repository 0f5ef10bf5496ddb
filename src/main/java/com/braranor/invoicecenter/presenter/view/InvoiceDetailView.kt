/*
 * Callbacks for showing a network invoice and a list of catering invoice details, plus
 * onLoadComplete as a separate completion signal.
 */
package com.braranor.invoicecenter.presenter.view

import com.braranor.baselibrary.data.protocol.InvoiceDetailForCateringInfo
import com.braranor.baselibrary.data.protocol.NetInvoiceInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface InvoiceDetailView : BaseView {
    fun showNetInvoice(info: NetInvoiceInfo)
    fun showCateringInvoiceDetails(list: List<InvoiceDetailForCateringInfo>)
    fun onLoadComplete()
}
