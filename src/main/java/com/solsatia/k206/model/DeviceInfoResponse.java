package com.solsatia.k206.model;

public class DeviceInfoResponse {
    public String code;
    public String msg;
    public DeviceInfo data;
}
