/*
 * Builds a centered, full-width dialog that shows either a message or a text input, with cancel
 * and confirm buttons. Builder collects optional texts, flags and listeners. build() creates a new
 * SimpleDialog, chooses which views are visible from dialogType, copies in the texts that were set
 * and wires both buttons. Confirm checks that the input is not empty for input types, then passes
 * it to whichever listeners are set. The overridden show applies the window size each time the
 * dialog appears.
 */
package com.braranor.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication

class SimpleDialog : Dialog {

    private constructor(context: Context, theme: Int) : super(context, theme)

    companion object {
        const val DIALOG_TYPE_MESSAGE = 0x2 //信息
        const val DIALOG_TYPE_BOTH = 0x3 //标题和输入框
    }

    constructor(context: Context) : this(context, R.style.LightDialog)

    /**
     * Runs on construction, so dialog_simple is inflated before build() looks up any view by id.
     */
    init {
        setContentView(R.layout.dialog_simple)
    }

    /**
     * Setters return the same Builder for chaining, and every build() call makes a new dialog with
     * the current settings.
     */
    class Builder(private val context: Context, private val dialogType: Int) {
        //标题
        private var title: String? = null

        //输入框提示文字
        var hintText: String? = null
            private set

        //输入框内容
        private var inputText: String? = null

        //显示的信息
        private var msgText: String? = null

        //左侧按钮
        private var cancelText: String? = null

        //右侧侧按钮
        private var confirmText: String? = null

        /**
         * 是否让其在点击外部以后消失
         */
        private var canceledOnTouchOutside = false

        /**
         * 是否可以取消
         */
        private var cancelable = true

        /**
         * 隐藏左侧取消按钮
         */
        private var hideCancel = false

        fun setTitle(titleText: String): Builder {
            this.title = titleText
            return this
        }

        fun setHintText(hintText: String): Builder {
            this.hintText = hintText
            return this
        }

        fun setMessage(msgText: String): Builder {
            this.msgText = msgText
            return this
        }

        fun setConfirmText(rightBtText: String): Builder {
            this.confirmText = rightBtText
            return this
        }

        /**
         * Both listeners are read when confirm is tapped, not when build() runs.
         */
        var clickListener: OnInputConfirmListener? = null
            private set
        var noDismissListener: OnInputConfirmNoDismissListener? = null
            private set
        fun setClickListener(clickListener: OnInputConfirmListener): Builder {
            this.clickListener = clickListener
            return this
        }

        fun setNoDismissListener(clickNoDismissListener: OnInputConfirmNoDismissListener): Builder {
            this.noDismissListener = clickNoDismissListener
            return this
        }

        var cancelListener: OnCancelListener? = null
            private set
        fun setHideCancel(hideCancel: Boolean): Builder {
            this.hideCancel = hideCancel
            return this
        }

        fun build(): SimpleDialog {
            val dialog = SimpleDialog(context)
            //找到布局中的控件
            dialog.findViewById<TextView>(R.id.tvTitle).visibility = if (dialogType == DIALOG_TYPE_BOTH) {
                View.VISIBLE
            } else {
                View.GONE
            }
            dialog.findViewById<EditText>(R.id.etInput).visibility = if (dialogType == DIALOG_TYPE_MESSAGE) {
                View.GONE
            } else {
                View.VISIBLE
            }
            dialog.findViewById<TextView>(R.id.tvMsg).visibility = if (dialogType == DIALOG_TYPE_MESSAGE) {
                View.VISIBLE
            } else {
                View.GONE
            }
            dialog.findViewById<View>(R.id.viewLine).visibility = if (dialogType == DIALOG_TYPE_BOTH) {
                View.GONE
            } else {
                View.VISIBLE
            }
            //根据设置的文字内容，组装组件
            title?.let { dialog.findViewById<TextView>(R.id.tvTitle).text = it }
            // A text is applied only when it was set, so a null field keeps the layout's own text
            // or hint.
            hintText?.let { dialog.findViewById<EditText>(R.id.etInput).hint = it }
            inputText?.let {
                dialog.findViewById<EditText>(R.id.etInput).text =
                    Editable.Factory.getInstance().newEditable(it)
            }
            msgText?.let { dialog.findViewById<TextView>(R.id.tvMsg).text = it }
            cancelText?.let { dialog.findViewById<TextView>(R.id.btCancel).text = it }
            confirmText?.let { dialog.findViewById<TextView>(R.id.btConfirm).text = it }
            //设置对话框是否可以通过点击外部取消
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            // With the defaults, an outside tap does not close the dialog, but the back key still
            // can.
            dialog.setCancelable(cancelable)

            dialog.findViewById<TextView>(R.id.btCancel).visibility = if (hideCancel) {
                View.GONE
            } else {
                View.VISIBLE
            }

            val btConfirm = dialog.findViewById<TextView>(R.id.btConfirm)
            btConfirm.setOnClickAction(method = {
                val confirmListener = clickListener
                if (confirmListener != null) {
                    val inputEditer = dialog.findViewById<EditText>(R.id.etInput)
                    // For input types, an empty field shows hintText as a toast and returns from
                    // the whole handler, so neither listener runs and the dialog stays open.
                    if (dialogType != DIALOG_TYPE_MESSAGE && inputEditer.text.isNullOrEmpty()) {
                        Toast.makeText(BaseApplication.context, hintText, Toast.LENGTH_SHORT).show()
                        return@setOnClickAction
                    }
                    dialog.dismiss()
                    // The dialog is dismissed before onConfirm runs, so the callback finds it
                    // already closed.
                    confirmListener.onConfirm(inputEditer.text.toString())
                }
                val confirmNoDismissListener = noDismissListener
                if (confirmNoDismissListener != null) {
                    val inputEditer = dialog.findViewById<EditText>(R.id.etInput)
                    if (dialogType != DIALOG_TYPE_MESSAGE && inputEditer.text.isNullOrEmpty()) {
                        Toast.makeText(BaseApplication.context, hintText, Toast.LENGTH_SHORT).show()
                        return@setOnClickAction
                    }
                    // This listener gets the dialog itself and nothing closes it here, so the
                    // caller decides when to dismiss it. If clickListener is also set, it runs
                    // first and has already dismissed the dialog.
                    confirmNoDismissListener.onConfirmNoDismiss(inputEditer.text.toString(), dialog)
                }
                if (clickListener == null && noDismissListener == null) {
                    dialog.dismiss()
                }
            })

            // Cancel always dismisses first and then calls cancelListener if one is set.
            dialog.findViewById<TextView>(R.id.btCancel).setOnClickAction(method = {
                dialog.dismiss()
                cancelListener?.onCancel()
            })
            return dialog
        }
    }

    /**
     * 获取dialog相关的输入事件
     */
    interface OnInputConfirmListener {
        fun onConfirm(input: String)
    }

    /**
     * 获取dialog相关的输入事件
     */
    interface OnInputConfirmNoDismissListener {
        fun onConfirmNoDismiss(input: String, dialog: SimpleDialog)
    }

    /**
     * dialog取消按钮回调
     */
    interface OnCancelListener {
        fun onCancel()
    }

    /**
     * After super.show(), the window is set to match parent width and wrap content height,
     * centered, with no decor padding, so each show spans the screen width.
     */
    override fun show() {
        super.show()
        val layoutParams = window!!.attributes
        layoutParams?.gravity = Gravity.CENTER
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.attributes = layoutParams
    }
}
