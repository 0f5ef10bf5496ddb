/*
 * A numeric keypad popup for entering a seat number of at most four digits with no leading zero.
 * The ten digit views all route to onClick, which appends to the tvSeatNum text, while the two
 * delete controls trim or clear it. Skip and confirm pass control to the listener and then
 * dismiss, but only once setOnclickItemListener has supplied one. showAt resets the entry on every
 * display.
 */
package com.braranor.ordercenter.widgets

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.ordercenter.R

/**
 * 选择座次号
 */
class SeatNumPopup(context: Activity) : BasePopupWindow(context), View.OnClickListener {

    /**
     * While this is null, skip and confirm do nothing and the popup stays open.
     */
    private var listener: OnSeatNumSelectedListener? = null

    interface OnSeatNumSelectedListener {
        fun onSkip()
        fun onConfirm(seatNum: String)
    }

    init {
        // Tapping the blank area closes the popup without calling the listener.
        contentView.findViewById<View>(R.id.llBlank).setOnClickAction {
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tvNum0).onClick(this)
        contentView.findViewById<TextView>(R.id.tvNum1).onClick(this)
        contentView.findViewById<TextView>(R.id.tvNum2).onClick(this)
        contentView.findViewById<TextView>(R.id.tvNum3).onClick(this)
        contentView.findViewById<TextView>(R.id.tvNum4).onClick(this)
        contentView.findViewById<TextView>(R.id.tvNum5).onClick(this)
        contentView.findViewById<TextView>(R.id.tvNum6).onClick(this)
        contentView.findViewById<TextView>(R.id.tvNum7).onClick(this)
        contentView.findViewById<TextView>(R.id.tvNum8).onClick(this)
        contentView.findViewById<TextView>(R.id.tvNum9).onClick(this)

        // Drops the last digit, so "123" becomes "12"; an empty field is left as it is.
        contentView.findViewById<ImageView>(R.id.ivDeleteOne).setOnClickAction {
            val seatNum = contentView.findViewById<TextView>(R.id.tvSeatNum)
            if (seatNum.text.toString().isNotEmpty()) {
                seatNum.text = seatNum.text.toString().substring(0, seatNum.text.toString().length - 1)
            }
        }

        contentView.findViewById<TextView>(R.id.ivDeleteAll).setOnClickAction {
            val seatNum = contentView.findViewById<TextView>(R.id.tvSeatNum)
            seatNum.text = ""
        }

        contentView.findViewById<Button>(R.id.btSkip).setOnClickAction {
            if (listener != null) {
                listener?.onSkip()
                dismiss()
            }
        }

        // An empty entry shows a toast and keeps the popup open, with no callback.
        contentView.findViewById<Button>(R.id.btConfirm).setOnClickAction {
            if (listener != null) {
                val seatNum = contentView.findViewById<TextView>(R.id.tvSeatNum).text.toString()
                if (seatNum.isEmpty()) {
                    ToastUtils.showShortToast(context.getString(R.string.pls_input_seat_num))
                    return@setOnClickAction
                }

                listener?.onConfirm(seatNum)
                dismiss()
            }
        }
    }

    /**
     * Appends the pressed digit's text. A "0" on an empty field is ignored, so pressing 0 then 7
     * gives "7". Once four digits are present, further presses are dropped.
     */
    override fun onClick(v: View) {
        val text = contentView.findViewById<TextView>(R.id.tvSeatNum).text
        if (text.isNullOrEmpty() && (v as TextView).text.toString() == "0") {
            return
        } else {
            if (contentView.findViewById<TextView>(R.id.tvSeatNum).text.length < 4) {
                contentView.findViewById<TextView>(R.id.tvSeatNum).append((v as TextView).text.toString())
            }
        }
    }

    override fun getLayoutId() = R.layout.dialog_choose_seat_num_popwin

    /**
     * A refresh just closes the popup.
     */
    override fun refresh() {
        dismiss()
    }

    fun showAt(attachView: View, offset: Int) {
        super.showAtBottomLeft(attachView, offset)
        // Cleared after showing so an earlier entry does not carry over.
        contentView.findViewById<TextView>(R.id.tvSeatNum).text = ""
    }

    fun setOnclickItemListener(onClickItemListener: OnSeatNumSelectedListener) {
        this.listener = onClickItemListener
    }
}
