/*
 * Public-field result of a payment, carried in PayResponse.data; needSign is the one boolean and
 * every other field is a string.
 */
package com.solsatia.core.model;

public class PayVo {
    public String txnNo;
    public String payStatus;
    public String returnToken;
    public boolean needSign;
    public String cardNoForDisplay;
    public String money;
    public String serialNumber;
    public String time;
    public String braId;
    public String terNo;
    public String txnChannel;
    public String conType;
}
