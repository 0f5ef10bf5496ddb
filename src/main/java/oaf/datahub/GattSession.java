/*
 * Per-BLE-connection holder: owns one RSSI reader bound to that connection's gatt and passes any
 * gatt it gets, directly or as a BluetoothGatt event, to the OTA updater singleton.
 */
package oaf.datahub;

import android.bluetooth.BluetoothGatt;

import oaf.datahub.transport.GattRssiReader;
import oaf.datahub.transport.OtaUpdater;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.scf4a.Event;

/**
 * Holds the RSSI reader of the BLE link and hands received GATT objects to the OTA updater.
 */
public class GattSession {
    private GattRssiReader rssiReader;

    public GattSession() {
        super();
        rssiReader = new GattRssiReader();
    }

    public void bindGatt(Event.BleConnected connectedEvent) {
        rssiReader.setGatt(connectedEvent.getGatt());
    }

    /**
     * Fires only while DataHubManager has this session registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BluetoothGatt gatt) {
        handleGatt(gatt);
    }

    public GattRssiReader getRssiReader() {
        return rssiReader;
    }

    /**
     * A null gatt is ignored, so the OTA updater keeps whatever gatt it already had.
     */
    public void handleGatt(BluetoothGatt gatt) {
        if (gatt != null) {
            OtaUpdater.getInstance().setGatt(gatt);
        }
    }
}
