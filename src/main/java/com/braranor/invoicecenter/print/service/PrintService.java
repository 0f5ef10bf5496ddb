/*
 * Builds print jobs for bills, kitchen tickets, labels, shift handovers, daily checks, invoices,
 * cash-box opening and connection tests. Each job is queued through dispatch onto PrintExecutor,
 * where PrintDispatcher runs it after a short delay. The two bill methods first prepare the shop
 * logo. It is compressed through PrintBitmapHelper once per paper width, and the bytes are cached
 * in static fields keyed by the logo setting held in lastLogoUrl. Invoice jobs go to a default
 * printer built from the saved invoice printer address. Check and cash-box jobs use the
 * PrintInfoVo passed to setPrintInfo.
 */
package com.braranor.invoicecenter.print.service;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.beans.CheckDataForCatering;
import com.braranor.baselibrary.data.beans.HandOverDataForCatering;
import com.braranor.baselibrary.data.beans.PrintData;
import com.braranor.baselibrary.data.beans.PrintTaskInfo;
import com.braranor.baselibrary.data.enums.PrintTicketEnum;
import com.braranor.baselibrary.data.event.PrintResuletEvent;
import com.braranor.baselibrary.data.protocol.PrintInfoVo;
import com.braranor.baselibrary.room.RoomDbManager;
import com.braranor.baselibrary.utils.BitmapSaver;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.utils.InvoiceUtils;
import com.braranor.baselibrary.utils.LogUtils2;
import com.braranor.baselibrary.utils.NetworkUtils;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.invoicecenter.R;
import com.braranor.invoicecenter.print.support.IPrinterCmd;
import com.braranor.invoicecenter.print.support.PrintBitmapHelper;
import com.braranor.invoicecenter.print.support.PrinterCmdFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 打印服务入口，打印任务交给后台线程分发执行
 */
public class PrintService {
    /**
     * Local file the logo is read from when the saved logo setting is a web address.
     */
    public static String logoPath = BitmapSaver.getSaveDir() + "/TlabAndroidPad/logo.png";
    /**
     * Logo bytes for the width chosen by the most recent bill call, copied from the matching width
     * cache or set from a fresh compression.
     */
    public static byte[] logoBytes;
    /**
     * Width caches: this one for printers where is58Printer() is true (410 wide), the next for all
     * others (576 wide); each is null until built or after the logo setting is cleared.
     */
    public static byte[] logo58Bytes;
    public static byte[] logo80Bytes;

    /**
     * volatile so the double-checked locking in getInstance publishes the instance to other
     * threads.
     */
    private static volatile PrintService instance;

    /**
     * Target for printCheck and openCashBox.
     */
    private PrintInfoVo invoicePrintInfo;
    /**
     * Logo setting the cached bytes were built from, compared with SP_BRA_LOGO to decide whether
     * the cache still applies.
     */
    private String lastLogoUrl = "";
    /**
     * Invoice printer target, built by initDefaultPrintInfo at startup when an invoice token
     * exists, otherwise on the first printData call.
     */
    private PrintInfoVo defaultPrintInfo;

    public void setPrintInfo(PrintInfoVo printInfoVo) {
        invoicePrintInfo = printInfoVo;
    }

    public void init() {
        if (InvoiceUtils.INSTANCE.hasInvoiceToken()) {
            //设置默认
            initDefaultPrintInfo();

        }
    }


    /**
     * Double-checked locking creates a single instance; init() then sets up the default invoice
     * printer if a token is present.
     */
    public static PrintService getInstance() {
        if (instance == null) {
            synchronized (PrintService.class) {
                if (instance == null) {
                    instance = new PrintService();
                    instance.init();
                }
            }
        }
        return instance;
    }


