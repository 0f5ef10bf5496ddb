/*
 * Shows a payment prompt for paying with a scanner gun. The constructor inflates the layout,
 * labels the scanner type from a stored preference and wires the cancel button. showPayment then
 * fills in the title and amount and displays the dialog. The cancel button only notifies the
 * listener set through setBlueScanListener; the dialog does not dismiss itself, so that listener
 * decides what happens next.
 */
package com.braranor.goodscenter.widgets

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.goodscenter.R

/**
 * 蓝牙扫码枪打码提示
 */
class BlueScanDialog private constructor(context: Context, theme: Int) : Dialog(context, theme) {

    init {
        setContentView(R.layout.dialog_scan_input)
        //取消收款
        findViewById<TextView>(R.id.btCancel).setOnClickAction {
            cancelListener?.onCancel()
        }

        // Stored value 1 shows the USB label and 2 the Bluetooth label; any other value, including
        // the default 0, keeps the layout's text.
        when (SharedPrefs.getInt("SP_SCAN_TYPE", 0)) {
            1 -> findViewById<TextView>(R.id.tvScanType).text =
                context.getString(R.string.qrcode_scan_type_usb)
            2 -> findViewById<TextView>(R.id.tvScanType).text =
                context.getString(R.string.pos_scan_type_blue)
        }

        findViewById<View>(R.id.viewLine).setOnClickAction {
            //空实现 避免点击穿透
        }
    }


    private var cancelListener: CancelListener? = null


    constructor(context: Context) : this(context, R.style.LightDialog)


    fun setBlueScanListener(listener: CancelListener) {
        cancelListener = listener
    }

    fun showPayment(payName: String, amount: Double) {
        findViewById<TextView>(R.id.tvTitle).text = payName
        CommonUtils.setAmountText(findViewById(R.id.tvPayAmount), amount)
        super.show()
    }


    interface CancelListener {
        fun onCancel()
    }

}
