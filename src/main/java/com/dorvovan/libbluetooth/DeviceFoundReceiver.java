/*
 * Broadcast receiver for classic discovery. It forwards every found device as the same
 * device-found event that the BLE callbacks post, so subscribers handle both scan paths with one
 * handler.
 */
package com.dorvovan.libbluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.scf4a.Event;

/**
 * found device receiver (SPP)
 */
class DeviceFoundReceiver extends BroadcastReceiver {
    final SppConnector connector;

    DeviceFoundReceiver(SppConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Discovery has found a device. Get the BluetoothDevice
            // object and its info from the Intent.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // An intent without a device extra is dropped instead of being posted as an event with
            // no device.
            if (device != null)
                EventBus.getDefault().post(new Event.DeviceFound(device));
        }
    }
}
