/*
 * PayloadListener that asks for a remote RSSI read on the bound gatt each time the session reports
 * it is waiting for data.
 */
package oaf.datahub.transport;

import android.bluetooth.BluetoothGatt;

/**
 * Reads the remote RSSI of the bound GATT connection
 */
public class GattRssiReader implements PayloadListener{

    private BluetoothGatt gatt;



    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    @Override
    public void onWaitingData() {
        gatt.readRemoteRssi();
    }
}
