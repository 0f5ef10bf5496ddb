/*
 * Shows a shift-handover summary built from a HandOverDataForCatering bean, in a dialog that the
 * back key and outside touches cannot close. The init block fills the start and end times. It then
 * shows either the unpaid-order block or the payment tip, depending on noPayOrderCount. Cancel
 * only dismisses. Confirm dismisses and then notifies the listener. applyTexts and
 * setConfirmListener return the dialog so they can be chained after construction. The listener is
 * read at click time, so it can be set at any point before confirm is pressed.
 */
package com.braranor.umebiz.ui.widgets

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.HandOverDataForCatering
import com.braranor.umebiz.R

class HandoverDialog(context: Context, bean: HandOverDataForCatering) : Dialog(context, R.style.LightDialog) {

    private var confirmListener: HandoverConfirmListener? = null

    init {
        setContentView(R.layout.dialog_handover)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<TextView>(R.id.tvHandoverStartTime).text = bean.businessTime
        findViewById<TextView>(R.id.tvHandoverEndTime).text = bean.changeTime
        // Exactly one of the two views is visible. For example, a count of 3 shows "3" in
        // tvHandoverNum with llNoPayUi visible and the tip hidden, while a count of 0 or below
        // shows only the tip.
        if (bean.noPayOrderCount > 0) {
            findViewById<TextView>(R.id.tvHandoverNum).text = bean.noPayOrderCount.toString()
            findViewById<LinearLayout>(R.id.llNoPayUi).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPayTip).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvPayTip).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llNoPayUi).visibility = View.GONE
        }
        findViewById<Button>(R.id.btCancel).setOnClickAction {
            dismiss()
        }
        findViewById<Button>(R.id.btConfirm).setOnClickAction {
            // The dialog is dismissed before the callback runs. With no listener set, confirm
            // simply closes the dialog.
            dismiss()
            confirmListener?.onConfirm()
        }
    }

    /**
     * Replaces five layout texts with alternate string resources. The init block never calls this,
     * so the layout defaults stay unless the caller invokes it. tvPayTip is changed even when it
     * is hidden.
     */
    fun applyTexts(): HandoverDialog {
        findViewById<TextView>(R.id.tvTitle).text = context.getString(R.string.handover_dialog_tip2)
        findViewById<TextView>(R.id.tvTipMsg).text = context.getString(R.string.handover_dialog_tip_6)
        findViewById<TextView>(R.id.tvPayTip).text = context.getString(R.string.confirm_commit_shift2)
        findViewById<TextView>(R.id.tvTipMsg2).text = context.getString(R.string.handover_dialog_tip_5)
        findViewById<Button>(R.id.btConfirm).text = context.getString(R.string.handover_dialog_btn2)
        return this
    }

    fun setConfirmListener(rightBtClickListener: HandoverConfirmListener): HandoverDialog {
        this.confirmListener = rightBtClickListener
        return this
    }

    /**
     * Only confirm is reported. Cancel closes the dialog without any callback.
     */
    interface HandoverConfirmListener {
        fun onConfirm()
    }
}
