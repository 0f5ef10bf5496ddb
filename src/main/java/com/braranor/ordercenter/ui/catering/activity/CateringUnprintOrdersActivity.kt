/*
 * Lists orders still waiting to print and lets the user either skip printing or re-send each one.
 * initView wires a RecyclerView adapter with a child-click listener, and initData asks the
 * presenter for the printer list and the order list, which come back through showPrintList and
 * showPrintedOrders. Skipping an order stores its row in cancelPrintIndex and sends an update
 * request through the presenter. refreshPrintList then reads that index to announce and remove the
 * row, so it depends on the confirm step having run first. Re-sending posts a print event on
 * EventBus and closes the screen once the user confirms the notice.
 */
package com.braranor.ordercenter.ui.catering.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.event.CateringPrintEvent
import com.braranor.baselibrary.data.event.NotifyNoPrintEvent
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.SimpleOrderInfo
import com.braranor.baselibrary.data.protocol.UpdateOrderPrintReq
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.PrintPresenter
import com.braranor.ordercenter.view.PrintView
import com.braranor.ordercenter.ui.catering.adapter.CateringUnprintOrdersAdapter
import org.greenrobot.eventbus.EventBus

class CateringUnprintOrdersActivity : BaseMvpActivity<PrintPresenter>(), PrintView {

    private lateinit var cateringUnprintOrdersAdapter: CateringUnprintOrdersAdapter
    /**
     * Printers delivered by showPrintList; when the order has no serial number, the list size sets
     * how many flags a no-print request carries. Items are only appended, never cleared.
     */
    private val printInfoList = mutableListOf<PrintInfoVo>()
    /**
     * Adapter row of the order last confirmed for no-print; it stays -1 until the first
     * confirmation and is read by refreshPrintList.
     */
    private var cancelPrintIndex = -1

    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectCateringUnprintOrdersActivity(this)
        // Injection must run first so that mPresenter exists before this view is attached to it.
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_unprint_orders

    override fun initView() {
        initTopBar(findViewById<RelativeLayout>(R.id.rlHeaderMenu))
        findViewById<TextView>(R.id.tvTitlePad).text = getString(R.string.unprint_orders)
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction { finish() }

        findViewById<RecyclerView>(R.id.rvOrderList).layoutManager = LinearLayoutManager(this)
        cateringUnprintOrdersAdapter = CateringUnprintOrdersAdapter()
        // The listener holds this activity so its dialog callbacks can reach the adapter, printer
        // list and presenter.
        cateringUnprintOrdersAdapter.setOnItemChildClickListener(ItemChildClickListener(this))
        findViewById<RecyclerView>(R.id.rvOrderList).adapter = cateringUnprintOrdersAdapter
    }

    override fun initData() {
        mPresenter.loadPrintInfoList()
        mPresenter.loadSimpleOrderList()
    }

    override fun showPrintList(printerList: List<PrintInfoVo>) {
        printInfoList.addAll(printerList)
    }

    override fun showPrintedOrders(orderInfoData: List<SimpleOrderInfo>) {
        cateringUnprintOrdersAdapter.setNewData(orderInfoData)
    }

    override fun refreshPrintList() {
        Toast.makeText(this, getString(R.string.cancle_print_success), Toast.LENGTH_SHORT).show()
        // The event is posted before removeAt because it reads the order id from the row about to
        // be removed; notifyDataSetChanged then redraws the whole list.
        EventBus.getDefault().post(NotifyNoPrintEvent(cateringUnprintOrdersAdapter.data[cancelPrintIndex].orderId))
        cateringUnprintOrdersAdapter.data.removeAt(cancelPrintIndex)
        cateringUnprintOrdersAdapter.notifyDataSetChanged()
    }

    private class ItemChildClickListener(
        private val activity: CateringUnprintOrdersActivity
    ) : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Returns early when the position has no item, so no dialog opens.
            val info = activity.cateringUnprintOrdersAdapter.getItem(position) ?: return
            val id = view.id
            if (id == R.id.tv_noprint) {
                CommonDialog.Builder(activity, 2)
                    .setMessage(activity.getString(R.string.ensure_noprint))
                    .setConfirmListener(NoPrintConfirmCallback(info, this, view, position))
                    .create()
                    .show()
            } else if (id == R.id.tvPrintIt) {
                // The print event goes out as soon as the button is tapped, before the notice
                // appears; confirming the notice only closes the screen.
                EventBus.getDefault().post(CateringPrintEvent(info.orderId))
                CommonDialog.Builder(activity, 2)
                    .setHideCancel(true)
                    .setMessage(activity.getString(R.string.already_send_print))
                    .setConfirmListener(PrintSentCallback(this, view, position))
                    .create()
                    .show()
            }
        }

        private class PrintSentCallback(
            private val listener: ItemChildClickListener,
            private val view: View,
            private val index: Int
        ) : CommonDialog.ConfirmListener {
            override fun onConfirm(inputStr: String) {
                listener.activity.finish()
            }
        }

        private class NoPrintConfirmCallback(
            private val info: SimpleOrderInfo,
            private val listener: ItemChildClickListener,
            private val view: View,
            private val index: Int
        ) : CommonDialog.ConfirmListener {
            override fun onConfirm(inputStr: String) {
                // Stored before the request is sent so that refreshPrintList can find the row when
                // it runs.
                listener.activity.cancelPrintIndex = index
                // One "1" flag per printer, or per serial number character when the order has one
                val printIpSer = StringBuilder()
                val printSerialNo = info.printSerialNo
                // For example, serial number "ab3" gives "111"; a null or empty one with two
                // printers loaded gives "11", and with no printers loaded gives an empty string.
                if (printSerialNo.isNullOrEmpty()) {
                    for (i in listener.activity.printInfoList) {
                        printIpSer.append("1")
                    }
                } else {
                    for (i in printSerialNo.indices) {
                        printIpSer.append("1")
                    }
                }
                // The request pairs the order's taskId with the flag string.
                listener.activity.mPresenter.updatePrintStatus(UpdateOrderPrintReq(
                    info.taskId,
                    printIpSer.toString()
                ))
            }
        }
    }

}
