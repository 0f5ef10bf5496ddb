/*
 * Routes print requests either to the built-in printer through PrintDispatcher2 or to an external
 * printer through PrinterInstance. The choice depends on isN5Ready and the SP_N5_USE_OUT_PRINTER
 * preference. Every job is queued on PrintExecutor's single thread, so jobs run in turn, and a
 * sleep or busy wait in one delays every job behind it. External printers come from a list set by
 * updatePrinters and are matched by note code. A printer on another subnet is rejected. Failures
 * are posted as PrintMsgEvents, and invoices still at status 0 are moved to status 3 and saved.
 */
package com.braranor.invoicecenter.print.service

import android.util.Log
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.CardPaySignPrintData
import com.braranor.baselibrary.data.enums.OrderFromEnum
import com.braranor.baselibrary.data.event.PrintMsgEvent
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.utils.NetworkUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.data.beans.NoteType
import org.greenrobot.eventbus.EventBus

/**
 *
 * @Description:   打印分发,单例这个类， 根据设置选择内置打印机或外接打印机
 */
class PrintRouter private constructor() {

    companion object {
        private val mSDKManager: PrintRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            return@lazy PrintRouter()
        }

        fun getInstance(): PrintRouter {
            return mSDKManager
        }

        /**
         * Kept in the companion, so every route uses the list last passed to updatePrinters. It
         * stays null until that call.
         */
        private var printers: List<PrinterInfo>? = null
        fun updatePrinters(printers: List<PrinterInfo>?) {
            PrintRouter.printers = printers
        }
    }

    fun printCardSign(cardPaySignPrintData: CardPaySignPrintData) {
        PrintExecutor.getInstance().execute(CardSignPrintTask(cardPaySignPrintData))
    }

    fun printOrderDetail(orderDetailInfo: OrderDetailInfo) {
        // Unlike the other methods, this check runs on the caller's thread when the request is
        // made, not later on the executor thread.
        if (BaseApplication.context.isN5Ready && !SharedPrefs.getBoolean("SP_N5_USE_OUT_PRINTER")){
            //内置打印机打印
            val orderPrintCount = PrinterInstance.ticketSetModel.printCount
            // Queues one task per copy from the ticket settings. A printCount of 0 queues nothing,
            // and 2 queues the same order twice, each task waiting on the dispatcher's busy flag.
            for (count in 0 until orderPrintCount){
                PrintExecutor.getInstance().execute(OrderPrintTask(orderDetailInfo))
            }
        }else{
            //外接打印机打印
            if (orderDetailInfo.orderFrom == OrderFromEnum.WEBSITE.orderFrom) {
                //拣货单
                PrintExecutor.getInstance().execute(Runnable {
                    findPrinter(NoteType.PickingNote)?.let {
                        PrinterInstance(it).printPicking(orderDetailInfo)
                    }
                })
            } else {
                //小票
                PrintExecutor.getInstance().execute(Runnable {
                    findPrinter(NoteType.ReceiptNote)?.let {
                        PrinterInstance(it).printReceipt(orderDetailInfo)
                    }
                })
            }
        }
    }

    fun printShift(shiftInfo: ShiftInfo) {
        PrintExecutor.getInstance().execute(Runnable {
            if (BaseApplication.context.isN5Ready && !SharedPrefs.getBoolean("SP_N5_USE_OUT_PRINTER")) {
                PrintDispatcher2.getInstance().printHandoverShift(shiftInfo)
            } else {
                findPrinter(NoteType.ShiftNote)?.let {
                    PrinterInstance(it).printShift(shiftInfo)
                }
            }
        })
    }

    fun printDaily(shiftInfo: ShiftInfo) {
        PrintExecutor.getInstance().execute(Runnable {
            if (BaseApplication.context.isN5Ready && !SharedPrefs.getBoolean("SP_N5_USE_OUT_PRINTER")) {
                PrintDispatcher2.getInstance().printDailySummary(shiftInfo)
            } else {
                findPrinter(NoteType.DailyNote)?.let {
                    PrinterInstance(it).printDaily(shiftInfo)
                }
            }
        })
    }

    fun printInvoice(invoiceInfo: InvoiceInfo) {
        PrintExecutor.getInstance().execute(Runnable {
            // This pause runs on the shared executor thread, so every job queued after an invoice
            // also waits these 2 s.
            Thread.sleep(2000)
            if (BaseApplication.context.isN5Ready && !SharedPrefs.getBoolean("SP_N5_USE_OUT_PRINTER")) {
                PrintDispatcher2.getInstance().printInvoice(invoiceInfo)
            } else {
                findPrinter(NoteType.InvoiceNote, invoiceInfo)?.let {
                    PrinterInstance(it).printInvoice(invoiceInfo)
                }
            }
        })
    }

    private fun findPrinter(noteType: NoteType, invoiceInfo: InvoiceInfo? = null): PrinterInfo? {
        // The first printer in list order with a matching note code decides the result. Printers
        // whose note list is null are skipped.
        printers?.forEach { printInfo ->
            printInfo.noteInfoVoList?.find {
                it.noteCode == noteType.noteCode
            }?.let {
                // If that printer is on another subnet, the search stops and returns null, even
                // when a later printer would also match.
                if (!NetworkUtils.isSameSubnet(
                        printInfo.printIp,
                        BaseApplication.context
                    )
                ) {
                    EventBus.getDefault().post(
                        PrintMsgEvent(
                            BaseApplication.context.getString(R.string.net_not_in_one_wifi),
                            "--", "--", "--"
                        )
                    )
                    // An invoice still at status 0 is set to 3 and saved. Other statuses are left
                    // unchanged.
                    invoiceInfo?.run {
                        if (status == 0){
                            status = 3
                            RoomDbManager.INSTANCE.saveInvoiceInfo(this)
                        }
                    }
                    return null
                }
                return printInfo
            }

        }
        // Reached when the list is null or empty, or when no printer has a matching note code.
        EventBus.getDefault().post(
            PrintMsgEvent(
                java.lang.String.format(
                    BaseApplication.context.getString(R.string.has_no_printer),
                    noteType.noteName
                ),
                "--",
                "--",
                "--"
            )
        )
        invoiceInfo?.run {
            if (status == 0){
                status = 3
                RoomDbManager.INSTANCE.saveInvoiceInfo(this)
            }
        }

        Log.e("PrinterService===>", "没有找到打印 ${noteType.noteName}的打印机")
        return null
    }

    private class OrderPrintTask(private val orderDetailInfo: OrderDetailInfo) : Runnable {
        override fun run() {
            PrintDispatcher2.getInstance().printReceiptNote(orderDetailInfo)
        }
    }

    private class CardSignPrintTask(private val cardPaySignPrintData: CardPaySignPrintData) :
        Runnable {
        /**
         * Card sign notes print only on the built-in printer. When it is not ready, the task does
         * nothing and posts no event.
         */
        override fun run() {
            if (BaseApplication.context.isN5Ready) {
                PrintDispatcher2.getInstance().printCardSignNote(cardPaySignPrintData)
            }
        }
    }
}
