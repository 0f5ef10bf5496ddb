/*
 * Response wrapper: code and msg, with the InitVo in data.
 */
package com.solsatia.core.model;

public class InitResponse {
    public String code;
    public String msg;
    public InitVo data;
}
