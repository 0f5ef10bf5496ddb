/*
 * Feeds Bluetooth discovery broadcasts into a BlueDeviceDialog. Each found device that is not yet
 * bonded is appended to the dialog's adapter, and the dialog title changes once discovery
 * finishes.
 */
package com.braranor.umebiz.ui.widgets

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BlueDeviceReceiver(
        private val dialog: BlueDeviceDialog) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (BluetoothDevice.ACTION_FOUND == action) {
            val device = intent
                    .getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            // Bonded devices are skipped, so the list only offers unpaired ones.
            if (device.bondState != BluetoothDevice.BOND_BONDED) {
                val bluetoothDevice = device
                // Both calls do nothing while the dialog's adapter is null.
                dialog.adapter?.addData(bluetoothDevice)
                dialog.adapter?.notifyDataSetChanged()
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {
            dialog.setTitle("搜索完成！")
        }
    }
}
