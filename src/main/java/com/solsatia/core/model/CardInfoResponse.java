/*
 * Response wrapper: code and msg, with the card in data.
 */
package com.solsatia.core.model;

public class CardInfoResponse {
    public String code;
    public String msg;
    public CardInfo data;
}
