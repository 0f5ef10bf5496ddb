/* Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar): print result, 0 = printed. */
package com.dorvovan.oaf.apiv3.device.printer;

public interface OnPrintListener {

    void onPrintResult(int result);
}
