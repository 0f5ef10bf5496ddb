/*
 * Shows a dialog with a multi-line text field whose hint the caller supplies. Cancel dismisses it.
 * Confirm either toasts the hint when the field is empty or passes the typed text to the
 * registered OnConfirmListener.
 */
package com.braranor.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.common.BaseApplication

class LongMsgInputDialog private constructor(context: Context) : Dialog(context, R.style.LightDialog) {
    private var listener: OnConfirmListener? = null
    internal var hint = ""
        private set

    /**
     * The init block runs before this body, so hint is still empty during init. The confirm
     * handler reads hint only when tapped, so it shows textHint.
     */
    constructor(textHint: String, context: Context) : this(context) {
        hint = textHint
        val editText = findViewById<EditText>(R.id.etLongMsg)
        editText.hint = hint
    }

    init {
        setContentView(R.layout.dialog_input_long_msg)
        setCanceledOnTouchOutside(false)

        var view = findViewById<TextView>(R.id.btCancel)
        view.onClick { dismiss() }
        view = findViewById(R.id.btConfirm)
        view.onClick {
            val text = findViewById<EditText>(R.id.etLongMsg).text
            if (text.isNullOrEmpty()) {
                Toast.makeText(
                    BaseApplication.context,
                    hint,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Confirm does not dismiss the dialog here; closing it after a non-empty entry is
                // up to the caller.
                listener?.onConfirm(findViewById<EditText>(R.id.etLongMsg).text.toString())
            }
        }
    }

    fun setOnConfirmListener(clickListener: OnConfirmListener): LongMsgInputDialog {
        listener = clickListener
        return this
    }

    interface OnConfirmListener {
        fun onConfirm(text: String)
    }
}
