/*
 * Holds an invoice upload reply: result code, message, invoice number and status.
 */
package com.braranor.baselibrary.data.invoice;

public class InvoiceUploadRsp{
    public String resultCode;
    public String resultMsg;
    public String invoiceNumber;
    public String status;
}
