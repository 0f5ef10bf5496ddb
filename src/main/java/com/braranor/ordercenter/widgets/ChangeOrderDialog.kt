/*
 * Shows a table's orders in a two-column grid so the user can move to another order or pin the
 * table, reporting the choice through OrderSelectListener. Back presses and outside taps do not
 * close it. Its three exits are choosing another order, the pin button and the close icon. Each
 * one calls onCancel, when a listener is set, after any other callback and then dismisses.
 */
package com.braranor.ordercenter.widgets

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.BaseFullScreenDialog
import com.braranor.ordercenter.R
import com.braranor.ordercenter.ui.catering.adapter.TableOrderAdapter

class ChangeOrderDialog(context: Context, tableInfo: OrderTableInfo, val oldOrderId: String) :
    BaseFullScreenDialog(context, R.style.LightDialog) {
    private val orderAdapter = TableOrderAdapter()
    private var orderSelectListener: OrderSelectListener? = null

    init {
        setContentView(R.layout.dialog_table_order)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tvTableCOde).text =
            context.getString(R.string.table_no_str) + tableInfo.tableCode
        val orders = findViewById<RecyclerView>(R.id.rvOrders)
        orders.layoutManager = GridLayoutManager(getContext(), 2)
        // A tap does nothing until a listener is set. An empty position compares as an empty id.
        // Picking the order equal to oldOrderId only shows a toast and leaves the dialog open.
        orderAdapter.setOnItemClickListener { _, _, position ->
            orderSelectListener?.let {
                if (orderAdapter.getItem(position)?.orderId
                    ?: "" == oldOrderId
                ) {
                    ToastUtils.showShortToast(getContext().getString(R.string.cant_choose_now_order))
                } else {
                    it.onOrderSelected(
                        orderAdapter.getItem(position)?.orderId ?: ""
                    )
                    it.onCancel()
                    dismiss()
                }
            }
        }
        orders.adapter = orderAdapter
        orderAdapter.setNewData(tableInfo.orderList)
        val layoutPin = findViewById<FrameLayout>(R.id.flPinTable)
        // Reports onPinTable and then onCancel, but dismisses even when no listener has been set.
        layoutPin.setOnClickAction {
            orderSelectListener?.run {
                onPinTable()
                onCancel()
            }
            dismiss()
        }
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickAction {
            orderSelectListener?.run { onCancel() }
            dismiss()
        }
    }

    /**
     * Returns the dialog so the call can be chained with show(). The listener is read when a tap
     * happens, so it can be set any time before the user acts.
     */
    fun setOrderSelectListener(onChooseCoupon: OrderSelectListener): ChangeOrderDialog {
        orderSelectListener = onChooseCoupon
        return this
    }

    interface OrderSelectListener {
        fun onOrderSelected(orderId: String)
        fun onPinTable()
        fun onCancel()
    }
}
