/*
 * Lists one table's orders and lets the user either pick a single order or, in combine mode, tick
 * several and confirm them together through OrderActionListener. The combine button toggles the
 * adapter's edit mode, and both the item tap and the pin button branch on that mode. The isChecked
 * flags are written straight onto the OrderInTable objects of tableInfo, so the caller's list sees
 * every change.
 */
package com.braranor.ordercenter.widgets

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.data.protocol.OrderTableInfo.OrderInTable
import com.braranor.baselibrary.widgets.BaseFullScreenDialog
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.ordercenter.R
import com.braranor.ordercenter.ui.catering.adapter.TableOrderAdapter

class PinTableDialog(context: Context, val tableInfo: OrderTableInfo) :
    BaseFullScreenDialog(context, R.style.LightDialog) {
    private val orderAdapter = TableOrderAdapter()
    private var orderActionListener: OrderActionListener? = null

    init {
        setContentView(R.layout.dialog_table_order)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tvTableCOde).text =
            context.getString(R.string.table_no_str) + tableInfo.tableCode
        val orders = findViewById<RecyclerView>(R.id.rvOrders)
        orders.layoutManager = GridLayoutManager(getContext(), 2)
        // In edit mode a tap flips that order's isChecked and redraws the list. Otherwise the
        // dialog dismisses first and then reports the tapped order's id, or an empty id when the
        // position has no item.
        orderAdapter.setOnItemClickListener { _, _, position ->
            if (orderAdapter.isEditMode()) {
                orderAdapter.getItem(position)?.let {
                    it.isChecked = !it.isChecked
                }
                orderAdapter.notifyDataSetChanged()
            } else {
                dismiss()
                orderActionListener?.onOrderPicked(
                    tableInfo.tableCode,
                    orderAdapter.getItem(position)?.orderId ?: ""
                )
            }
        }
        orders.adapter = orderAdapter
        // Every order starts checked, so confirming combine mode without any taps sends all of
        // them.
        for (index in tableInfo.orderList) {
            index.isChecked = true
        }
        orderAdapter.setNewData(tableInfo.orderList)
        // When at most one order carries a serial number there is nothing to combine, so the
        // combine button is hidden.
        if (isSingleSerialOrder(tableInfo.orderList)) {
            findViewById<TextView>(R.id.tvCombineOrder).visibility = View.GONE
        }
        val layoutPin = findViewById<FrameLayout>(R.id.flPinTable)
        // In edit mode the dialog stays open and is passed to onOrdersConfirmed, so the listener
        // decides when to close it. Outside edit mode the table is picked with an empty order id
        // instead of one from the list.
        layoutPin.setOnClickAction {
            if (!orderAdapter.isEditMode()) {
                dismiss()
            }
            orderActionListener?.run {
                if (orderAdapter.isEditMode()) {
                    onOrdersConfirmed(this@PinTableDialog, orderAdapter.getCheckedOrders(), orderAdapter.isEditMode())
                } else {
                    onOrderPicked(tableInfo.tableCode, "")
                }
            }
        }
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        // Closing sends nothing to the listener.
        ivClose.setOnClickAction { dismiss() }
        val tvCombine = findViewById<TextView>(R.id.tvCombineOrder)
        tvCombine.setOnClickAction {
            val text = findViewById<TextView>(R.id.tvCombineOrder)
            // The mode is read from the button's current label. While it shows combine_order, a
            // tap enters edit mode and re-checks every order. Otherwise the tap restores both
            // labels and leaves edit mode, keeping the check states as they are.
            if (text.text == getContext().getString(R.string.combine_order)) {
                findViewById<TextView>(R.id.tvCombineOrder).text = getContext().getString(R.string.cancel)
                findViewById<DrawableTextView>(R.id.dtvConfirm).text = getContext().getString(R.string.confirm_combine_order)
                for (index in tableInfo.orderList) {
                    index.isChecked = true
                }
                orderAdapter.setEditMode(true)
            } else {
                findViewById<DrawableTextView>(R.id.dtvConfirm).text =
                    getContext().getString(R.string.pin_table)
                findViewById<TextView>(R.id.tvCombineOrder).text =
                    getContext().getString(R.string.combine_order)
                orderAdapter.setEditMode(false)
            }

        }
    }

    /**
     * Example: serial numbers "A1", "" and null count as one, giving true. "A1" and "A2" count as
     * two, giving false.
     */
    private fun isSingleSerialOrder(orders: List<OrderInTable>?): Boolean {
        if (orders == null || orders.isEmpty()) {
            return true;
        }
        return orders.count { !it.orderSerialNo.isNullOrBlank() } <= 1
    }

    fun setOrderActionListener(onChooseCoupon: OrderActionListener): PinTableDialog {
        orderActionListener = onChooseCoupon
        return this
    }

    interface OrderActionListener {
        fun onOrderPicked(tableCode: String, orderId: String)
        fun onOrdersConfirmed(pinDialog: PinTableDialog,
                              orders: List<OrderInTable>, combineMode: Boolean)
    }
}
