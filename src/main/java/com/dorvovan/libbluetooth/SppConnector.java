/*
 * Starts and stops classic Bluetooth discovery. startSearch registers a DeviceFoundReceiver for
 * ACTION_FOUND broadcasts once and then begins discovery. searchAgain restarts discovery, and
 * stopSearch cancels it and unregisters the receiver. Each startSearch needs a later stopSearch,
 * since only stopSearch releases the receiver registered on the context.
 */
package com.dorvovan.libbluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import com.dorvovan.common.LogUtils;

/**
 * Classic Bluetooth discovery for SPP readers: found devices come back through DeviceFoundReceiver.
 */
class SppConnector {

    static boolean isSearching = false;

    private final Context context;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private DeviceFoundReceiver receiver;

    SppConnector(Context context) {
        this.context = context;
    }

    void startSearch() {
        // The receiver is registered only once; a second startSearch just restarts discovery.
        if (receiver == null) {
            receiver = new DeviceFoundReceiver(this);
            context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        }
        searchAgain();
    }

    void searchAgain() {
        if (adapter == null) {
            LogUtils.error("no bluetooth adapter");
            return;
        }
        // A discovery already running is cancelled first, so startDiscovery begins a fresh scan.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    void stopSearch() {
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Cleared so that the next startSearch registers a new receiver.
            receiver = null;
        }
    }
}
