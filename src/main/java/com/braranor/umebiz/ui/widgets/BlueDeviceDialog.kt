/*
 * Dialog exposing a device adapter that only this class can assign, read by BlueDeviceReceiver.
 */
package com.braranor.umebiz.ui.widgets

import android.app.Dialog
import android.content.Context
import com.braranor.umebiz.ui.adapter.BlueDeviceAdapter

class BlueDeviceDialog(context: Context) : Dialog(context) {
    var adapter: BlueDeviceAdapter? = null
        private set
}