    /**
     * Queues a receipt with the shop logo; the logo steps are the same as in printBill.
     */
    public void printUberBill(PrintTaskInfo printTaskInfo, PrintInfoVo printInfoVo, String tag) {
        PrintData printData = new PrintData();
        printData.tag = tag;
        printData.setPrintType(PrintTicketEnum.PTUBERBILL.printType);
        printData.setOrderDetailed(printTaskInfo);
        printData.setManagerId(printInfoVo.getManagerId());
        String logoUrl = SharedPrefs.INSTANCE.getString("SP_BRA_LOGO");

        //logo要单独打印
        int width;


        // Example: a printer where is58Printer() is true reuses logo58Bytes and compresses at 410
        // wide; any other reuses logo80Bytes at 576.
        if (printInfoVo.is58Printer()) {
            logoBytes = logo58Bytes;
            width = 410;
        } else {
            logoBytes = logo80Bytes;
            width = 576;
        }

        IPrinterCmd cmd = PrinterCmdFactory.selectCmd(printInfoVo.getPrintDeviceModel());

        Bitmap imgBipmap = null;
        // A setting containing "http" is loaded from the local logoPath file rather than from the
        // address; any other non-empty value is loaded as given.
        if (!TextUtils.isEmpty(logoUrl) && logoUrl.contains("http")) {
            imgBipmap = BitmapSaver.loadBitmapFromUrl(logoPath);
        } else if (!TextUtils.isEmpty(logoUrl)) {
            imgBipmap = BitmapSaver.loadBitmap(logoUrl);
        }
        // The job is dispatched at once when there is no logo setting, the image failed to load,
        // or this width already has non-empty bytes built from the same setting. Otherwise the
        // logo is compressed first and the job is queued from the callback.
        if (TextUtils.isEmpty(logoUrl) || imgBipmap == null || (logoBytes != null && lastLogoUrl != null && logoBytes.length != 0 && lastLogoUrl.equals(logoUrl))) {
            // Clearing the setting wipes both width caches and lastLogoUrl, so any later logo is
            // rebuilt from scratch.
            if (TextUtils.isEmpty(logoUrl)) {
                logo58Bytes = null;
                logo80Bytes = null;
                logoBytes = null;
                lastLogoUrl = "";
            }

            dispatch(printData, printInfoVo);
        } else {
            // On this path the job is queued only when the callback delivers the compressed bytes.
            PrintBitmapHelper.compressAndPrint(cmd, width, imgBipmap, new PrintBitmapHelper.PrintDataCallback() {
                @Override
                public void onBytesReady(byte[] lBytes) {
                    // When the logo setting has changed, the other width's cache is dropped; a
                    // width with no bytes yet fails the cache check above and is compressed on its
                    // own next time.
                    if (!logoUrl.equals(lastLogoUrl)) {
                        logo58Bytes = null;
                        logo80Bytes = null;
                    }
                    lastLogoUrl = logoUrl;
                    if (printInfoVo.is58Printer()) {
                        logo58Bytes = lBytes;
                    } else {
                        logo80Bytes = lBytes;
                    }
                    logoBytes = lBytes;
                    dispatch(printData, printInfoVo);
                }
            });

        }

        // Logged right away, before the compression callback may have queued the job.
        LogUtils2.f("printUberBills=======:" + JSON.toJSONString(printData));

    }

