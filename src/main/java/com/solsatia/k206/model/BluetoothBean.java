package com.solsatia.k206.model;

public class BluetoothBean {
    public String name;
    public String address;
}
