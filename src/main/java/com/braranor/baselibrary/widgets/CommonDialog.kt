/*
 * Builds a generic prompt or text-input dialog through a Builder. The Builder stores options, then
 * create() applies them to a fresh CommonDialog and wires its buttons. The type number chooses the
 * layout: 2 hides the title, and 3 shows the input field and hides the message. When the input is
 * visible, showing the dialog focuses it and raises the soft keyboard. Every dismiss hides the
 * keyboard again.
 */
package com.braranor.baselibrary.widgets

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import kotlinx.android.synthetic.main.dialog_catering_common.*

/**
 * 通用提示/输入弹框
 */
class CommonDialog private constructor(context: Context, theme: Int) : BaseFullScreenDialog(context, theme) {


    // The theme-taking constructor is private, so outside callers always get R.style.LightDialog.
    constructor(context: Context) : this(context, R.style.LightDialog)

    companion object {}


    init {
        setContentView(R.layout.dialog_catering_common)
        // The show listener runs after create() has set visibility, so only type-3 dialogs focus
        // the input and pop the keyboard.
        setOnShowListener {
            if (etInput.isVisible) {
                etInput.isFocusable = true
                etInput.isFocusableInTouchMode = true
                etInput.requestFocus()
                val inputManager =
                    this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager?.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    // Hides the soft keyboard through btCancel's window token before closing, so it doesn't stay
    // on screen after an input dialog goes away.
    override fun dismiss() {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.hideSoftInputFromWindow(btCancel.windowToken, 0)
        super.dismiss()
    }

    // Called after the dialog has already dismissed, with the current input text.
    fun interface ConfirmListener {
        fun onConfirm(inputText: String)
    }

    fun interface CancelListener {
        fun onCancel()
    }

    // Receives the dialog itself and does not dismiss it, so the caller decides when to close, for
    // example after validating the text.
    fun interface ConfirmNoDismissListener {
        fun onConfirmNoDismiss(inputText: String, dialog: CommonDialog)
    }


    // type selects the layout in create(): 2 gives message only, 3 gives title plus input, and any
    // other value gives title plus message.
    class Builder(private val mContext: Context, private val type: Int) {

        private var titleText: String? = null

        private var leftButtonText: String? = null

        private var rightButtonText: String? = null

        private var clickListener: ConfirmListener? = null

        private var noDismissListener: ConfirmNoDismissListener? = null

        private var cancelListener: CancelListener? = null

        private var canceledOnTouchOutside: Boolean = false

        private var hideCancel: Boolean = false

        private var numberInput: Boolean = false

        private var msgGravityLeft: Boolean = false

        /**
         * Defaults to cancelable, so the back key closes the dialog unless setCancelable2(false)
         * is called; the buttons still dismiss either way.
         */
        private var cancelable = true

        fun setTitle(titleText: String): Builder {
            this.titleText = titleText
            return this
        }

        fun setNumberInput(numberInput: Boolean): Builder {
            this.numberInput = numberInput
            return this
        }

        private var hintText: String? = null
        private var msgText: String? = null

        private var inputText: String? = null

        fun setHint(hintText: String): Builder {
            this.hintText = hintText
            return this
        }

        fun getHintText(): String? {
            return hintText
        }

        fun setMessage(msgText: String): Builder {
            this.msgText = msgText
            return this
        }

        fun setCancelable2(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setLeftButtonText(leftBtText: String): Builder {
            this.leftButtonText = leftBtText
            return this
        }

        fun setRightButtonText(rightBtText: String): Builder {
            this.rightButtonText = rightBtText
            return this
        }

        fun setConfirmListener(clickListener: ConfirmListener): Builder {
            this.clickListener = clickListener
            return this
        }

        fun getClickListener(): ConfirmListener? {
            return this.clickListener
        }

        fun setConfirmNoDismissListener(clickNoDismissListener: ConfirmNoDismissListener): Builder {
            this.noDismissListener = clickNoDismissListener
            return this
        }

        fun getNoDismissListener(): ConfirmNoDismissListener? {
            return this.noDismissListener
        }

        fun setCancelListener(clickListener2: CancelListener): Builder {
            this.cancelListener = clickListener2
            return this
        }

        fun setHideCancel(hide: Boolean): Builder {
            this.hideCancel = hide
            return this
        }

        fun setMessageGravityLeft(msgGravityLeft: Boolean): Builder {
            this.msgGravityLeft = msgGravityLeft
            return this
        }

        fun getCancelListener(): CancelListener? {
            return this.cancelListener
        }

        /**
         * Each call makes a new dialog from the current options, so one Builder can produce
         * several dialogs.
         */
        fun create(): CommonDialog {
            val simpleDialog = CommonDialog(mContext)
            // For example, type 3 makes tvTitle visible, etInput visible and tvMsg gone, while
            // type 2 makes tvTitle hidden, etInput hidden and tvMsg shown.
            simpleDialog.tvTitle.isVisible = type != 2
            simpleDialog.etInput.isVisible = type == 3
            simpleDialog.tvMsg.isGone = type == 3
            titleText?.let { simpleDialog.tvTitle.text = it }
            hintText?.let { simpleDialog.etInput.hint = it }
            inputText?.let {
                simpleDialog.etInput.text = Editable.Factory.getInstance().newEditable(it);
            }
            msgText?.let { simpleDialog.tvMsg.text = it }
            leftButtonText?.let { simpleDialog.btCancel.text = it }
            rightButtonText?.let { simpleDialog.btConfirm.text = it }
            if (numberInput) {
                simpleDialog.etInput.inputType = InputType.TYPE_CLASS_NUMBER
            }
            if (msgGravityLeft) {
                simpleDialog.tvMsg.gravity = Gravity.LEFT
            }
            simpleDialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            simpleDialog.setCancelable(cancelable)
            // The divider vLine2 is hidden together with the cancel button so no stray separator
            // remains beside confirm.
            simpleDialog.btCancel.isVisible = !hideCancel
            simpleDialog.vLine2.isVisible = !hideCancel

            // Both listeners can be set, and both then run. With non-empty input the dialog
            // dismisses, onConfirm fires, and then onConfirmNoDismiss gets the same dialog.
            simpleDialog.btConfirm.setOnClickAction {
                val confirm = clickListener
                if (confirm != null) {
                    // An empty type-3 input shows the hint as a toast and returns, so neither
                    // listener runs and the dialog stays open.
                    if (type == 3 && simpleDialog.etInput.text.isNullOrEmpty()) {
                        Toast.makeText(BaseApplication.context, hintText, Toast.LENGTH_SHORT).show()
                        return@setOnClickAction
                    }
                    simpleDialog.dismiss()
                    // The text is read after dismiss; the EditText still holds it.
                    confirm.onConfirm(simpleDialog.etInput.text.toString())
                }

                noDismissListener?.let {
                    if (type == 3 && simpleDialog.etInput.text.isNullOrEmpty()) {
                        Toast.makeText(BaseApplication.context, hintText, Toast.LENGTH_SHORT).show()
                        return@setOnClickAction
                    }
                    it.onConfirmNoDismiss(simpleDialog.etInput.text.toString(), simpleDialog)
                }
                // With no listener at all, confirm just closes the dialog.
                if (clickListener == null && noDismissListener == null) {
                    simpleDialog.dismiss()
                }
            }
            // Cancel dismisses first, which also hides the keyboard, and then notifies the
            // listener.
            simpleDialog.btCancel.setOnClickAction {
                simpleDialog.dismiss()
                cancelListener?.onCancel()
            }

            return simpleDialog
        }
    }


}