    /**
     * Queues a customer bill with the same logo handling as the method above; only the print type
     * and log text differ.
     */
    public void printBill(PrintTaskInfo printTaskInfo, PrintInfoVo printInfoVo, String tag) {
        PrintData printData = new PrintData();
        printData.tag = tag;
        printData.setPrintType(PrintTicketEnum.PTBILL.printType);
        printData.setOrderDetailed(printTaskInfo);
        printData.setManagerId(printInfoVo.getManagerId());


        String logoUrl = SharedPrefs.INSTANCE.getString("SP_BRA_LOGO");

        //logo要单独打印
        int width;


        if (printInfoVo.is58Printer()) {
            logoBytes = logo58Bytes;
            width = 410;
        } else {
            logoBytes = logo80Bytes;
            width = 576;
        }

        IPrinterCmd cmd = PrinterCmdFactory.selectCmd(printInfoVo.getPrintDeviceModel());

        Bitmap imgBipmap = null;
        if (!TextUtils.isEmpty(logoUrl) && logoUrl.contains("http")) {
            imgBipmap = BitmapSaver.loadBitmapFromUrl(logoPath);
        } else if (!TextUtils.isEmpty(logoUrl)) {
            imgBipmap = BitmapSaver.loadBitmap(logoUrl);
        }
        if (TextUtils.isEmpty(logoUrl) || imgBipmap == null || (logoBytes != null && lastLogoUrl != null && logoBytes.length != 0 && lastLogoUrl.equals(logoUrl))) {
            if (TextUtils.isEmpty(logoUrl)) {
                logo58Bytes = null;
                logo80Bytes = null;
                logoBytes = null;
                lastLogoUrl = "";
            }

            dispatch(printData, printInfoVo);
        } else {
            PrintBitmapHelper.compressAndPrint(cmd, width, imgBipmap, new PrintBitmapHelper.PrintDataCallback() {
                @Override
                public void onBytesReady(byte[] lBytes) {
                    if (!logoUrl.equals(lastLogoUrl)) {
                        logo58Bytes = null;
                        logo80Bytes = null;
                    }
                    lastLogoUrl = logoUrl;
                    if (printInfoVo.is58Printer()) {
                        logo58Bytes = lBytes;
                    } else {
                        logo80Bytes = lBytes;
                    }
                    logoBytes = lBytes;
                    dispatch(printData, printInfoVo);
                }
            });

        }

        LogUtils2.f("printBills=======:" + JSON.toJSONString(printData));

    }

    /**
     * Kitchen tickets and labels skip the logo step and are queued at once.
     */
    public void printKitchenBill(PrintTaskInfo printTaskInfo, PrintInfoVo printInfoVo, String tag) {
        PrintData printData = new PrintData();
        printData.tag = tag;
        printData.setPrintType(PrintTicketEnum.PTKITCHEN.printType);
        printData.setOrderDetailed(printTaskInfo);
        printData.setManagerId(printInfoVo.getManagerId());
        LogUtils2.f("printKitchenBills=======:" + JSON.toJSONString(printData));
        dispatch(printData, printInfoVo);
    }

    public void printLabels(PrintTaskInfo printTaskInfo, PrintInfoVo printInfoVo) {
        PrintData printData = new PrintData();
        // Labels use the manager id as their event tag.
        printData.tag = printInfoVo.getManagerId();
        printData.setPrintType(PrintTicketEnum.PTLABLES.printType);
        printData.setOrderDetailed(printTaskInfo);
        printData.setManagerId(printInfoVo.getManagerId());
        LogUtils2.f("printLables=======:" + JSON.toJSONString(printData));
        dispatch(printData, printInfoVo);
    }


    /**
     * Sends an invoice job to the default invoice printer after two target checks; a failed check
     * posts a -1 invoice_print event and prints nothing. Both failure branches read the invoice
     * bean, so it must be set.
     */
    public void printData(PrintData printData) {
        if (defaultPrintInfo == null) {
            initDefaultPrintInfo();
        }
        // A USB target with an empty device key cannot match any device, so it fails before
        // anything is queued.
        if("usb".equals(defaultPrintInfo.getConnectType()) && defaultPrintInfo.getUsbDeviceId().isEmpty()){
            PrintResuletEvent printResuletEvent = new PrintResuletEvent("invoice_print", -1, BaseApplication.context.getString(R.string.usb_invoice_print_is_null),"");
            EventBus.getDefault().post(printResuletEvent);
            // Same status 0 to 3 marking as the dispatcher's failure path, so the unprinted
            // invoice is kept for later.
            if(printData.getInvoiceInfoBean().getStatus() == 0 && !printData.getInvoiceInfoBean().getElecTitle().equals(BaseApplication.context.getString(R.string.invoice_ticket_title_reprint))){
                printData.getInvoiceInfoBean().setStatus(3);
                RoomDbManager.Companion.getINSTANCE().saveInvoiceInfo(printData.getInvoiceInfoBean());
            }

        }else if("ip".equals(defaultPrintInfo.getConnectType()) && !NetworkUtils.INSTANCE.isSameSubnet(defaultPrintInfo.getDeviceIp(), BaseApplication.context)){
            // An IP target outside this device's own subnet fails with the IP error message.
            PrintResuletEvent printResuletEvent = new PrintResuletEvent("invoice_print", -1, BaseApplication.context.getString(R.string.invoice_print_ip_is_error),"");
            EventBus.getDefault().post(printResuletEvent);
            if(printData.getInvoiceInfoBean().getStatus() == 0 && !printData.getInvoiceInfoBean().getElecTitle().equals(BaseApplication.context.getString(R.string.invoice_ticket_title_reprint))){
                printData.getInvoiceInfoBean().setStatus(3);
                RoomDbManager.Companion.getINSTANCE().saveInvoiceInfo(printData.getInvoiceInfoBean());
            }

        }else{
            // The tag is forced to invoice_print so success and failure results share the tag used
            // by the failure branches.
            printData.tag = "invoice_print";
            dispatch(printData, defaultPrintInfo);
        }


    }

