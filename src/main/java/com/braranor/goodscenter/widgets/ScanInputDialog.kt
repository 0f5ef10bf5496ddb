/*
 * Collects a barcode typed by a keyboard-style scanner while the dialog is open. Every key event
 * is routed into a KeyboardInputReader. When the reader reports a complete input, the string goes
 * to the ScanListener and the dialog closes. The listener comes in through the public constructor,
 * and showPayment sets the title and amount before showing the dialog.
 */
package com.braranor.goodscenter.widgets

import android.app.Dialog
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.KeyboardInputReader
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.goodscenter.R

/**
 * 扫码枪输入
 */
class ScanInputDialog private constructor(context: Context, theme: Int) : Dialog(context, theme) {

    private val scanner: KeyboardInputReader
    init {
        setContentView(com.braranor.baselibrary.R.layout.dialog_scan_input)
        scanner = KeyboardInputReader(object : KeyboardInputReader.KeyInputListener {
            override fun onInput(input: String) {
                scanListener?.onScanned(input)
                dismiss()
            }
        })
        // 1 selects the USB label and 2 the Bluetooth label; other values, including the default
        // 0, keep the layout's text.
        when (SharedPrefs.getInt("SP_SCAN_TYPE", 0)) {
            1 -> findViewById<TextView>(R.id.tvScanType).text =
                context.getString(R.string.qrcode_scan_type_usb)
            2 -> findViewById<TextView>(R.id.tvScanType).text =
                context.getString(R.string.pos_scan_type_blue)
        }

        findViewById<TextView>(R.id.btCancel).setOnClickAction {
            dismiss()
        }


        //空实现 避免点击穿透
        findViewById<View>(R.id.viewLine).setOnClickAction{}
    }

    private var scanListener: ScanListener? = null

    constructor(context: Context, onGetScanListener: ScanListener)
            : this(context, com.braranor.baselibrary.R.style.LightDialog) {
        // This body runs after the init block and after the initializer that sets scanListener to
        // null, so this assignment is the value that stays.
        scanListener = onGetScanListener
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // super is not called and true is returned, so keys go only to the reader and never reach
        // the dialog's views or its default key handling.
        scanner.onKeyEvent(event)
        return true
    }

    interface ScanListener {
        fun onScanned(barcode: String)
    }

    fun showPayment(payName: String, amount: Double) {
        findViewById<TextView>(R.id.tvTitle).text = payName
        CommonUtils.setAmountText(findViewById(R.id.tvPayAmount), amount)
        super.show()
    }
}
