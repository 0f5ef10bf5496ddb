/*
 * Holds bitmapResult and txnNo, returned in SignResponse.data.
 */
package com.solsatia.core.model;

public class SignVo {
    public String bitmapResult;
    public String txnNo;
}
