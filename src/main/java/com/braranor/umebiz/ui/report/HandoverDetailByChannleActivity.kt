/*
 * Shows one shift handover's takings for each payment channel, split into current receipts,
 * current refunds and earlier-order refunds, with a paged order list under the selected channel.
 * The intent supplies a serialized shift record and an end time. initData fills the channel row,
 * picks the first channel and asks the presenter for per-type summaries. showHandoverRefunds fills
 * the three tabs and then switches to the receipt tab, which loads page 1 of orders. The fields
 * page, currentTabType and selectedChannel together decide every order request.
 */
package com.braranor.umebiz.ui.report

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.HandOverDataForCatering
import com.braranor.baselibrary.data.protocol.HandoverRefundBean
import com.braranor.baselibrary.data.protocol.OrderRecordListBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HandoverItemView
import com.braranor.baselibrary.widgets.HandoverTabView
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.RefundPresenter
import com.braranor.umebiz.view.OrderRecordView
import com.braranor.umebiz.ui.adapter.HandoverChannelWithStateAdapter
import com.braranor.umebiz.ui.adapter.HandoverOrderAdapter

/**
 * 渠道 收款、退款数据
 */
class HandoverDetailByChannleActivity : BaseMvpActivity<RefundPresenter>(), OrderRecordView {
    /**
     * Its recordId goes into every presenter request, and the `!!` uses assume it is set whenever
     * a channel is selected.
     */
    private var shiftRecord: HandOverDataForCatering? = null
    private var endTime: String? = null
    private var channelAdapter: HandoverChannelWithStateAdapter? = null
    private var orderAdapter: HandoverOrderAdapter? = null
    /**
     * Supplies payWay for requests; while null, the order requests in loadMoreOrders and
     * resetPageAndLoad are skipped.
     */
    private var selectedChannel: HandOverDataForCatering.ChangeDetail? = null
    /**
     * A 1-based page index; showOrderRecords replaces the list when it is 1 and appends otherwise.
     */
    private var page = 1
    /**
     * Taken only from a page-1 response.
     */
    private var total = 0
    /**
     * One of "currentReceive", "currentRefund" or "preRefund", the same strings matched against
     * returnType in showHandoverRefunds, sent as the order query type.
     */
    private var currentTabType = "currentReceive"

    override val layoutId: Int get() {
        return R.layout.activity_handover_detail_by_channle
    }

    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override fun initData() {
        super.initData()
        // Without a shift record the screen stays empty and no request is made.
        if (intent.getSerializableExtra("data") == null) return
        shiftRecord = intent.getSerializableExtra("data") as HandOverDataForCatering
        endTime = intent.getStringExtra("endTime")
        shiftRecord?.let {
            findViewById<HandoverItemView>(R.id.hivAllMoney).setMoneyText(it.receiveAmountQuantity.toDouble().toString())
            // channelAdapter is created in initView; if it is still null here, selectedChannel
            // stays null and nothing is requested.
            channelAdapter?.setNewData(it.changeDetails)
            channelAdapter?.notifyDataSetChanged()
            // The first channel is preselected, so summaries load without a click.
            selectedChannel = channelAdapter?.getItem(0)
            selectedChannel?.let { channel -> mPresenter.getHandoverRefunds(channel.payWay, shiftRecord!!.recordId, endTime) }
        }
    }

