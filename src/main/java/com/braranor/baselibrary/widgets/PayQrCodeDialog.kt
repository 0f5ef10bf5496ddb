/*
 * Shows the amount to pay and a payment QR code in a dialog that an outside tap cannot close. The
 * public constructor fixes the theme and stores the listener. showPayQrCode fills in the title and
 * image and then displays the dialog. btCancel only closes it, btConfirmDismiss closes it and then
 * reports onCancel, and btConfirm reports onConfirm but leaves the dialog open.
 */
package com.braranor.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.utils.CodeImageUtils

class PayQrCodeDialog : Dialog {

    private var listener: PayQrCodeListener? = null

    private constructor(context: Context, theme: Int) : super(context, theme)

    /**
     * The init block runs during the delegated call, before this body sets listener, so the click
     * lambdas read listener only when a button is tapped.
     */
    constructor(context: Context, onGetScanListener: PayQrCodeListener) : this(context, R.style.LightDialog) {
        this.listener = onGetScanListener
    }

    init {
        setContentView(R.layout.dialog_show_pay_qrcode)
        setCanceledOnTouchOutside(false)

        val btCancel = findViewById<TextView>(R.id.btCancel)
        btCancel.setOnClickAction {
            dismiss();
        }
        val btConfirmDismiss = findViewById<TextView>(R.id.btConfirmDismiss)
        btConfirmDismiss.setOnClickAction {
            dismiss();
            listener?.onCancel()
        }
        val btConfirm = findViewById<TextView>(R.id.btConfirm)
        btConfirm.setOnClickAction {
            listener?.onConfirm()
        }
    }

    /**
     * Call this rather than show, so the title and a 200 by 200 QR bitmap are set before display.
     */
    fun showPayQrCode(qrcodeUrl: String, d: Double) {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = context.getString(R.string.pls_pay) + d.formatTwdRounded()
        val bm = CodeImageUtils.createQrCode(qrcodeUrl, 200, 200)
        findViewById<ImageView>(R.id.ivQrcode).setImageBitmap(bm)
        super.show()
    }

    /**
     * 获取dialog相关的点击事件
     */
    interface PayQrCodeListener {
        fun onConfirm()
        fun onCancel()
    }
}
