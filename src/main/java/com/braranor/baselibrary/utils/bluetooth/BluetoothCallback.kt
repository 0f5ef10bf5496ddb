package com.braranor.baselibrary.utils.bluetooth

/**
 * Events of the Bluetooth serial (SPP) link: status 0 is success, anything else a failure with
 * [desc] saying why.
 */
abstract class BluetoothCallback {
    open fun onConnectResult(status: Int, desc: String) {}
    open fun onDataReceived(status: Int, desc: String, data: ByteArray, length: Int) {}
    /** The connected link dropped (device switched off or out of range). */
    open fun onDisconnected() {}
}
