/*
 * Carries a print job's outcome. The constructor sets tag, result code, error text and printer IP,
 * and the sender fills orderId, manageId, invoiceNum and isReprint afterwards.
 */
package com.braranor.baselibrary.data.event;

/**
 * 打印回调信息
 */

public class PrintResuletEvent {

    public String TAG;

    public int rstCode;

    public String orderId;

    public String manageId;

    public String invoiceNum;

    public String exceptionMsg;

    public String printIp;

    public boolean isReprint;

    public PrintResuletEvent(String TAG, int rstCode, String exceptionMsg, String printIp) {
        this.TAG = TAG;
        this.rstCode = rstCode;
        this.exceptionMsg = exceptionMsg;
        this.printIp = printIp;
    }
}
