/*
 * Stand-in for the Quintic BLE OTA library (vendor jar, not published): sends a firmware file in
 * 16-byte segments to the first characteristic of the OTA service, one segment per completed
 * write, and reports progress as {percent, segment, segment count}.
 */
package com.quintic.libota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class OtaEngine {

    private static final int SEGMENT = 16;

    private byte[] image;
    private int segment;
    private int segmentCount;
    private boolean failed;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGatt gatt;

    public bleGlobalVariables.OtaResult start(String path, OtaGattCallback callback) {
        try {
            File file = new File(path);
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int off = 0;
                while (off < data.length) {
                    int n = in.read(data, off, data.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
            } finally {
                in.close();
            }
            gatt = callback.getGatt();
            BluetoothGattService service = gatt == null ? null : gatt.getService(bleGlobalVariables.OTA_SERVICE_UUID);
            if (service == null || service.getCharacteristics().isEmpty() || data.length == 0) {
                return bleGlobalVariables.OtaResult.OTA_RESULT_FAILED;
            }
            characteristic = service.getCharacteristics().get(0);
            image = data;
            segment = 0;
            segmentCount = (data.length + SEGMENT - 1) / SEGMENT;
            failed = false;
            writeSegment();
            return bleGlobalVariables.OtaResult.OTA_RESULT_SUCCESS;
        } catch (IOException e) {
            return bleGlobalVariables.OtaResult.OTA_RESULT_FAILED;
        }
    }

    private void writeSegment() {
        int from = segment * SEGMENT;
        characteristic.setValue(Arrays.copyOfRange(image, from, Math.min(image.length, from + SEGMENT)));
        if (!gatt.writeCharacteristic(characteristic)) {
            failed = true;
        }
    }

    public synchronized bleGlobalVariables.OtaResult getProgress(int[] info) {
        if (failed || image == null) {
            return bleGlobalVariables.OtaResult.OTA_RESULT_FAILED;
        }
        info[0] = segmentCount == 0 ? 100 : segment * 100 / segmentCount;
        info[1] = segment;
        info[2] = segmentCount;
        return bleGlobalVariables.OtaResult.OTA_RESULT_SUCCESS;
    }

    public synchronized void onWriteDone() {
        if (image == null || failed) {
            return;
        }
        segment++;
        if (segment < segmentCount) {
            writeSegment();
        }
    }

    /** A reader's status notification: a non-zero first byte aborts the update. */
    public synchronized void onDataReceived(byte[] data) {
        if (data.length > 0 && data[0] != 0) {
            failed = true;
        }
    }

    public synchronized void stop() {
        image = null;
        characteristic = null;
        gatt = null;
    }
}