    /**
     * Rebuilt from SharedPrefs on each call, so a changed invoice printer address takes effect the
     * next time this runs.
     */
    public void initDefaultPrintInfo() {
        defaultPrintInfo = new PrintInfoVo();
        defaultPrintInfo.setDeviceType(10086);
        defaultPrintInfo.setManagerId("invoiceprinter");

        String address = SharedPrefs.INSTANCE.getString("SP_INVOICE_PRINT_ADD");
        if (CommonUtils.INSTANCE.isIpv4Strict(address)) {
            defaultPrintInfo.setDeviceIp(address);
            defaultPrintInfo.setConnectType("ip");
        } else {
            defaultPrintInfo.setUsbDeviceId(address);
            defaultPrintInfo.setConnectType("usb");
        }

        defaultPrintInfo.setOpen(1);
        defaultPrintInfo.setPrintDeviceForm(1);
    }

    public void printShift(HandOverDataForCatering handOverDataForCatering, PrintInfoVo printInfoVo) {
        PrintData printData = new PrintData();
        printData.setPrintType(PrintTicketEnum.PTSHIFT.printType);
        printData.tag = "othersNormal";
        printData.setShiftRecord(handOverDataForCatering.clone());

        dispatch(printData, printInfoVo);
    }

    public void printCheck(CheckDataForCatering checkDataForCatering) {
        // Does nothing, and posts no event, while setPrintInfo has not been called.
        if (invoicePrintInfo != null) {
            PrintData printData = new PrintData();
            printData.setPrintType(PrintTicketEnum.PTCHECK.printType);
            printData.tag = "othersNormal";
            printData.setCheckData(checkDataForCatering);

            dispatch(printData, invoicePrintInfo);
        }
    }

    public void openCashBox() {
        if (invoicePrintInfo != null) {
            PrintData printData = new PrintData();
            printData.setPrintType(PrintTicketEnum.OPENCASHBOX.printType);
            printData.tag = "open_cash_box";
            dispatch(printData, invoicePrintInfo);
        }
    }

    /**
     * Builds a throwaway IP target; the TESTCONNECT type makes the dispatcher send feed-paper
     * data.
     */
    public void testConnect(String ip, String markId) {
        PrintInfoVo printInfoVo = new PrintInfoVo();
        printInfoVo.setPrintBillsName("test");
        printInfoVo.setDeviceType(1);
        printInfoVo.setDeviceIp(ip);
        printInfoVo.setConnectType("ip");
        printInfoVo.setManagerId(markId);

        PrintData printData = new PrintData();
        printData.setPrintType(PrintTicketEnum.TESTCONNECT.printType);
        printData.tag = "test_connect";

        dispatch(printData, printInfoVo);
    }

    /**
     * Every job passes through here; it runs on PrintExecutor, so callers return before printing
     * starts.
     */
    public void dispatch(PrintData printData, PrintInfoVo printInfoVo) {
        PrintExecutor.Companion.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each job waits 800 ms before printing; if the wait is interrupted it still
                    // prints.
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PrintDispatcher.print(printData, printInfoVo);
            }
        });
    }


}
