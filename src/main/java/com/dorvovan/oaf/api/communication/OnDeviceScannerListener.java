/*
 * Callback for a device scan: each found device or the failure reason.
 */
package com.dorvovan.oaf.api.communication;

import android.bluetooth.BluetoothDevice;

public interface OnDeviceScannerListener {

    void onScannerResult(BluetoothDevice device);

    void onScanFailed(ScanFailEnum error);

}
