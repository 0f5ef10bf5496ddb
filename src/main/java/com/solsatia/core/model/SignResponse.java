/*
 * Response wrapper: code and msg, with a SignVo in data.
 */
package com.solsatia.core.model;

public class SignResponse {
    public String code;
    public String msg;
    public SignVo data;
}
