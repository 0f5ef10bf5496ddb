/*
 * Shows the POS orders that were put on hold in a popup list, read from the Room database once
 * when the popup is built. Tapping take on a row looks up that order through RoomDbManager, posts
 * it and then a HungOrderEvent on the default EventBus, and closes the popup. Tapping delete asks
 * for confirmation, removes the order from the database, shrinks or closes the list and posts a
 * HungOrderEvent. The cancel icon, the empty area and refresh all just dismiss.
 */
package com.braranor.goodscenter.widgets

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.HungOrderBean
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.events.HungOrderEvent
import com.braranor.goodscenter.ui.adapter.POSHungListAdapter
import org.greenrobot.eventbus.EventBus

/**
 * POS机挂起订单
 *
 */
class HungOrderListPopup(context: Activity) : BasePopupWindow(context) {
    override fun getLayoutId(): Int {
        return R.layout.popup_pending_order_list
    }

    /**
     * Copy of the held orders read at construction; the adapter gets its own list through toList,
     * so rows removed from the adapter stay in this list.
     */
    private val hungOrders = ArrayList<HungOrderBean>()

    private lateinit var adapter: POSHungListAdapter

    init {
        contentView.findViewById<ImageView>(R.id.ivPendingOrderListCancle).setOnClickAction {
            dismiss()
        }

        contentView.findViewById<View>(R.id.viewEmpty).setOnClickAction {
            dismiss()
        }

        adapter = POSHungListAdapter()
        contentView.findViewById<RecyclerView>(R.id.rvPendingList).layoutManager =
            LinearLayoutManager(context)
        adapter.setClickListener(object : POSHungListAdapter.HungListListener {
            override fun onGetOrderClick(position: Int) {
                AnalyticsUtils.getInstance().logEvent("Click_takeorder")
                // The stored order is posted before the HungOrderEvent, so subscribers receive the
                // order ahead of the change signal.
                val iter =
                    RoomDbManager.INSTANCE.getHungOrderBean(adapter.data[position] as HungOrderBean)
                EventBus.getDefault().post(iter)
                EventBus.getDefault().post(HungOrderEvent())
                dismiss()
            }

            override fun onDeleteOrderClick(position: Int, item: HungOrderBean) {
                val message = context.getString(R.string.sure_delete_this_hung_order)
                CommonDialog.Builder(context, 2)
                    .setMessage(message)
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            RoomDbManager.INSTANCE.deleteHungOrder(item)
                            // Deleting the last row closes the popup instead of showing an empty
                            // list. For example, with 3 rows one delete leaves 2 rows redrawn, but
                            // with 1 row the popup dismisses.
                            if (adapter.data.size == 1) {
                                dismiss()
                            } else {
                                adapter.data.remove(item)
                                adapter.notifyDataSetChanged()
                            }
                            EventBus.getDefault().post(HungOrderEvent())
                        }
                    }).create().show()
            }
        })
        contentView.findViewById<RecyclerView>(R.id.rvPendingList).adapter = adapter
        // A null result from getHungOrderList becomes an empty list, so the popup opens with no
        // rows.
        hungOrders.addAll(RoomDbManager.INSTANCE.getHungOrderList().orEmpty());
        adapter.setNewData(hungOrders.toList())
    }

    override fun refresh() {
        dismiss()
    }
}
