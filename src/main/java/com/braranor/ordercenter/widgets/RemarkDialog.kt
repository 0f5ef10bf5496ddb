/*
 * Shows an order remark popup with a remark field and an optional packaging checkbox. showAt
 * anchors the popup, sets the checkbox's visibility and state from packageChecked, and fills in
 * the remark text. Confirm reports the remark and the package flag to the listener. No dismiss
 * call appears in this class: every close path, including blank-area taps and refresh, is reported
 * through the listener's onCancel.
 */
package com.braranor.ordercenter.widgets

import android.app.Activity
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.baselibrary.widgets.SizeCheckBox
import com.braranor.ordercenter.R

class RemarkDialog(context: Activity) : BasePopupWindow(context) {

    private lateinit var remarkInput: EditText

    private var listener: RemarkListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_order_operate_before
    }

    init {
        //点击其它区域，关闭popwindow窗口
        contentView.findViewById<View>(R.id.llBlank).setOnClickAction {
            listener?.onCancel()
        }

        // All remark controls sit inside the stubRemark view, so each lookup goes through it.
        val title = contentView.findViewById<View>(R.id.stubRemark).findViewById<TextView>(R.id.tvRemarkTitle)
        val btCancel = contentView.findViewById<View>(R.id.stubRemark).findViewById<Button>(R.id.btRemarkCancel)
        val btConfirm = contentView.findViewById<View>(R.id.stubRemark).findViewById<Button>(R.id.btRemarkConfirm)
        // Assigned once here so that showAt and the confirm handler can use it; because it is
        // lateinit, reading it before this line runs would throw.
        remarkInput = contentView.findViewById<View>(R.id.stubRemark).findViewById(R.id.etRemark)
        title.text = context.getString(R.string.order_remark)
        btCancel.setOnClickAction {
            listener?.onCancel()
        }
        btConfirm.setOnClickAction {
            // The event is logged on every confirm tap, even when no listener is set.
            AnalyticsUtils.getInstance().logEvent("choose_remarkfo")
            // A hidden checkbox means packaging is not offered, and the remark is then confirmed
            // with the package flag set to true.
            if (contentView.findViewById<SizeCheckBox>(R.id.cbPackageIt).visibility == View.GONE) {
                confirmWithRemark(remarkInput.text.toString(), true)
            } else {
                confirmWithRemark(remarkInput.text.toString(), contentView.findViewById<SizeCheckBox>(R.id.cbPackageIt).isChecked)
            }
        }
    }

    fun showAt(attachView: View, offset: Int, orderRemark: String, dingWay: String, hidePackage: Boolean) {
        // The popup is shown before its views are set, so the checkbox and the text are updated on
        // a window that is already visible.
        super.showAtBottomLeft(attachView, offset)
        if (hidePackage) {
            contentView.findViewById<SizeCheckBox>(R.id.cbPackageIt).visibility = View.GONE
        } else {
            contentView.findViewById<SizeCheckBox>(R.id.cbPackageIt).visibility = View.VISIBLE
            // Takes the value from setPackageChecked, which must therefore be called before showAt
            // to take effect.
            contentView.findViewById<SizeCheckBox>(R.id.cbPackageIt).isChecked = packageChecked
        }

        // Replaces any text left from an earlier showing with the order's current remark.
        remarkInput.text = Editable.Factory.getInstance().newEditable(orderRemark);
    }

    /**
     * onConfirm runs before onCancel, so the listener has the data before any close handling
     * happens.
     */
    private fun confirmWithRemark(remark: String, checked: Boolean) {
        listener?.let {
            it.onConfirm(remark, checked)
            it.onCancel()
        }
    }

    /**
     * 打包按钮是否选中打勾
     */
    private var packageChecked: Boolean = false

    fun setPackageChecked(value: Boolean) {
        packageChecked = value
    }

    fun setOnConfirmClickListener(onClickItemListener: RemarkListener) {
        listener = onClickItemListener
    }

    /**
     * A refresh request is handled the same way as a cancel.
     */
    override fun refresh() {
        listener?.onCancel()
    }

    interface RemarkListener {
        fun onCancel()
        fun onConfirm(remark: String, packageChecked: Boolean);
    }
}
