/*
 * Wraps the default Bluetooth adapter to start and stop BLE scans. It picks the scanner API from
 * the running SDK level. The constructor builds only the one callback that matches that level, and
 * start and stop follow the same version branch, so stop is given the same callback that start
 * used. Found devices are not returned here; the callbacks post them as events.
 */
package com.dorvovan.libble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.os.Build;

import com.dorvovan.common.LogUtils;

import java.util.UUID;

/**
 * BLE 设备扫描
 */
public class BleScanner {
    /**
     * android api 21 及以上扫描回调
     */
    private ScanCallback scanCallback;
    /**
     * android api 18-21 扫描回调
     */
    BluetoothAdapter.LeScanCallback leScanCallback;
    BluetoothAdapter bluetoothAdapter;

    /**
     * Read by the legacy callback, which stops the scan as soon as a device with exactly this name
     * is seen.
     */
    String deviceName = "";

    /**
     * 构造函数 初始化扫描的回调
     */
    public BleScanner() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Below SDK 18 neither callback is built, so start and stop do nothing on those levels.
        if ((Build.VERSION.SDK_INT >= 21)) {
            scanCallback = new ScanResultCallback(this);
        } else if (Build.VERSION.SDK_INT >= 18) {
            leScanCallback = new LegacyLeScanCallback(this);
        }
    }

    /**
     * 扫描不带过滤
     */
    public void startScan2() {
        if (Build.VERSION.SDK_INT >= 21) {
            bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
        } else if (Build.VERSION.SDK_INT >= 18) {
            UUID serviceUUID = BleLibConstants.UUID_SERVICE[0];
            UUID customUUID = BleLibConstants.UUID_COMMUNICATION[0];
            boolean isScan = bluetoothAdapter.startLeScan(leScanCallback);
            if (!isScan) {
                LogUtils.error("startLeScan fail!");
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan2() {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            } catch (NullPointerException e) {
                bluetoothAdapter.cancelDiscovery();
                LogUtils.error("stopScan device -> NullPointerException.");
            } catch (Exception e) {
                bluetoothAdapter.cancelDiscovery();
                LogUtils.error("stopScanner device -> Exception.");
            }
        } else if (Build.VERSION.SDK_INT >= 18) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }
}
