/*
 * Handles the SDK 21 scanner. Each result becomes a device-found event, and each failure becomes a
 * scan-failed event with the error code, so subscribers read everything from the event bus rather
 * than from this callback.
 */
package com.dorvovan.libble;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.dorvovan.common.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.scf4a.Event;

/**
 * 扫描回调函数
 */
class ScanResultCallback extends ScanCallback {
    final BleScanner scanner;

    ScanResultCallback(BleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        LogUtils.error("onScanFailed(), errorCode:{}", errorCode);

        EventBus.getDefault().post(new Event.ScanFailed(errorCode));

    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        LogUtils.debug("onScanResult() callbackType:{}", callbackType);

        EventBus.getDefault().post(new Event.DeviceFound(result.getDevice()));
    }
}
