/*
 * Builds centered progress dialogs from dialog_progress_bar through create, which makes a new
 * instance on each call and keeps the latest in the companion. The show and hide methods wrap the
 * plain Dialog calls.
 */
package com.braranor.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.Window
import com.braranor.baselibrary.R

class ProgressDialog private constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    companion object {
        private lateinit var mDialog: ProgressDialog
        fun create(context: Context): ProgressDialog {
            mDialog = ProgressDialog(context, R.style.LightDialog2)
            mDialog.setContentView(R.layout.dialog_progress_bar)
            // Back can cancel the dialog but a tap outside cannot, unless showProgress(true) has
            // also blocked Back.
            mDialog.setCancelable(true)
            mDialog.setCanceledOnTouchOutside(false)
            val window: Window = mDialog.window
            window.attributes.gravity = Gravity.CENTER
            return mDialog
        }
    }

    fun showProgress() {
        super.show()
    }

    fun showProgress(withBackKey: Boolean) {
        super.show()
        if (withBackKey) {
            // The key listener stays on this instance, so after one call with true, later
            // showProgress calls also swallow Back.
            setOnKeyListener { _, keyCode, _ ->
                //拦截返回键事件
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }

    fun hideProgress() {
        super.dismiss()
    }
}
