/*
 * Payment scan dialog. showPayment fills in the title and amount and shows the dialog, after which
 * every key event goes to a KeyboardInputReader. When the reader reports a finished string, it
 * goes to the OnScanListener and the dialog closes.
 */
package com.braranor.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.KeyboardInputReader

class ScanInputDialog(context: Context, onGetScanListener: OnScanListener) :
    Dialog(context, R.style.LightDialog) {

    private var listener: OnScanListener? = null

    private var scanner: KeyboardInputReader

    init {
        setContentView(R.layout.dialog_scan_input)
        scanner = KeyboardInputReader(object : KeyboardInputReader.KeyInputListener {
            override fun onInput(s: String) {
                listener?.onScan(s)
                dismiss()
            }
        })
        val view = findViewById<TextView>(R.id.btCancel)
        view.onClick { dismiss() }

        val lineView = findViewById<View>(R.id.viewLine)
        lineView.onClick { }
        listener = onGetScanListener
    }

    /**
     * Returning true without calling super keeps keys from reaching the views and the default
     * dialog handling. Back therefore does not close the dialog, and the Cancel button is the way
     * out.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        scanner.onKeyEvent(event)
        return true
    }

    fun showPayment(payName: String, amount: Double) {
        var view = findViewById<TextView>(R.id.tvTitle)
        view.text = payName

        view = findViewById<TextView>(R.id.tvPayAmount)
        CommonUtils.setAmountText(view, amount)

        super.show()
    }

    interface OnScanListener {
        fun onScan(code: String)
    }
}
