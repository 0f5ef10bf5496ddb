package com.solsatia.k206.utils;

import oaf.datahub.protocol.PackageUtils;

public class ConnectUtils {

    /** Whether the connected reader is a K100 (BLE machine type 1). */
    public static boolean isK100() {
        return PackageUtils.getDeviceType() == PackageUtils.DeviceType.K100;
    }
}
