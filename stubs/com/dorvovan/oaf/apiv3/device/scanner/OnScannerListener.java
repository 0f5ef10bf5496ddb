/* Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar): scanner callbacks. */
package com.dorvovan.oaf.apiv3.device.scanner;

public interface OnScannerListener {

    void onInitResult(int retCode);

    /** retCode 0 with the decoded text, or an error code. */
    void onScannerResult(int retCode, String data);
}
