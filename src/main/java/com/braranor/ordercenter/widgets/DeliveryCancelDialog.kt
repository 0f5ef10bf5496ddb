/*
 * A modal dialog that lets the user pick one of six cancellation reasons and reports the choice to
 * a listener. The constructor inflates the layout and wires every click handler. Each row click
 * stores its position in selectedIndex and calls updateReasonViews to repaint all six rows and
 * show or hide the free-text field. The confirm button turns selectedIndex into a reason string,
 * dismisses the dialog, then notifies the listener. setLabel and setListener return the dialog so
 * they can be chained before show().
 */
package com.braranor.ordercenter.widgets

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.ordercenter.R

class DeliveryCancelDialog : Dialog {

    /**
     * Holds at most one callback; if it is never set, confirm only dismisses the dialog.
     */
    private var listener: OnReasonSelectedListener? = null
    /**
     * Expected range is 0..5, matching the six rows in order. Setting it from outside changes what
     * confirm reports but does not repaint the rows, because only the row click handlers call
     * updateReasonViews.
     */
    var selectedIndex = 0

    /**
     * Uses the LightDialog style when the caller gives no theme.
     */
    constructor(context: Context) : this(
        context,
        R.style.LightDialog
    )

    /**
     * The layout is set here, so every later findViewById call, including those in setLabel, works
     * before show().
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setContentView(R.layout.dialog_delivery_cancel)
        // With both flags off, the back key and outside touches leave the dialog open. Only the
        // close icon or confirm dismisses it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Matches the default selectedIndex of 0. Only the first icon's selected state is set
        // here; the first row's text colour comes from the layout until a row is clicked.
        findViewById<EditText>(R.id.etOtherReason).visibility = View.GONE
        findViewById<ImageView>(R.id.icDeliveryCancleTip1).isSelected = true
        findViewById<ImageView>(R.id.ivDeliveryClose).setOnClickAction {
            dismiss()
        }
        findViewById<TextView>(R.id.ivDeliverySure).setOnClickAction {
            // The string resource numbers do not follow row order: index 0 maps to tip5 and index
            // 1 to tip1. Reordering rows therefore means editing both this mapping and the row
            // handlers. Index 5, and any value outside 0..4, reads the trimmed free text. That
            // text may be empty, and the listener is still called with it. For example, typing "
            // late  " with the sixth row selected reports index 6 and the reason "late".
            val reason = when(selectedIndex) {
                0 -> context.getString(R.string.delivery_cancle_tip5)
                1 -> context.getString(R.string.delivery_cancle_tip1)
                2 -> context.getString(R.string.delivery_cancle_tip6)
                3 -> context.getString(R.string.delivery_cancle_tip2)
                4 -> context.getString(R.string.delivery_cancle_tip3)
                else -> findViewById<EditText>(R.id.etOtherReason).text.toString().trim()
            }
            // The dialog is dismissed before the listener runs, so the callback fires after the
            // dialog has closed.
            dismiss()
            // The listener receives a 1-based reason index
            listener?.onReasonSelected(selectedIndex + 1, reason)
        }
        findViewById<LinearLayout>(R.id.llDeliveryCancle1).setOnClickAction {
            selectedIndex = 0
            updateReasonViews()
        }
        findViewById<LinearLayout>(R.id.llDeliveryCancle2).setOnClickAction {
            selectedIndex = 1
            updateReasonViews()
        }
        findViewById<LinearLayout>(R.id.llDeliveryCancle3).setOnClickAction {
            selectedIndex = 2
            updateReasonViews()
        }
        findViewById<LinearLayout>(R.id.llDeliveryCancle4).setOnClickAction {
            selectedIndex = 3
            updateReasonViews()
        }
        findViewById<LinearLayout>(R.id.llDeliveryCancle5).setOnClickAction {
            selectedIndex = 4
            updateReasonViews()
        }
        findViewById<LinearLayout>(R.id.llDeliveryCancle6).setOnClickAction {
            selectedIndex = 5
            updateReasonViews()
        }
    }

    /**
     * Repaints every row so exactly one is highlighted for indexes 0..5. For 0..4 control falls
     * through to the last line and hides the text field. Case 5 shows the field and returns early
     * so that line cannot hide it again. Any other index highlights no row and hides the field.
     */
    private fun updateReasonViews() {
        when (selectedIndex) {
            0 -> {
                highlightReason(findViewById(R.id.tvDeliveryCancleTip1), findViewById(R.id.icDeliveryCancleTip1), true)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip2), findViewById(R.id.icDeliveryCancleTip2), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip3), findViewById(R.id.icDeliveryCancleTip3), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip4), findViewById(R.id.icDeliveryCancleTip4), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip5), findViewById(R.id.icDeliveryCancleTip5), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip6), findViewById(R.id.icDeliveryCancleTip6), false)
            }
            1 -> {
                highlightReason(findViewById(R.id.tvDeliveryCancleTip1), findViewById(R.id.icDeliveryCancleTip1), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip2), findViewById(R.id.icDeliveryCancleTip2), true)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip3), findViewById(R.id.icDeliveryCancleTip3), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip4), findViewById(R.id.icDeliveryCancleTip4), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip5), findViewById(R.id.icDeliveryCancleTip5), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip6), findViewById(R.id.icDeliveryCancleTip6), false)
            }
            2 -> {
                highlightReason(findViewById(R.id.tvDeliveryCancleTip1), findViewById(R.id.icDeliveryCancleTip1), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip2), findViewById(R.id.icDeliveryCancleTip2), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip3), findViewById(R.id.icDeliveryCancleTip3), true)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip4), findViewById(R.id.icDeliveryCancleTip4), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip5), findViewById(R.id.icDeliveryCancleTip5), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip6), findViewById(R.id.icDeliveryCancleTip6), false)
            }
            3 -> {
                highlightReason(findViewById(R.id.tvDeliveryCancleTip1), findViewById(R.id.icDeliveryCancleTip1), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip2), findViewById(R.id.icDeliveryCancleTip2), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip3), findViewById(R.id.icDeliveryCancleTip3), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip4), findViewById(R.id.icDeliveryCancleTip4), true)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip5), findViewById(R.id.icDeliveryCancleTip5), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip6), findViewById(R.id.icDeliveryCancleTip6), false)
            }
            4 -> {
                highlightReason(findViewById(R.id.tvDeliveryCancleTip1), findViewById(R.id.icDeliveryCancleTip1), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip2), findViewById(R.id.icDeliveryCancleTip2), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip3), findViewById(R.id.icDeliveryCancleTip3), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip4), findViewById(R.id.icDeliveryCancleTip4), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip5), findViewById(R.id.icDeliveryCancleTip5), true)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip6), findViewById(R.id.icDeliveryCancleTip6), false)
            }
            5 -> {
                highlightReason(findViewById(R.id.tvDeliveryCancleTip1), findViewById(R.id.icDeliveryCancleTip1), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip2), findViewById(R.id.icDeliveryCancleTip2), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip3), findViewById(R.id.icDeliveryCancleTip3), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip4), findViewById(R.id.icDeliveryCancleTip4), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip5), findViewById(R.id.icDeliveryCancleTip5), false)
                highlightReason(findViewById(R.id.tvDeliveryCancleTip6), findViewById(R.id.icDeliveryCancleTip6), true)
                findViewById<EditText>(R.id.etOtherReason).visibility = View.VISIBLE
                return
            }
        }
        findViewById<EditText>(R.id.etOtherReason).visibility = View.GONE
    }

    /**
     * Selected rows get blue text and unselected rows get gray. The icon's selected state is set
     * to the same flag.
     */
    private fun highlightReason(textView: TextView, imageView: ImageView, selected: Boolean) {
        if(selected) {
            textView.setTextColor(context.resources.getColor(R.color.common_blue))
        } else {
            textView.setTextColor(context.resources.getColor(R.color.common_gray_9b))
        }
        imageView.isSelected = selected
    }

    /**
     * Replaces the dialog's title text and returns the same dialog for chaining.
     */
    fun setLabel(title: String): DeliveryCancelDialog {
        findViewById<TextView>(R.id.tvDeliveryLable).text = title
        return this
    }

    /**
     * A later call replaces the earlier listener, since only one is kept.
     */
    fun setListener(listener: OnReasonSelectedListener): DeliveryCancelDialog {
        this.listener = listener
        return this
    }

    /**
     * Receives the row position as 1..6 along with either the fixed reason text or the user's
     * trimmed input.
     */
    interface OnReasonSelectedListener {
        fun onReasonSelected(index: Int, reason: String)
    }
}
