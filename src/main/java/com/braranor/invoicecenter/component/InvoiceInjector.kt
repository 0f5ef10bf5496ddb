package com.braranor.invoicecenter.component

import com.braranor.invoicecenter.ui.activity.InvoiceDetailActivity
import com.braranor.invoicecenter.ui.activity.InvoiceListActivity
import com.braranor.invoicecenter.ui.activity.InvoiceLoginActivity
import com.braranor.invoicecenter.ui.activity.ModifyInvoiceSetActivity
import com.braranor.invoicecenter.ui.activity.ModifyPrinterActivity
import com.braranor.invoicecenter.ui.activity.NoteListActivity
import com.braranor.invoicecenter.ui.activity.PrinterSetActivity
import com.braranor.invoicecenter.ui.activity.TicketModelSetActivity

/**
 * 电子发票
 */
interface InvoiceInjector {

    //电子发票登录activity
    fun inject(activity: InvoiceLoginActivity)

    //电子发票activity
    fun inject(activity: InvoiceListActivity)

    //发票详情
    fun inject(activity: InvoiceDetailActivity)

    //开票记录
    fun inject(activity: NoteListActivity)

    //打印设置
    fun inject(activity: PrinterSetActivity)

    //电子发票设置
    fun inject(invoiceSetActivity: ModifyInvoiceSetActivity)

    //修改打印机
    fun inject(modifyPrinter: ModifyPrinterActivity)

    //发票模板设置
    fun inject(ticketActivity: TicketModelSetActivity)
}
