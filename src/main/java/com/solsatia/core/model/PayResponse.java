/*
 * Response wrapper: code and msg, with a PayVo in data.
 */
package com.solsatia.core.model;

public class PayResponse {
    public String code;
    public String msg;
    public PayVo data;
}
