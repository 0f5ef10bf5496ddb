/*
 * Runs the Bluetooth Low Energy link as one process-wide instance driven by EventBus events. After
 * init registers it, StartScan and StopScan go to a BleScanner, Connect opens a GATT connection to
 * the given address, and StopConnect drops the connection. The GATT callback discovers services,
 * enables notifications on the first known reader characteristic and posts BleConnected with the
 * machine type. Incoming notifications become L0ReadDone events, and write completions become
 * L0WriteDone or L0WriteFail. init must run before Connect, because connectGatt uses the stored
 * context; uninit closes any open connection and unsubscribes.
 */
package com.dorvovan.libble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.dorvovan.common.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.scf4a.Event;
import org.scf4a.EventRead;
import org.scf4a.EventWrite;

/**
 * BLE link to the reader: scanning, GATT connect, notifications in, characteristic writes out.
 */
public class BleConnectMain {

    /**
     * Created eagerly; the private constructor makes this the only instance, so the gatt and
     * scanner fields are shared by every caller.
     */
    private static final BleConnectMain instance = new BleConnectMain();

    private Context context;
    private BleScanner scanner;
    /**
     * Set by Connect and cleared on disconnect or uninit; null means no link is open.
     */
    private BluetoothGatt gatt;

    public static BleConnectMain getInstance() {
        return instance;
    }

    private BleConnectMain() {
    }

    public void init(Context context) {
        this.context = context;
        // The check keeps repeated init calls from registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void uninit() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(Event.StartScan event) {
        // The scanner is created on the first StartScan and reused afterwards.
        if (scanner == null) {
            scanner = new BleScanner();
        }
        scanner.startScan2();
    }

    @Subscribe
    public void onEvent(Event.StopScan event) {
        if (scanner != null) {
            scanner.stopScan2();
        }
    }

    @Subscribe
    public void onEvent(Event.Connect event) {
        // Connect events for other link types return here, so only BLE connects open a GATT
        // connection.
        if (event.getConnectType() != Event.ConnectType.BLE) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            EventBus.getDefault().post(new Event.ConnectFailed(Event.ConnectType.BLE));
            return;
        }
        // Connecting is posted before connectGatt; the final outcome arrives later through the
        // callback.
        EventBus.getDefault().post(new Event.Connecting());
        BluetoothDevice device = adapter.getRemoteDevice(event.getAddress());
        // autoConnect is false, so Android makes one direct connection attempt to the address.
        gatt = device.connectGatt(context, false, callback);
    }

    @Subscribe
    public void onEvent(Event.StopConnect event) {
        if (event.getConnectType() == Event.ConnectType.BLE && gatt != null) {
            // This only disconnects; the handle is closed and cleared in onConnectionStateChange
            // once the disconnected state arrives.
            gatt.disconnect();
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Nothing is posted yet; the link counts as ready only after onServicesDiscovered
                // finds a reader characteristic.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtils.debug("ble disconnected, status {}", status);
                // Closing releases the GATT connection, and clearing the field makes later
                // StopConnect events do nothing.
                g.close();
                gatt = null;
                EventBus.getDefault().post(new Event.Disconnected(Event.ErrorCode.DeviceDisConnected));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Tries each known service in order and takes the first one whose data characteristic
            // exists; i + 1 is passed as the machine type, so index 0 reports 1.
            for (int i = 0; i < BleLibConstants.UUID_SERVICE.length; i++) {
                BluetoothGattService service = g.getService(BleLibConstants.UUID_SERVICE[i]);
                BluetoothGattCharacteristic ch = service == null ? null : service.getCharacteristic(BleLibConstants.UUID_COMMUNICATION[i]);
                if (ch != null) {
                    g.setCharacteristicNotification(ch, true);
                    // Writing ENABLE_NOTIFICATION_VALUE to the client configuration descriptor
                    // asks the reader to send notifications; setCharacteristicNotification alone
                    // only enables local delivery.
                    BluetoothGattDescriptor config = ch.getDescriptor(BleLibConstants.CLIENT_CONFIG);
                    if (config != null) {
                        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        g.writeDescriptor(config);
                    }
                    EventBus.getDefault().post(new Event.BleConnected(g, g.getDevice(), ch, i + 1));
                    return;
                }
            }
            LogUtils.error("reader service not found");
            // Reached only when no listed service carries its data characteristic.
            EventBus.getDefault().post(new Event.ConnectFailed(Event.ConnectType.BLE));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            // The raw bytes of each notification are posted as they arrive; subscribers assemble
            // them into larger units.
            EventBus.getDefault().post(new EventRead.L0ReadDone(ch.getValue()));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            // Each completed characteristic write posts exactly one success or failure event.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                EventBus.getDefault().post(new EventWrite.L0WriteDone());
            } else {
                EventBus.getDefault().post(new EventWrite.L0WriteFail());
            }
        }
    };
}
