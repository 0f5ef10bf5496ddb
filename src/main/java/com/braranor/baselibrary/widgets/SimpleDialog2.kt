/*
 * Title-and-message confirm dialog assembled through SimpleDialogBuilder. The builder records the
 * title, message, cancel-button visibility and a ConfirmListener. create() builds a fresh
 * SimpleDialog2, applies those settings to its views and wires confirm to call the listener and
 * then dismiss.
 */
package com.braranor.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.onClick as setOnClickAction
class SimpleDialog2 private constructor(context: Context, themeResId: Int)
    : Dialog(context, themeResId) {

    init {
        setContentView(R.layout.dialog_title_msg)
        setCancelable(true)
        // Back cancels the dialog but taps outside it do not. The cancel button wired here only
        // dismisses.
        setCanceledOnTouchOutside(false)
        val btCancel = findViewById<Button>(R.id.btCancel)
        btCancel.setOnClickAction {
            dismiss()
        }
    }

    constructor(context: Context)
            : this(context, R.style.LightDialog)

    class SimpleDialogBuilder(private val mContext: Context) {

        private var title: String? = null
        private var message: String? = null
        private var cancelHidden: Boolean = false
        var confirmListener: ConfirmListener? = null
            private set

        fun setTitle(titleText: String): SimpleDialogBuilder {
            title = titleText
            return this
        }

        fun setMessage(msgText: String):SimpleDialogBuilder {
            message = msgText
            return this
        }

        fun hideCancel(): SimpleDialogBuilder {
            cancelHidden = true
            return this
        }

        fun setConfirmListener(clickListener: ConfirmListener):SimpleDialogBuilder {
            confirmListener = clickListener
            return this
        }

        // Each call makes a new dialog, so one builder can produce several.
        fun create(): SimpleDialog2 {

            val dialog = SimpleDialog2(mContext)
            val btCancel = dialog.findViewById<Button>(R.id.btCancel)
            btCancel.visibility = if (cancelHidden) View.GONE else View.VISIBLE
            // A null title or message leaves the layout's own text in place.
            if (title != null) {
                val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = title
            }

            if (message != null) {
                val tvMsg = dialog.findViewById<TextView>(R.id.tvMsg)
                tvMsg.text = message
            }

            val btConfirm = dialog.findViewById<Button>(R.id.btConfirm)
            // The listener is read from the builder at click time, so changing it after create()
            // also affects dialogs already built. With no listener set, confirm just dismisses.
            btConfirm.setOnClickAction {
                confirmListener?.onConfirm()
                dialog.dismiss()
            }

            return dialog

        }

    }

    interface ConfirmListener {
        fun onConfirm()
    }
}
