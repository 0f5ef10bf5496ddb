/*
 * Asks for an operator account and password before the cash box is opened, in a dialog that cannot
 * be cancelled by the back key or outside touches. Two controls, the close icon and the close
 * button, dismiss without any callback. The open button trims both fields and requires each one.
 * The values go to OpenCashBoxListener with the dialog, which stays open until the listener closes
 * it. Setters return this so they can be chained.
 */
package com.braranor.umebiz.ui.widgets

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.umebiz.R

class OpenCashBoxDialog : Dialog {
    constructor(context: Context) : this(context, R.style.LightDialog)
    constructor(context: Context, style: Int) : super(context, style) {
        setContentView(R.layout.dialog_open_cashbox)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.ivCashboxClose).setOnClickAction {
            dismiss()
        }
        findViewById<Button>(R.id.btnCashboxClose).setOnClickAction {
            dismiss()
        }
        findViewById<Button>(R.id.btnOpenCashBox).setOnClickAction {
            val operator = findViewById<EditText>(R.id.etOpenCashBoxAccount).text.toString().trim()
            // The password is trimmed as well, so leading and trailing spaces are removed before
            // it reaches the listener.
            val operatorPsw = findViewById<EditText>(R.id.etOpenCashBoxPwd).text.toString().trim()
            // The checks run in order, so when both fields are empty only the account toast
            // appears.
            if (TextUtils.isEmpty(operator)) {
                Toast.makeText(context, R.string.input_operator, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if (TextUtils.isEmpty(operatorPsw)) {
                Toast.makeText(context, R.string.input_operator_psw_tip, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            // The dialog is not dismissed here. With no listener set, a valid entry produces no
            // effect.
            openCashBoxListener?.onConfirm(operator, operatorPsw, this)
        }
    }

    fun setCashboxTitle(title: String): OpenCashBoxDialog {
        findViewById<AppCompatTextView>(R.id.tvTitle).text = title
        return this
    }

    /**
     * Read at click time, so a listener set after construction is used.
     */
    private var openCashBoxListener: OpenCashBoxListener? = null

    fun setOpenCashBoxListener(openCashBoxListener: OpenCashBoxListener): OpenCashBoxDialog {
        this.openCashBoxListener = openCashBoxListener
        return this
    }

    interface OpenCashBoxListener {
        fun onConfirm(operator: String, operatorPsw: String, dialog: OpenCashBoxDialog)
    }
}
