package com.braranor.umebiz.ui.widgets

import android.app.Dialog
import com.braranor.umebiz.ui.adapter.BlueDeviceAdapter

class BlueDeviceDialog protected constructor() : Dialog(null) {
    /**
     * Only the dialog assigns this. While it is null, the receiver skips list updates.
     */
    var adapter: BlueDeviceAdapter? = null
        private set
}
