/*
 * Confirm handler that accepts the dialog's input and does nothing, for confirms needing no
 * follow-up.
 */
package com.braranor.ordercenter.ui.catering.fragment

import com.braranor.baselibrary.widgets.CommonDialog

class EmptyInputListener internal constructor() : CommonDialog.ConfirmListener {
  override fun onConfirm(inputStr: String) {
    // DO NOTHING
  }
}
