/*
 * Queues print jobs for the built-in printer one at a time using a shared busy flag. Each public
 * print method checks the flag: if it is set, it sleeps a random interval and calls itself again;
 * if not, it sets the flag and passes the data to ReceiptPrinter with a listener. The listener
 * receives the result code and posts a PrintMsgEvent on EventBus with success or failure text,
 * then clears the flag and the wait counter. After more than 10 waits the flag is forced clear.
 * One lazily created, synchronized instance is shared.
 */
package com.braranor.invoicecenter.print.service

import com.dorvovan.oaf.apiv3.device.printer.OnPrintListener
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.CardPaySignPrintData
import com.braranor.baselibrary.data.event.PrintMsgEvent
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.print.command.ReceiptPrinter
import org.greenrobot.eventbus.EventBus

/**
 *
 * @Description:    N5内置打印机,单例这个类， 打印小票
 */
class PrintDispatcher2 private constructor() {
    /**
     * Set just before each ReceiptPrinter call. It is cleared only by the listener, or by
     * waitBeforeRetry after too many waits.
     */
    private var printerBusy = false
    /**
     * Counts waits since the last finished job, and only a listener resets it to 0. Waits from
     * different requests therefore add up.
     */
    private var printerBusyCount = 0

    companion object {
        private val mSDKManager: PrintDispatcher2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED)
        {
            return@lazy PrintDispatcher2()
        }

        fun getInstance(): PrintDispatcher2 {
            return mSDKManager
        }
    }

    fun printCardSignNote(cardPaySignPrintData: CardPaySignPrintData) {
        LogUtils2.log("打印签名小票===>N5 isPrinterBusy:$printerBusy,isPrinterBusyCount:$printerBusyCount")
        // All five print methods repeat this check, wait and recurse pattern. The calling thread
        // stays blocked until its job reaches ReceiptPrinter.
        if (printerBusy) {
            //打印机忙时等待后进行重试
            waitBeforeRetry()
            printCardSignNote(cardPaySignPrintData)
        } else {
            printerBusy = true
            ReceiptPrinter.printCardTicket(
                cardPaySignPrintData.orderDetailInfo,
                cardPaySignPrintData.devicePayResultInfo,
                createPrintListener("打印签名小票", cardPaySignPrintData.orderDetailInfo.orderNo)
            )
        }
    }


    fun printReceiptNote(orderDetailInfo: OrderDetailInfo){
        LogUtils2.log("打印收银小票===>N5 isPrinterBusy:$printerBusy,isPrinterBusyCount:$printerBusyCount")
        if (printerBusy){
            waitBeforeRetry()
            printReceiptNote(orderDetailInfo)
        }else{
            printerBusy = true
            ReceiptPrinter.printSaleReceipt(
                orderDetailInfo,
                createPrintListener("打印收银小票", orderDetailInfo.orderNo)
            )
        }
    }


    fun printHandoverShift(shiftInfo: ShiftInfo){
        LogUtils2.log("打印交接班===>N5 isPrinterBusy:$printerBusy,isPrinterBusyCount:$printerBusyCount")
        if (printerBusy){
            waitBeforeRetry()
            printHandoverShift(shiftInfo)
        }else{
            printerBusy = true
            // Shift and daily reports have no order, so "--" fills the order number in the result
            // event.
            ReceiptPrinter.printShiftReport(
                shiftInfo,
                createPrintListener("打印交接班", "--")
            )
        }
    }


    fun printDailySummary(shiftInfo: ShiftInfo){
        LogUtils2.log("打印日结===>N5 isPrinterBusy:$printerBusy,isPrinterBusyCount:$printerBusyCount")
        if (printerBusy){
            waitBeforeRetry()
            printDailySummary(shiftInfo)
        }else{
            printerBusy = true
            ReceiptPrinter.printRevenueReport(
                shiftInfo,
                createPrintListener("打印日结","--")
            )
        }
    }

    fun printInvoice(invoiceInfo: InvoiceInfo){
        LogUtils2.log("打印发票===>N5 isPrinterBusy:$printerBusy,isPrinterBusyCount:$printerBusyCount")
        if (printerBusy){
            waitBeforeRetry()
            printInvoice(invoiceInfo)
        }else{
            printerBusy = true
            // Invoice jobs send orderId as the order number and add the invoice number to the
            // event. Other jobs leave the invoice number empty.
            ReceiptPrinter.printInvoice(
                invoiceInfo,
                createPrintListener("打印发票", invoiceInfo.orderId, invoiceInfo.invoiceNumber)
            )
        }
    }


    private fun createPrintListener(name: String, orderNo: String, invoiceNumber: String = "") = OnPrintListener { result ->
        if (result == 0) {
            EventBus.getDefault().post(
                PrintMsgEvent(
                    getString2(R.string.print_success),
                    name,
                    orderNo,
                    invoiceNumber
                )
            )
            // On success the flag stays set for 3 more seconds, and waiting jobs keep sleeping
            // through that gap.
            Thread.sleep(3000)
        } else {
            // The failure text is the n5_print_fail format filled with the message mapped from the
            // result code.
            val errMsg = String.format(getString2(R.string.n5_print_fail), getErrorMessage(result))
            EventBus.getDefault()
                .post(PrintMsgEvent(errMsg, name, orderNo, invoiceNumber))
        }

        //打印任务结束后
        printerBusy = false
        printerBusyCount = 0
    }

    //打印间隔 1.6 - 2.6秒
    private fun waitBeforeRetry() {
        // Example: if a job stays busy, the 11th wait raises the count to 11 and clears the flag,
        // and the caller's next recursive call prints. That is about 17.6 to 28.6 s of sleeping.
        // Until a listener resets the count, any later busy check clears the flag after a single
        // wait.
        Thread.sleep((1600L..2600L).random())
        printerBusyCount++
        if (printerBusyCount > 10) {
            printerBusy = false
        }
    }

    private fun getErrorMessage(result: Int): String{
        // Each listed code maps to its own string resource. Any other nonzero code falls to
        // print_fail6.
        return when {
            result == -1004 -> {
                getString2(R.string.print_fail2)
            }
            result == -1005 -> {
                getString2(R.string.leak_paper)
            }
            result == -1006 -> {
                getString2(R.string.print_fail3)
            }
            result == -1007 -> {
                getString2(R.string.print_fail4)
            }
            result == -1008 -> {
                getString2(R.string.print_fail5)
            }
            else -> {
                getString2(R.string.print_fail6)
            }
        }
    }

    private fun getString2(id: Int): String {
        return BaseApplication.context.getString(id)
    }
}
