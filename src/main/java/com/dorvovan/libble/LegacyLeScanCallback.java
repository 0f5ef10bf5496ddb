/*
 * Handles results from the pre-21 scan API. It logs each device and stops the scan when the device
 * name equals the scanner's target name. It still posts that device as found, so the matching
 * device itself reaches subscribers.
 */
package com.dorvovan.libble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dorvovan.common.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.scf4a.Event;

/**
 *扫描回调函数
 */
class LegacyLeScanCallback implements BluetoothAdapter.LeScanCallback {
    final BleScanner scanner;

    LegacyLeScanCallback(BleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        LogUtils.info("onLeScan {} ", device.toString());
        if ((scanner.deviceName != null) && (device.getName()!=null) && device.getName().equals(scanner.deviceName)) {
            scanner.bluetoothAdapter.stopLeScan(scanner.leScanCallback);
        }
        EventBus.getDefault().post(new Event.DeviceFound(device));
    }
}
