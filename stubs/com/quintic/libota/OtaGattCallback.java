/* Stand-in for the Quintic BLE OTA library (vendor jar, not published): holds the GATT link the image goes over. */
package com.quintic.libota;

import android.bluetooth.BluetoothGatt;

public abstract class OtaGattCallback {

    private BluetoothGatt gatt;

    public boolean bindGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
        return gatt != null;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }
}
