/*
 * Carries one print job: identifiers, a print type, a reprint counter, an optional JSON string,
 * and slots for an order ticket, a shift record, a check summary or invoice data. Access is
 * through plain getters and setters with no validation. Which payload a given job uses is not
 * decided here; unset slots stay null and the int fields default to zero.
 */
package com.braranor.baselibrary.data.beans;

import com.braranor.baselibrary.data.protocol.InvoiceInfo;

public class PrintData {


    private String managerId;
    private String bManagerId;
    private PrintTaskInfo orderDetailed;
    private HandOverDataForCatering shiftRecord;
    private CheckDataForCatering checkData;
    private InvoiceInfo invoiceInfoBean;
    /**
     * Public as well as exposed by getTag and setTag, so it can be changed without going through
     * the setter.
     */
    public String tag;
    private int printType;
    private int rePrintTimes;
    private String dataJsonStr;

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getbManagerId() {
        return bManagerId;
    }

    public void setbManagerId(String bManagerId) {
        this.bManagerId = bManagerId;
    }

    public PrintTaskInfo getOrderDetailed() {
        return orderDetailed;
    }

    public void setOrderDetailed(PrintTaskInfo orderDetailed) {
        this.orderDetailed = orderDetailed;
    }

    public HandOverDataForCatering getShiftRecord() {
        return shiftRecord;
    }

    public void setShiftRecord(HandOverDataForCatering shiftRecord) {
        this.shiftRecord = shiftRecord;
    }

    public CheckDataForCatering getCheckData() {
        return checkData;
    }

    public void setCheckData(CheckDataForCatering checkData) {
        this.checkData = checkData;
    }

    public InvoiceInfo getInvoiceInfoBean() {
        return invoiceInfoBean;
    }

    public void setInvoiceInfoBean(InvoiceInfo invoiceInfoBean) {
        this.invoiceInfoBean = invoiceInfoBean;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    /**
     * Starts at zero; nothing in this class increments it, so the counter changes only through
     * setRePrintTimes.
     */
    public int getRePrintTimes() {
        return rePrintTimes;
    }

    public void setRePrintTimes(int rePrintTimes) {
        this.rePrintTimes = rePrintTimes;
    }

    public String getDataJsonStr() {
        return dataJsonStr;
    }

    public void setDataJsonStr(String dataJsonStr) {
        this.dataJsonStr = dataJsonStr;
    }
}
