package com.braranor.baselibrary.utils.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

/**
 * A serial (SPP) link to a paired Bluetooth device such as a barcode scanner. The link is shared
 * by every helper, so another screen can ask whether the scanner is connected. Callbacks run on
 * the main thread.
 */
@SuppressLint("MissingPermission")
class BluetoothHelper(context: Context) {

    private val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    private val main = Handler(Looper.getMainLooper())
    private val own = mutableListOf<BluetoothCallback>()

    fun isSupported(): Boolean = adapter != null

    fun isEnabled(): Boolean = adapter?.isEnabled == true

    fun isConnected(): Boolean = socket?.isConnected == true

    fun addCallback(callback: BluetoothCallback) {
        synchronized(callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
                own.add(callback)
            }
        }
    }

    fun removeCallback(callback: BluetoothCallback) {
        synchronized(callbacks) {
            callbacks.remove(callback)
            own.remove(callback)
        }
    }

    /** The paired device with this name, or null. */
    fun findDevice(name: String): BluetoothDevice? = adapter?.bondedDevices?.firstOrNull { it.name == name }

    /** Connects to [address] in the background and then reads from it until disconnected. */
    fun connect(address: String) {
        val bt = adapter ?: return notifyConnect(-1, "bluetooth not supported")
        Thread {
            try {
                disconnect()
                bt.cancelDiscovery()
                val s = bt.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID)
                s.connect()
                socket = s
                notifyConnect(0, "connected")
                readLoop(s)
            } catch (e: Exception) {
                notifyConnect(-1, e.message ?: "connect failed")
            }
        }.start()
    }

    private fun readLoop(s: BluetoothSocket) {
        val buffer = ByteArray(1024)
        try {
            val input = s.inputStream
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                val data = buffer.copyOf(n)
                main.post { each { it.onDataReceived(0, "ok", data, n) } }
            }
        } catch (e: Exception) {
            if (socket === s) {
                disconnect()
                main.post { each { it.onDisconnected() } }
            }
        }
    }

    fun disconnect() {
        val s = socket
        socket = null
        try {
            s?.close()
        } catch (e: Exception) {
        }
    }

    fun release() {
        synchronized(callbacks) {
            callbacks.removeAll(own)
            own.clear()
        }
    }

    private fun notifyConnect(status: Int, desc: String) {
        main.post { each { it.onConnectResult(status, desc) } }
    }

    private fun each(action: (BluetoothCallback) -> Unit) {
        val list = synchronized(callbacks) { callbacks.toList() }
        list.forEach(action)
    }

    companion object {
        private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

        @Volatile
        private var socket: BluetoothSocket? = null
        private val callbacks = mutableListOf<BluetoothCallback>()
    }
}
