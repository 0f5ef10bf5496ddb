/*
 * Sends each kind of note to one network printer. Each print method asks PrinterManager for a
 * formatter, has PrintDataBuilder turn an order, shift or invoice into a list of byte commands,
 * and hands them to RawSocketPrinter with the printer's IP. Results go out as PrintMsgEvent posts
 * on the default EventBus: a success message after sending, a connection-error message when
 * anything throws, and only a log line when the builder returns nothing. Invoices also use the
 * Room database: an invoice with status 0 whose print fails is saved with status 3, and a later
 * successful print of a status-3 invoice deletes that record.
 */
package com.braranor.invoicecenter.print.service

import android.graphics.Bitmap
import android.util.Log
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.event.PrintMsgEvent
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.PickingTicketModel
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.data.beans.NoteType
import com.braranor.invoicecenter.print.command.PrintDataBuilder
import com.braranor.invoicecenter.print.support.PrinterManager
import org.greenrobot.eventbus.EventBus

/**
 * Bound to one PrinterInfo; each call builds a fresh formatter from it, and each send opens its
 * own connection.
 */
class PrinterInstance(private val printerInfo: PrinterInfo) {

    /**
     * Prints the simple cashier receipt; an Exception from the builder or the socket is caught
     * here and turned into an error event and a log line, so the caller gets no exception back.
     */
    fun printReceipt(orderDetailInfo: OrderDetailInfo) {
        try {
            val formatter = PrinterManager.createFormatter(printerInfo)
            val cmdList = PrintDataBuilder.buildSimpleOrderReceipt(orderDetailInfo, formatter)
            // An empty command list means nothing to print: no socket is opened and no event is
            // posted, only a debug log.
            if (cmdList.isNotEmpty()) {
                RawSocketPrinter.sendData(cmdList, printerInfo.printIp)
                EventBus.getDefault().post(
                    PrintMsgEvent(
                        BaseApplication.context.getString(R.string.print_success),
                        "打印收银小票",
                        orderDetailInfo.orderNo,
                        "--"
                    )
                )
            } else {
                Log.d("IPPrinterInstance===>", "收银小票打印数据为空!!!无法打印")
            }
        } catch (e: Exception) {
            // The note's display name goes into the error text; the detail is left empty.
            showPrintError(NoteType.ReceiptNote.noteName, "打印收银小票", orderDetailInfo.orderNo, "")
            Log.e("IPPrinterInstance===>", "收银小票打印失败失败了!")
            e.printStackTrace()
        }
    }

    /**
     * Uses the full order builder rather than the simple one used by printReceipt, with the same
     * success and error handling.
     */
    fun printPicking(orderDetailInfo: OrderDetailInfo) {
        try {
            val formatter = PrinterManager.createFormatter(printerInfo)
            val cmdList = PrintDataBuilder.buildOrderReceipt(orderDetailInfo, formatter)
            if (cmdList.isNotEmpty()) {
                RawSocketPrinter.sendData(cmdList, printerInfo.printIp)
                EventBus.getDefault().post(
                    PrintMsgEvent(
                        BaseApplication.context.getString(R.string.print_success),
                        "打印撿貨小票",
                        orderDetailInfo.orderNo,
                        "--"
                    )
                )
            } else {
                Log.d("IPPrinterInstance===>", "撿貨小票打印数据为空!!!无法打印")
            }
        } catch (e: Exception) {
            showPrintError(NoteType.PickingNote.noteName, "打印撿貨小票", orderDetailInfo.orderNo, "")
            Log.e("IPPrinterInstance===>", "撿貨小票打印失败失败了!")
            e.printStackTrace()
        }
    }

    /**
     * A shift has no order number, so both events carry "--" in its place.
     */
    fun printShift(shiftInfo: ShiftInfo) {
        try {
            val formatter = PrinterManager.createFormatter(printerInfo)
            val cmdList = PrintDataBuilder.buildShiftReceipt(shiftInfo, formatter)
            if (cmdList.isNotEmpty()) {
                RawSocketPrinter.sendData(cmdList, printerInfo.printIp)
                EventBus.getDefault().post(
                    PrintMsgEvent(
                        BaseApplication.context.getString(R.string.print_success),
                        "打印交接班",
                        "--",
                        "--"
                    )
                )
            } else {
                Log.d("IPPrinterInstance===>", "交接班小票打印数据为空!!!无法打印")
            }
        } catch (e: Exception) {
            showPrintError(NoteType.ShiftNote.noteName, "打印交接班", "--", "")
            Log.e("IPPrinterInstance===>", "交接班小票打印失败失败了!")
            e.printStackTrace()
        }
    }

