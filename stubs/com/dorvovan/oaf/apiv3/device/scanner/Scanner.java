/*
 * Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar, not published): the
 * built-in code scanner. A scan waits for the code a test or run hands in with scanned().
 */
package com.dorvovan.oaf.apiv3.device.scanner;

public class Scanner {

    private OnScannerListener listener;
    private ScannerCfgEntity config;

    public void initScanner(ScannerCfgEntity config, OnScannerListener listener) {
        this.config = config;
        listener.onInitResult(0);
    }

    public void startScan(int timeout, OnScannerListener listener) {
        this.listener = listener;
    }

    public void stopScan() {
        listener = null;
    }

    public void scanned(String code) {
        OnScannerListener l = listener;
        listener = null;
        if (l != null) {
            l.onScannerResult(0, code);
        }
    }
}
