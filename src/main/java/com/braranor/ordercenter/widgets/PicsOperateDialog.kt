/*
 * Shows a popup beside an anchor view with actions for chosen products: delete after a
 * confirmation dialog, a remark entry with a length limit, and two checkboxes for no-print and
 * packing. Each action goes to one PicsOperateListener set through setOnclickItemListener. Without
 * a listener, clicks only log analytics or open the confirm dialog. Call showWithState to display
 * the popup, because it resets both checkboxes and rebinds their change listeners each time.
 */
package com.braranor.ordercenter.widgets

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.baselibrary.widgets.SizeCheckBox
import com.braranor.ordercenter.R

class PicsOperateDialog (context: Activity) : BasePopupWindow(context) {
    private var listener: PicsOperateListener? = null

    init {
        // 删除
        contentView.findViewById<DrawableTextView>(R.id.tvDelete).setOnClickAction {
            AnalyticsUtils.getInstance().logEvent("choose_deletebp")
            // Only the confirm callback reaches the listener, so closing the dialog any other way
            // deletes nothing.
            val dialog = CommonDialog.Builder(context, 2)
                    .setMessage(context.getString(R.string.sure_delete_choosed_products))
                    .setConfirmListener(object: CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            // The text passed to onConfirm is ignored here; deletion takes no
                            // input.
                            listener?.onDeleteClick()
                        }
                    }).create()

            dialog.show()
        }

        // 备注
        val btRemarkCancel = contentView.findViewById<View>(R.id.stubRemark).findViewById<Button>(R.id.btRemarkCancel)
        val btRemarkConfirm = contentView.findViewById<View>(R.id.stubRemark).findViewById<Button>(R.id.btRemarkConfirm)
        val etRemark = contentView.findViewById<View>(R.id.stubRemark).findViewById<EditText>(R.id.etRemark)

        // Cancel needs no validation; it only reports to the listener.
        btRemarkCancel.setOnClickAction {
            listener?.onRemarkCancel()
        }

        btRemarkConfirm.setOnClickAction {
            AnalyticsUtils.getInstance().logEvent("choose_remarkbp")
            // The remark is read and checked only when a listener is set, so with no listener a
            // confirm click does nothing beyond the analytics event.
            listener?.let {
                // 商品备注长度
                val remarkStr = etRemark.text.toString()
                // An empty remark skips the length check and is passed on as "", while any text
                // whose CommonUtils.getStrByteLength result is above 20 is rejected with a toast
                // and never reaches the listener.
                if (remarkStr.isNotEmpty() && CommonUtils.getStrByteLength(remarkStr) > 20) {
                    ToastUtils.showShortToast(context.getString(R.string.remark_too_long))
                }
                else {
                    it.onRemarkConfirm(remarkStr)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pics_operate_before
    }

    fun showWithState(attachView: View, offsetX: Int, packetItState: Int, locked: Boolean) {
        // The popup opens first and the checkbox state is set afterwards, so each call
        // reconfigures the already-visible content.
        super.showToRightOf(attachView, offsetX)

        // 是否需要打印小票
        contentView.findViewById<SizeCheckBox>(R.id.cbNoPrint).setOnCheckedChangeListener(null)

        // The change listener was removed above so that this reset to unchecked does not fire
        // onNoPrintChanged. No-print starts unchecked on every show.
        contentView.findViewById<SizeCheckBox>(R.id.cbNoPrint).isChecked = false
        contentView.findViewById<SizeCheckBox>(R.id.cbNoPrint).setOnCheckedChangeListener { _, isChecked ->
            listener?.onNoPrintChanged(isChecked)
        }

        // 是不是打包
        contentView.findViewById<SizeCheckBox>(R.id.cbPacketIt).setOnCheckedChangeListener(null)
        // With locked false, the box is checked only when packetItState is exactly 1, so values
        // such as 0 or 2 leave it unchecked.
        if (!locked) {
            contentView.findViewById<SizeCheckBox>(R.id.cbPacketIt).isChecked = (packetItState == 1)
            contentView.findViewById<SizeCheckBox>(R.id.cbPacketIt).isClickable = true
            contentView.findViewById<SizeCheckBox>(R.id.cbPacketIt).setOnCheckedChangeListener { _, isChecked ->
                listener?.onPacketItChanged(isChecked)
            }
        }
        else {
            // Here locked is true, so the box is always shown checked, it cannot be tapped, and no
            // change listener is attached.
            contentView.findViewById<SizeCheckBox>(R.id.cbPacketIt).isChecked = locked
            contentView.findViewById<SizeCheckBox>(R.id.cbPacketIt).isClickable = false
        }

    }

    fun toggleNoPrint() {
        // This change fires onNoPrintChanged through the listener bound in showWithState.
        contentView.findViewById<SizeCheckBox>(R.id.cbNoPrint).isChecked = !contentView.findViewById<SizeCheckBox>(R.id.cbNoPrint).isChecked
    }

    fun togglePacketIt() {
        // In the locked state no change listener is attached, so this flips the box without
        // notifying the listener.
        contentView.findViewById<SizeCheckBox>(R.id.cbPacketIt).isChecked = !contentView.findViewById<SizeCheckBox>(R.id.cbPacketIt).isChecked
    }

    override fun refresh() {
        // Refreshing is reported to the listener as a remark cancel.
        listener?.onRemarkCancel()
    }

    fun setOnclickItemListener(onClickItemListener: PicsOperateListener) {
        listener = onClickItemListener
    }

    interface PicsOperateListener {
        fun onDeleteClick()
        fun onRemarkConfirm(remark: String)
        fun onNoPrintChanged(isChecked: Boolean)
        fun onRemarkCancel()
        fun onPacketItChanged(isChecked: Boolean)
    }

}
