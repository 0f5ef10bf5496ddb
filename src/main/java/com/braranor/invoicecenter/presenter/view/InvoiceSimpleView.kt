/*
 * A single callback receives the invoice list as InvoiceSimpleInfo items for display.
 */
package com.braranor.invoicecenter.presenter.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.invoicecenter.data.protocol.InvoiceSimpleInfo

interface InvoiceSimpleView : BaseView {
    fun showInvoiceList(list: List<InvoiceSimpleInfo>)
}