    override fun initView() {
        initTopBar(findViewById<HeaderBarForPad>(R.id.headerBar))
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvChannelData).layoutManager = layoutManager
        channelAdapter = HandoverChannelWithStateAdapter()
        findViewById<RecyclerView>(R.id.rvChannelData).adapter = channelAdapter
        // A click marks the channel and re-requests summaries; their callback resets to the
        // receipt tab and reloads the orders for this channel.
        channelAdapter?.setOnItemClickListener { _, _, position ->
            channelAdapter?.setSelectedPosition(position)
            selectedChannel = channelAdapter?.getItem(position)
            mPresenter.getHandoverRefunds(selectedChannel!!.payWay, shiftRecord!!.recordId, endTime)
        }
        findViewById<RecyclerView>(R.id.rvOrderChannle).layoutManager = GridLayoutManager(this, 4)
        orderAdapter = HandoverOrderAdapter()
        findViewById<RecyclerView>(R.id.rvOrderChannle).adapter = orderAdapter
        orderAdapter?.setOnLoadMoreListener({
            // The tag holds the size of the last page loaded; only a full page of 20 suggests more
            // rows. For example, a last page of 13 rows ends loading.
            if (findViewById<RecyclerView>(R.id.rvOrderChannle).tag == 20) {
                loadMoreOrders()
            } else {
                orderAdapter?.loadMoreEnd()
            }
        }, findViewById<RecyclerView>(R.id.rvOrderChannle))
        findViewById<HandoverTabView>(R.id.htvChannleCurrentData).setOnClickAction { resetToCurrentReceive() }
        findViewById<HandoverTabView>(R.id.htvChannleReturnData).setOnClickAction {
            // The tab type must be set before highlightTab, because its reload reads
            // currentTabType.
            currentTabType = "currentRefund"
            highlightTab(1)
        }
        findViewById<HandoverTabView>(R.id.htvChannleAfterData).setOnClickAction {
            currentTabType = "preRefund"
            highlightTab(2)
        }
    }

    /**
     * 点亮标签
     */
    private fun highlightTab(index: Int) {
        // The reload runs first, using the tab type the caller has already set, and page 1
        // replaces the list.
        resetPageAndLoad()
        // All three tabs are cleared before one is lit, so any index outside 0 to 2 leaves none
        // selected.
        findViewById<HandoverTabView>(R.id.htvChannleCurrentData).setBg(R.drawable.normal_bg_69)
        findViewById<HandoverTabView>(R.id.htvChannleCurrentData).setSelectedState(false)
        findViewById<HandoverTabView>(R.id.htvChannleReturnData).setBg(R.drawable.normal_bg_69)
        findViewById<HandoverTabView>(R.id.htvChannleReturnData).setSelectedState(false)
        findViewById<HandoverTabView>(R.id.htvChannleAfterData).setBg(R.drawable.normal_bg_69)
        findViewById<HandoverTabView>(R.id.htvChannleAfterData).setSelectedState(false)
        when (index) {
            0 -> {
                findViewById<HandoverTabView>(R.id.htvChannleCurrentData).setBg(R.drawable.yellow_k_arrow)
                findViewById<HandoverTabView>(R.id.htvChannleCurrentData).setSelectedState(true)
            }
            1 -> {
                findViewById<HandoverTabView>(R.id.htvChannleReturnData).setBg(R.drawable.yellow_k_arrow)
                findViewById<HandoverTabView>(R.id.htvChannleReturnData).setSelectedState(true)
            }
            2 -> {
                findViewById<HandoverTabView>(R.id.htvChannleAfterData).setBg(R.drawable.yellow_k_arrow)
                findViewById<HandoverTabView>(R.id.htvChannleAfterData).setSelectedState(true)
            }
            else -> {
            }
        }
    }

    fun loadMoreOrders() {
        // The page is raised before the request, so the next response counts as a later page and
        // is appended.
        page++
        selectedChannel?.let { mPresenter.getOrderRecords(currentTabType, page, 20, shiftRecord!!.recordId, endTime, it.payWay) }
    }

    private fun resetToCurrentReceive() {
        currentTabType = "currentReceive"
        highlightTab(0)
    }

    override fun showHandoverRefunds(list: List<HandoverRefundBean>) {
        // An empty summary list leaves the tabs unchanged and loads no orders.
        if (list.size <= 0) return
        for (b in list) {
            // A returnType that matches none of the three strings is ignored.
            if (b.returnType.equals("currentReceive")) {
                findViewById<HandoverTabView>(R.id.htvChannleCurrentData).setNumText(b.orderCount)
                findViewById<HandoverTabView>(R.id.htvChannleCurrentData).setMoneyText(b.payAmount)
            } else if (b.returnType.equals("preRefund")) {
                findViewById<HandoverTabView>(R.id.htvChannleAfterData).setNumText(b.orderCount)
                findViewById<HandoverTabView>(R.id.htvChannleAfterData).setMoneyText(b.payAmount)
            } else if (b.returnType.equals("currentRefund")) {
                findViewById<HandoverTabView>(R.id.htvChannleReturnData).setNumText(b.orderCount)
                findViewById<HandoverTabView>(R.id.htvChannleReturnData).setMoneyText(b.payAmount)
            }
        }
        // Every non-empty summary ends on the receipt tab, which loads page 1 of its orders.
        resetToCurrentReceive()
    }

    private fun resetPageAndLoad() {
        page = 1
        selectedChannel?.let { mPresenter.getOrderRecords(currentTabType, page, 20, shiftRecord!!.recordId, endTime, it.payWay) }
    }

    override fun showOrderRecords(bean: OrderRecordListBean) {
        bean.recordList?.let {
            // The size is stored before the page check so the load-more listener sees this page's
            // count; a null list keeps the previous tag.
            findViewById<RecyclerView>(R.id.rvOrderChannle).tag = it.size
        }

        // When a later page has a null list, nothing is appended and loadMoreComplete is not
        // called.
        if (page == 1) {
            total = bean.total
            orderAdapter?.setNewData(bean.recordList)
        } else {
            bean.recordList?.let {
                orderAdapter?.addData(it)
                orderAdapter?.loadMoreComplete()
            }
        }
    }
}
