/*
 * Runs one queued print job. It picks a ticket builder by the job's print type, sends the
 * resulting byte chunks over USB or a raw socket, and reports the outcome as a PrintResuletEvent
 * on the default EventBus. A code of 200 with an empty message means no step threw. Any exception
 * from building, sending or saving is caught and becomes a code of -1 carrying the exception
 * message. Saved invoice records are kept in step with the outcome through RoomDbManager.
 */
package com.braranor.invoicecenter.print.service;

import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.beans.PrintData;
import com.braranor.baselibrary.data.enums.PrintTicketEnum;
import com.braranor.baselibrary.data.event.PrintResuletEvent;
import com.braranor.baselibrary.data.protocol.PrintInfoVo;
import com.braranor.baselibrary.room.RoomDbManager;
import com.braranor.baselibrary.utils.LogUtils2;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.invoicecenter.R;
import com.braranor.invoicecenter.print.command.PrintTicketBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PrintDispatcher {

    public static void print(PrintData printData, PrintInfoVo printInfoVo) {
        List<byte[]> dataBytes = null;
        try {
            // The print type is compared against each enum's printType in turn; when none match,
            // dataBytes stays null and is passed to the sender as is.
            if (printData.getPrintType() == PrintTicketEnum.PTBILL.printType) {
                dataBytes = PrintTicketBuilder.buildDailyCheckData(printData.getOrderDetailed(), printInfoVo);
            } else if (printData.getPrintType() == PrintTicketEnum.PTKITCHEN.printType) {
                dataBytes = PrintTicketBuilder.buildKitchenPrintData(printData.getOrderDetailed(), printInfoVo);
            } else if (printData.getPrintType() == PrintTicketEnum.PTSHIFT.printType) {
                dataBytes = PrintTicketBuilder.buildHandOverPrintData(printData.getShiftRecord(), printInfoVo);
            } else if (printData.getPrintType() == PrintTicketEnum.PTCHECK.printType) {
                dataBytes = PrintTicketBuilder.buildDailyCheckPrintData(printData.getCheckData(), printInfoVo);
            } else if (printData.getPrintType() == PrintTicketEnum.PTINVOICE.printType) {
                // The invoice builder takes the printer model saved under
                // KEY_INVOICE_PRINTER_MODEL rather than any field of printInfoVo.
                String printerName = SharedPrefs.INSTANCE.getString("KEY_INVOICE_PRINTER_MODEL", "");
                dataBytes = PrintTicketBuilder.buildInvoicePrintData(printData.getInvoiceInfoBean(), printerName);
            } else if (printData.getPrintType() == PrintTicketEnum.OPENCASHBOX.printType) {
                dataBytes = PrintTicketBuilder.buildOpenCashBox(printInfoVo);
            } else if (printData.getPrintType() == PrintTicketEnum.TESTCONNECT.printType) {
                dataBytes = PrintTicketBuilder.buildFeedPaperData(printInfoVo);
            } else if (printData.getPrintType() == PrintTicketEnum.PTLABLES.printType) {
                dataBytes = PrintTicketBuilder.buildLabelPrintData(printData.getOrderDetailed(), printInfoVo);
            }else if (printData.getPrintType() == PrintTicketEnum.PTRTINVOICE.printType) {
                // Returned invoices are built from the invoice bean alone, with no printer
                // settings.
                dataBytes = PrintTicketBuilder.buildElecTicketBackPrintData(printData.getInvoiceInfoBean());
            }else if(printData.getPrintType() == PrintTicketEnum.PTUBERBILL.printType){
                dataBytes = PrintTicketBuilder.buildReceiptData(printData.getOrderDetailed(), printInfoVo);
            }
            // Only a connect type of exactly "usb" goes to the USB manager, keyed by usbDeviceId;
            // any other value, null included, is sent to the device IP over a raw socket.
            if ("usb".equals(printInfoVo.getConnectType())) {
                UsbPrinterManager.getInstance().sendData(dataBytes, printInfoVo.getUsbDeviceId());
            } else {
                RawSocketPrinter.INSTANCE.sendData(dataBytes, printInfoVo.getDeviceIp());
            }
            // Reached only if building and sending did not throw, so 200 here means the bytes were
            // handed off without an exception.
            PrintResuletEvent printResuletEvent = new PrintResuletEvent(printData.tag, 200, "", printInfoVo.getDeviceIp());
            printResuletEvent.manageId = printInfoVo.getManagerId();
            // Order detail takes precedence: when a job has both, only the order id is reported
            // and the invoice record is left as it is.
            if(printData.getOrderDetailed() != null) {
                printResuletEvent.orderId = printData.getOrderDetailed().orderId;
            }else if(printData.getInvoiceInfoBean() != null){
                printResuletEvent.orderId = printData.getInvoiceInfoBean().getOrderId();
                printResuletEvent.invoiceNum = printData.getInvoiceInfoBean().getInvoiceNumber();
                // Status 3 is what the failure path below stores for an unprinted invoice, so a
                // later successful print of that invoice removes its saved record.
                if(printData.getInvoiceInfoBean().getStatus() == 3){
                    RoomDbManager.Companion.getINSTANCE().deleteInvoiceInfo(printData.getInvoiceInfoBean());
                }
            }
            EventBus.getDefault().post(printResuletEvent);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure event carries the same tag, IP and manager id as a success would, so
            // listeners can match it to the job.
            PrintResuletEvent printResuletEvent = new PrintResuletEvent(printData.tag, -1, e.getMessage(), printInfoVo.getDeviceIp());
            printResuletEvent.manageId = printInfoVo.getManagerId();
            if(printData.getOrderDetailed() != null) {
                printResuletEvent.orderId = printData.getOrderDetailed().orderId;
                LogUtils2.f("打印失败回调发出：" + printResuletEvent.orderId );
            }else if(printData.getInvoiceInfoBean() != null){
                // Only an invoice still at status 0 whose title differs from the reprint title is
                // marked 3 and saved; reprints are never kept this way.
                if(printData.getInvoiceInfoBean().getStatus() == 0 && !printData.getInvoiceInfoBean().getElecTitle().equals(BaseApplication.context.getString(R.string.invoice_ticket_title_reprint))){
                    printData.getInvoiceInfoBean().setStatus(3);
                    RoomDbManager.Companion.getINSTANCE().saveInvoiceInfo(printData.getInvoiceInfoBean());
                }

                printResuletEvent.orderId = printData.getInvoiceInfoBean().getOrderId();
                printResuletEvent.invoiceNum = printData.getInvoiceInfoBean().getInvoiceNumber();
                LogUtils2.f("打印失败回调发出：" + printResuletEvent.orderId );
            }
            EventBus.getDefault().post(printResuletEvent);
        }
    }
}
