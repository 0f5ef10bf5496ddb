/*
 * A bottom dialog for switching pay ways on and off within the list the caller passes in. Each tap
 * flips isSelected directly on the caller's objects, and the confirm button notifies the listener
 * and closes the dialog. onConfirm carries no data, so the caller reads the choices back from its
 * own list. Closing without confirming still leaves any toggles already made.
 */
package com.braranor.usercenter.widgets

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as onClickAction
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.PayWayForOpenInfo
import com.braranor.usercenter.ui.adapter.PayWayAdapter
import kotlinx.android.synthetic.main.dialog_choose_payway.*

class ChoosePayWayDialog(context: Context, private val payWayList: List<PayWayForOpenInfo>, private val restrictSelection: Boolean) : Dialog(context, R.style.BottomDialog) {

    // Pay ways that cannot be newly selected while selection is restricted
    private val restrictedPayWays = arrayOf("gamapay", "linePay", "ezPayWechat", "ezPayAli")

    // This is nullable, so confirming with no listener set just dismisses the dialog.
    private var onChooseActionListener: PayWayConfirmListener? = null

    private lateinit var payWayAdapter: PayWayAdapter

    init {
        setContentView(R.layout.dialog_choose_payway)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
        window.attributes.gravity = Gravity.BOTTOM
        initViews()
    }

    private fun initViews() {
        ivClose.onClickAction { this@ChoosePayWayDialog.dismiss() }

        btConfirm.onClickAction {
            notifyConfirm()
            this@ChoosePayWayDialog.dismiss()
        }

        payWayAdapter = PayWayAdapter()
        payWayAdapter.setOnItemClickListener { _, _, position ->

            if (restrictSelection && !payWayList[position].isSelected && restrictedPayWays.contains(payWayList[position].value)) {
                ToastUtils.showCenterToast(context.getString(R.string.cant_apply_this_pay))
                return@setOnItemClickListener
            }

            // The handler indexes payWayList by the adapter position, so it relies on the adapter
            // showing that same list in the same order. A full refresh then redraws the changed
            // state.
            payWayList[position].isSelected = !payWayList[position].isSelected
            payWayAdapter.notifyDataSetChanged()
        }
        rvPayWay.layoutManager = LinearLayoutManager(context)
        rvPayWay.adapter = payWayAdapter
        payWayAdapter.setNewData(payWayList)
    }

    fun setOnChooseActionListener(onChooseActionListener: PayWayConfirmListener): ChoosePayWayDialog {
        this.onChooseActionListener = onChooseActionListener
        return this
    }

    // Runs before dismiss, so the listener sees the list while the dialog is still open.
    private fun notifyConfirm() {
        if (null != onChooseActionListener) {
            onChooseActionListener!!.onConfirm()
        }
    }

    interface PayWayConfirmListener {
        fun onConfirm()
    }
}
