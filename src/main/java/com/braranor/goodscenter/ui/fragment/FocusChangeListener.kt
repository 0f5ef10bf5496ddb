/*
 * Copies a view's focus state into the global AppConfig.logEnabled flag, so logging is on only
 * while the view is focused.
 */
package com.braranor.goodscenter.ui.fragment

import android.view.View
import com.braranor.baselibrary.common.AppConfig

internal class FocusChangeListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        AppConfig.logEnabled = hasFocus;
    }
}
