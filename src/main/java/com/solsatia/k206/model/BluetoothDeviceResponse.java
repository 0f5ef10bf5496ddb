package com.solsatia.k206.model;

public class BluetoothDeviceResponse {
    public String code;
    public String msg;
    public BluetoothBean data;
}
