/*
 * Returns one shared IPrinterCmd per printer model and records the latest choice in currentCmd for
 * getCurrentCmd. A model string containing either of two known names is collapsed to that name
 * first, so its variants share one cached command object.
 */
package com.braranor.invoicecenter.print.support;

import android.util.Log;

import java.util.HashMap;

public class PrinterCmdFactory {
    private static HashMap<String, IPrinterCmd> cmdCache = new HashMap<>();
    private static IPrinterCmd currentCmd;

    public static IPrinterCmd selectCmd(String dm) {
        Log.d("printer model", "get cmd printer model:" + dm);

        if ("TSP654II".equals(dm) || (!AmountUtils.isEmpty(dm) && dm.contains("TSP654II"))) {
            dm = "TSP654II";
        } else if ("BP-T3B".equals(dm) || (!AmountUtils.isEmpty(dm) && dm.contains("BP-T3B"))) {
            dm = "BP-T3B";
        }

        IPrinterCmd r = null;

        if (!AmountUtils.isEmpty(dm) && cmdCache.containsKey(dm)) {
            r = cmdCache.get(dm);
        }

        // 对应不同的打印机
        if (r == null) {
            if ("TSP654II".equals(dm))
                r = new StarPrinterCmd();
            else
                r = new PosPrinterCmd();
        }

        // Every result is stored, even under a null or empty model, since HashMap accepts a null
        // key.
        cmdCache.put(dm, r);
        currentCmd = r;
        return r;
    }

    public static IPrinterCmd getCurrentCmd() {
        return currentCmd;
    }
}
