/*
 * Public fields returned in InitResponse.data; it holds no logic.
 */
package com.solsatia.core.model;

public class InitVo {
    public String terNo;
    public String mainKey;
    public String merName;
    public String storeTel;
    public String storeAddress;
}
