/*
 * Dialog confirm handler that ignores the entered text and opens the /retail2/blueDevice route
 * through ARouter navigation.
 */
package com.braranor.ordercenter.ui.catering.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.widgets.CommonDialog

class BlueDeviceOpenAltListener internal constructor() : CommonDialog.ConfirmListener {
  override fun onConfirm(inputStr: String) {
    ARouter.getInstance()
        .build("/retail2/blueDevice")
        .navigation()
  }
}
