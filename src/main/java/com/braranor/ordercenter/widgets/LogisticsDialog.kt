/*
 * Shows a cancelable dialog where the user enters a logistics company and a tracking number. On
 * confirm both fields must be non-empty, or a toast names the missing one and the dialog stays
 * open. Valid input goes once to the listener set through setListener, and then the dialog
 * dismisses itself.
 */
package com.braranor.ordercenter.widgets

import android.app.Dialog
import android.content.Context
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.dialog_modify_logistics.*

/**
 * 修改物流信息弹窗
 */
class LogisticsDialog private constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    // This is the public way to build the dialog; it fixes the LightDialog theme because the
    // two-argument constructor is private.
    constructor(context: Context) : this(context, R.style.LightDialog)

    private var listener: LogisticsListener? = null

    init {
        setContentView(R.layout.dialog_modify_logistics)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        btCancel.setOnClickAction {
            dismiss()
        }
        btConfirm.setOnClickAction {
            // isNullOrEmpty rejects only zero-length text, so a value made of spaces passes; the
            // company is checked before the number.
            if (etCompany.text.isNullOrEmpty()) {
                Toast.makeText(BaseApplication.context as Context, context.getString(R.string.pls_logistics_company), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if (etLogisticNo.text.isNullOrEmpty()) {
                Toast.makeText(BaseApplication.context as Context, context.getString(R.string.pls_logistics_no), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }

            // With no listener set, confirm still dismisses the dialog and the input is dropped.
            listener?.let { it.onLogisticsConfirm(etCompany.text.toString(), etLogisticNo.text.toString()) }
            dismiss()
        }
    }

    // Returns this so the call can be chained, e.g. LogisticsDialog(ctx).setListener(l).show().
    fun setListener(clickListener: LogisticsListener): LogisticsDialog {
        this.listener = clickListener
        return this
    }

    /**
     * 弹窗回调监听
     */
    interface LogisticsListener {
        fun onLogisticsConfirm(company: String, logisticNo: String)
    }
}
