/*
 * Scan prompt that tags its result with an integer type supplied by the caller. showMessage stores
 * the type along with the message and shows the dialog, and the same type is handed back with the
 * scanned string or with a cancel.
 */
package com.braranor.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.utils.KeyboardInputReader

class ScanInputTypeDialog(context: Context, onGetScanListener: OnScanTypeListener) :
    Dialog(context, R.style.LightDialog) {

    private var type: Int = 0
    private var scanner: KeyboardInputReader
    private var listener: OnScanTypeListener? = null

    init {
        setContentView(R.layout.dialog_scan_input2)
        scanner = KeyboardInputReader(object : KeyboardInputReader.KeyInputListener {
            override fun onInput(s: String) {
                listener?.onScan(s, type)
                dismiss()
            }
        })
        val view = findViewById<TextView>(R.id.btCancel)
        // Dismisses first, then calls onCancel with the type last set by showMessage, or 0 if
        // showMessage was never called.
        view.onClick {
            dismiss()
            listener?.onCancel(type)
        }

        val lineView = findViewById<View>(R.id.viewLine)
        lineView.onClick { }
        listener = onGetScanListener
    }

    /**
     * Every key goes to the reader and is consumed, so Back does not close this dialog.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        scanner.onKeyEvent(event)
        return true
    }

    fun showMessage(msgString: String, type: Int) {
        var view = findViewById<TextView>(R.id.tvMsg)
        view.text = msgString
        this.type = type
        // Only type 3 rewrites the cancel button text; other types leave the button with whatever
        // text it already has.
        if (type == 3) {
            view = findViewById(R.id.btCancel)
            view.text = context.getString(R.string.cancel)
        }
        super.show()
    }

    interface OnScanTypeListener {
        fun onScan(cardcode: String, type: Int)
        fun onCancel(type: Int)
    }
}
