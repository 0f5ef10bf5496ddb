/*
 * Callbacks for the invoice settings screen. They deliver shop and user data, love codes, invoice
 * numbers, vehicle types and printers, and they signal when submits complete.
 */
package com.braranor.invoicecenter.presenter.view

import com.braranor.baselibrary.data.beans.PrinterInfoBean
import com.braranor.baselibrary.data.invoice.InvoiceNumberBean
import com.braranor.baselibrary.data.invoice.InvoiceShopBean
import com.braranor.baselibrary.data.invoice.InvoiceUserBean
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.invoice.VehTypeBean
import com.braranor.baselibrary.mvp.view.BaseView

/**
 * Describe: 开票设置相关UI
 */
interface InvoiceSettingView : BaseView {

    fun showShop(shop: InvoiceShopBean)
    fun showUser(user: InvoiceUserBean)
    fun showLoveCodes(list: List<LoveCodeBean>)

    fun showLoading2()
    fun showInvoiceNumbers(list: List<InvoiceNumberBean>)
    fun showVehicleTypes(list: List<VehTypeBean>)
    fun showPrinters(list: List<PrinterInfoBean>)

    /**
     * Signals that a submit finished; onOptionSubmitted below reports the option submit
     * separately.
     */
    fun onSubmitDone()

    /** Called after the option is submitted to the platform. */
    fun onOptionSubmitted()
}
