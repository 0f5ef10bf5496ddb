/*
 * Consumes the Back key's down event by returning true; null events, key-up events and other keys
 * return false and pass on.
 */
package com.braranor.ordercenter.ui.catering.fragment

import android.view.KeyEvent
import android.view.View

class BackKeyListener internal constructor() : View.OnKeyListener {
  override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
    if (event == null) return false

    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
      return true
    }

    return false
  }
}