    /**
     * Reuses ShiftInfo but lays it out through the revenue builder.
     */
    fun printDaily(shiftInfo: ShiftInfo) {
        try {
            val formatter = PrinterManager.createFormatter(printerInfo)
            val cmdList = PrintDataBuilder.buildRevenueReceipt(shiftInfo, formatter)
            if (cmdList.isNotEmpty()) {
                RawSocketPrinter.sendData(cmdList, printerInfo.printIp)
                EventBus.getDefault().post(
                    PrintMsgEvent(
                        BaseApplication.context.getString(R.string.print_success),
                        "打印日结",
                        "--",
                        "--"
                    )
                )
            } else {
                Log.d("IPPrinterInstance===>", "日结小票打印数据为空!!!无法打印")
            }
        } catch (e: Exception) {
            showPrintError(NoteType.DailyNote.noteName, "打印日结", "--", "")
            Log.e("IPPrinterInstance===>", "日结小票打印失败失败了!")
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other print methods, uses the narrow formatter and keeps a Room record of
     * invoices that failed to print.
     */
    fun printInvoice(invoiceInfo: InvoiceInfo) {
        try {
            val formatter = PrinterManager.createNarrowFormatter(printerInfo)
            val cmdList = PrintDataBuilder.buildInvoiceReceipt(invoiceInfo, formatter)
            if (cmdList.isNotEmpty()) {
                RawSocketPrinter.sendData(cmdList, printerInfo.printIp)
                EventBus.getDefault().post(
                    PrintMsgEvent(
                        BaseApplication.context.getString(R.string.print_success),
                        "打印发票",
                        invoiceInfo.orderId,
                        invoiceInfo.invoiceNumber
                    )
                )
                // A previously failed print went through: drop the stored record
                if (invoiceInfo.status == 3) {
                    // Runs only after sendData returned without throwing, so a stored record stays
                    // until a send completes.
                    RoomDbManager.INSTANCE.deleteInvoiceInfo(invoiceInfo)
                }
            } else {
                Log.d("IPPrinterInstance===>", "发票打印数据为空!!!无法打印")
            }
        } catch (e: Exception) {
            // Posted before the status change, so the error event goes out before any database
            // write.
            showPrintError(NoteType.InvoiceNote.noteName, "打印发票", invoiceInfo.orderId, invoiceInfo.invoiceNumber)
            // Keep the invoice locally, marked as not printed
            if (invoiceInfo.status == 0) {
                // The caller's own object is changed. Trace: status 0 fails, becomes 3 and is
                // saved; a later print at 3 that succeeds deletes it; one that fails again leaves
                // the record as it was.
                invoiceInfo.status = 3
                RoomDbManager.INSTANCE.saveInvoiceInfo(invoiceInfo)
            }
            Log.e("IPPrinterInstance===>", "发票打印失败失败了!")
            e.printStackTrace()
        }
    }

    /**
     * Puts the note name into the connect_error_pls_check string resource with String.format and
     * posts it with the given title, order number and detail.
     */
    private fun showPrintError(noteName: String, title: String, orderNo: String, detail: String) {
        EventBus.getDefault().post(
            PrintMsgEvent(
                String.format(
                    BaseApplication.context.getString(R.string.connect_error_pls_check),
                    noteName
                ), title, orderNo, detail
            )
        )
    }

    /**
     * Held in the companion, so these are shared by every PrinterInstance rather than kept per
     * printer.
     */
    companion object {
        var ticketSetModel = TicketSetModel()
        var pickingTicketModel = PickingTicketModel()
        /**
         * Null until assigned.
         */
        var logoBitmap: Bitmap? = null
        var sealBitmap: Bitmap? = null
    }
}
