package com.solsatia.k206.model;

public class DeviceInfo {
    public String appVersion;
    public String battery;
    public String firmwareVersion;
    public boolean isSupportICCARD;
    public boolean isSupportRFCARD;
    public String terminalId;
    public String sn;
}
