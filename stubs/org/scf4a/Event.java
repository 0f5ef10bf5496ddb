/*
 * Stand-in for the reader vendor's link library (org.scf4a, not published anywhere): the events
 * its Bluetooth/USB layer and the SDK exchange on the EventBus. Only what the app uses.
 */
package org.scf4a;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.io.OutputStream;

public class Event {

    public enum ConnectType {
        USB, SPP, BLE
    }

    public enum ErrorCode {
        DeviceDisConnected, ConnectInvokeFail
    }

    public static class Connect {
        private final String address;
        private final ConnectType connectType;
        private final boolean secure;
        private final boolean autoReconnect;

        public Connect(String address, ConnectType connectType, boolean secure, boolean autoReconnect) {
            this.address = address;
            this.connectType = connectType;
            this.secure = secure;
            this.autoReconnect = autoReconnect;
        }

        public String getAddress() {
            return address;
        }

        public ConnectType getConnectType() {
            return connectType;
        }

        public boolean isSecure() {
            return secure;
        }

        public boolean isAutoReconnect() {
            return autoReconnect;
        }
    }

    public static class Connecting {
    }

    /** A link is up: (name, address) once the SDK accepted it, or (stream, device) from SPP. */
    public static class Connected {
        private String name;
        private String address;
        private OutputStream outputStream;
        private BluetoothDevice device;

        public Connected(String name, String address) {
            this.name = name;
            this.address = address;
        }

        public Connected(OutputStream outputStream, BluetoothDevice device) {
            this.outputStream = outputStream;
            this.device = device;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public OutputStream getOutputStream() {
            return outputStream;
        }

        public BluetoothDevice getDevice() {
            return device;
        }
    }

    public static class ConnectedAndDiscovered {
    }

    public static class ConnectFailed {
        private final ConnectType connectType;

        public ConnectFailed(ConnectType connectType) {
            this.connectType = connectType;
        }

        public ConnectType getConnectType() {
            return connectType;
        }
    }

    public static class Disconnect {
        private final ConnectType connectType;

        public Disconnect(ConnectType connectType) {
            this.connectType = connectType;
        }

        public ConnectType getConnectType() {
            return connectType;
        }
    }

    public static class Disconnected {
        private final ErrorCode errorCode;

        public Disconnected(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        public ErrorCode getErrorCode() {
            return errorCode;
        }
    }

    public static class DeviceFound {
        private final BluetoothDevice device;

        public DeviceFound(BluetoothDevice device) {
            this.device = device;
        }

        public BluetoothDevice getDevice() {
            return device;
        }
    }

    public static class BackScanResult {
        private final BluetoothDevice device;

        public BackScanResult(BluetoothDevice device) {
            this.device = device;
        }

        public BluetoothDevice getDevice() {
            return device;
        }
    }

    public static class StartScan {
    }

    public static class StopScan {
    }

    public static class StopConnect {
        private final ConnectType connectType;

        public StopConnect(ConnectType connectType) {
            this.connectType = connectType;
        }

        public ConnectType getConnectType() {
            return connectType;
        }
    }

    public static class ScanFailed {
        private final int errorCode;

        public ScanFailed(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public static class BleConnected {
        private final BluetoothGatt gatt;
        private final BluetoothDevice device;
        private final BluetoothGattCharacteristic characteristic;
        private final int machineType;

        public BleConnected(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattCharacteristic characteristic, int machineType) {
            this.gatt = gatt;
            this.device = device;
            this.characteristic = characteristic;
            this.machineType = machineType;
        }

        public BluetoothGatt getGatt() {
            return gatt;
        }

        public BluetoothDevice getDevice() {
            return device;
        }

        public BluetoothGattCharacteristic getCharacteristic() {
            return characteristic;
        }

        public int getMachineType() {
            return machineType;
        }
    }

    public static class SppConnected {
        private final OutputStream outputStream;
        private final BluetoothDevice device;
        private final int machineType;

        public SppConnected(OutputStream outputStream, BluetoothDevice device, int machineType) {
            this.outputStream = outputStream;
            this.device = device;
            this.machineType = machineType;
        }

        public OutputStream getOutputStream() {
            return outputStream;
        }

        public BluetoothDevice getDevice() {
            return device;
        }

        public int getMachineType() {
            return machineType;
        }
    }

    public static class UsbConnected {
        private final UsbDeviceConnection connection;
        private final UsbEndpoint endpoint;
        private final int machineType;

        public UsbConnected(UsbDeviceConnection connection, UsbEndpoint endpoint, int machineType) {
            this.connection = connection;
            this.endpoint = endpoint;
            this.machineType = machineType;
        }

        public UsbDeviceConnection getConnection() {
            return connection;
        }

        public UsbEndpoint getEndpoint() {
            return endpoint;
        }

        public int getMachineType() {
            return machineType;
        }
    }

    public static class UsbConnect {
    }

    public static class UsbDisconnect {
    }
}
