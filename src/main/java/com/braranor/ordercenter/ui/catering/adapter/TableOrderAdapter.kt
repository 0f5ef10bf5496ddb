/*
 * Lists the orders at one table and, in edit mode, lets them be ticked. bindOrder draws each row
 * from its order plus the adapter-wide editMode flag. setEditMode redraws every row, and
 * getCheckedOrders reads back the isChecked flags that the rows display.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.enums.CateringOrderStatusEnum
import com.braranor.baselibrary.data.protocol.OrderTableInfo.OrderInTable
import com.braranor.ordercenter.R

class TableOrderAdapter : BaseQuickAdapter<OrderInTable, BaseViewHolder>(R.layout.item_table_order) {

    private var editMode = false

    override fun convert(holder: BaseViewHolder?, item: OrderInTable?) {
        bindOrder(holder!!, item!!)
    }

    fun setEditMode(mode: Boolean) {
        this.editMode = mode
        notifyDataSetChanged()
    }

    fun isEditMode() = editMode

    //返回所有选中的桌台中的订单信息
    fun getCheckedOrders(): List<OrderInTable> =data.filter {
        it.isChecked
    }

    protected fun bindOrder(helper: BaseViewHolder, item: OrderInTable) {
        // Orders without a serial number show a label for unpaid or unconfirmed status instead of
        // a number. In place of a time they show the last five characters of orderId behind
        // asterisks; for example, an orderId ending in 12345 gives ******12345.
        if (item.orderSerialNo.isNullOrEmpty()){
            if (item.orderStatus == CateringOrderStatusEnum.NOPAY.orderStatus){
                helper.getView<TextView>(R.id.tvOrderNo).text = mContext.getString(R.string.status_unpay)
            }else if (item.orderStatus==CateringOrderStatusEnum.UNCONFIRM.orderStatus){
                helper.getView<TextView>(R.id.tvOrderNo).text = mContext.getString(R.string.unconfirm)
            }
            helper.getView<TextView>(R.id.tvOrderTime).text = "******"+item.orderId.substring(item.orderId.length-5)
        }else{
            helper.getView<TextView>(R.id.tvOrderNo).text = "NO."+item.orderSerialNo
            helper.getView<TextView>(R.id.tvOrderTime).text = formatElapsedTime(item.dinnerTime)
        }

        if (item.isChecked) {
            helper.getView<ImageView>(R.id.ivCheck).setImageResource(R.drawable.check_drawable)
        } else {
            helper.getView<ImageView>(R.id.ivCheck).setImageResource(R.drawable.uncheck_drawable)
        }

        // Edit mode shows the tick box except on orders without a serial number. Those are hidden
        // and forced unchecked, so once bound in edit mode they never appear in getCheckedOrders.
        if (editMode) {
            helper.getView<ImageView>(R.id.ivCheck).visibility = View.VISIBLE
            if (item.orderSerialNo.isNullOrEmpty()){//没有流水号的订单不能勾选
                item.isChecked = false
                helper.getView<ImageView>(R.id.ivCheck).visibility = View.GONE
            }
        }
        else
            helper.getView<ImageView>(R.id.ivCheck).visibility = View.GONE
    }

    /**
     * Formats the time since startTime as zero-padded hours and minutes. For example, 95 minutes
     * gives 01:35, and 1500 minutes gives 25:00 because hours are not wrapped. A zero start time,
     * or one not in the past, gives 00:00.
     */
    private fun formatElapsedTime(startTime: Long): String {
        val elapsedTimeMillis = System.currentTimeMillis() - startTime
        if (elapsedTimeMillis > 0 && startTime != 0L) {

            var elapsedMinutes = (elapsedTimeMillis / 1000 / 60).toInt()
            var hours = elapsedMinutes / 60
            var minutes = elapsedMinutes % 60
            val h = if (hours < 10) "0$hours" else "$hours"
            val m = if (minutes < 10) "0$minutes" else "$minutes"
            return "$h:$m"
        }
        return "00:00"
    }
}
