/*
 * Picks a command object by device brand and wraps it in a receipt formatter for the paper size.
 * Brands containing either of two known names collapse to that name, and a command object is
 * created only on a cache miss and then kept, so formatters for one brand share it; this cache is
 * separate from the one in PrinterCmdFactory.
 */
package com.braranor.invoicecenter.print.support;

import android.util.Log;

import com.braranor.baselibrary.data.protocol.PrinterInfo;

import java.util.HashMap;

public class PrinterManager {
    private static HashMap<String, IPrinterCmd> cmdCache = new HashMap<>();

    public static IPrinterCmd selectCmd(String dm) {
        Log.d("printer model", "get cmd printer model:" + dm);

        if ("StarPrinter".equals(dm) || (!AmountUtils.isEmpty(dm) && dm.contains("StarPrinter"))) {
            dm = "StarPrinter";
        } else if ("XPrinter".equals(dm) || (!AmountUtils.isEmpty(dm) && dm.contains("XPrinter"))) {
            dm = "XPrinter";
        }

        IPrinterCmd r = null;

        if (!AmountUtils.isEmpty(dm) && cmdCache.containsKey(dm)) {
            r = cmdCache.get(dm);
        }

        // 对应不同的打印机
        if (r == null) {
            if ("StarPrinter".equals(dm))
                r = new StarPrinterCmd();
            else
                r = new PosPrinterCmd();

            cmdCache.put(dm, r);
        }
        return r;
    }

    public static ReceiptFormatter createFormatter(PrinterInfo printerInfo) {
        IPrinterCmd printerCmd = selectCmd(printerInfo.getDeviceBrand());

        // Any paper size text containing 80 selects the 80 layout; every other value gets the 58
        // one.
        if (printerInfo.getPaperSize().contains("80")) {
            return new ReceiptFormatter80(printerCmd);
        }
        else {
            return new ReceiptFormatter58(printerCmd);
        }
    }

    public static ReceiptFormatter createNarrowFormatter(PrinterInfo printerInfo) {
        IPrinterCmd printerCmd = selectCmd(printerInfo.getDeviceBrand());
        return new ReceiptFormatter58(printerCmd);
    }
}
