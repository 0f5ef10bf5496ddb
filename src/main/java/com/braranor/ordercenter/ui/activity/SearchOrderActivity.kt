/*
 * Lets the user search one kind of order by typed text, a date range and an optional status, then
 * lists the results one page at a time. The "KEY_ORDER_TYPE" extra decides, once in initView,
 * which of four adapters is built and which status choices go into the filter drawer. Typing in
 * the search box calls requestOrders, which starts again at page 1. The drawer's confirm button
 * and load-more call submitSearch, which uses the current pageNo. The presenter answers through
 * the show callbacks, which use the shared pageNo and the list tag to choose between replacing and
 * appending rows.
 */
package com.braranor.ordercenter.ui.activity

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.enums.OrderStatusEnum
import com.braranor.baselibrary.data.protocol.ProductSpecData
import com.braranor.baselibrary.data.protocol.SpecAttrVo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.data.protocol.AfterSaleOrderInfo
import com.braranor.ordercenter.data.protocol.LinkOrderInfo
import com.braranor.ordercenter.data.protocol.OrderInfo
import com.braranor.ordercenter.data.protocol.QueryAfterSaleOrderReq
import com.braranor.ordercenter.data.protocol.QueryOrderListReq
import com.braranor.ordercenter.presenter.OrderListPresenter2
import com.braranor.ordercenter.view.OrderInfoListView
import com.braranor.ordercenter.ui.adapter.AfterSaleOrderListAdapter
import com.braranor.ordercenter.ui.adapter.LinkOrderListAdapter
import com.braranor.ordercenter.ui.adapter.NetOrderListAdapter
import com.braranor.ordercenter.ui.adapter.OrderListAdapter
import kotlinx.android.synthetic.main.activity_search_order.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * Acts as both the click listener for the drawer's date and confirm views and the
 * OrderInfoListView that the presenter calls back with each page of results.
 */
class SearchOrderActivity: BaseMvpActivity<OrderListPresenter2>(), View.OnClickListener, OrderInfoListView {

    /**
     * Only the adapter that matches orderType is ever created, so touching another of these
     * lateinit fields throws UninitializedPropertyAccessException.
     */
    private lateinit var orderListAdapter: OrderListAdapter
    private lateinit var netOrderListAdapter: NetOrderListAdapter
    private lateinit var afterSaleOrderListAdapter: AfterSaleOrderListAdapter
    private lateinit var linkOrderListAdapter: LinkOrderListAdapter
    /**
     * The two millisecond bounds are read only by the confirm check, which refuses a range whose
     * end comes before its start.
     */
    private var startMillis = 0L
    private var endMillis = 0L
    private lateinit var productSpecData: ProductSpecData
    /**
     * Holds one of "store", "afterSale", "website" or "linkOrder". Any other value leaves every
     * adapter uninitialised and the list empty.
     */
    private var orderType = ""
    private var startTime = ""
    private var endTime = ""
    /**
     * Shared paging cursor. requestOrders and the confirm button reset it to 1, load-more raises
     * it, and each show callback appends rows when it is above 1 and replaces them otherwise.
     */
    private var pageNo = 1

    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectSearchOrderActivity(this)
        // Set after injection so the presenter's callbacks reach this activity. mPresenter has no
        // value until the component has injected it.
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_search_order

    /**
     * Order matters here: the status list starts with the "all" entry, then gets the status
     * entries for this order type, and only then is handed to ssvOrderStatus.
     */
    override fun initView() {
        initTopBar(headerBar)
        ivLeftMenu.setOnClickAction { finish() }
        tvFilter.setOnClickAction { drawLayout.openDrawer(Gravity.RIGHT) }
        tvStartTime.onClick(this)
        tvEndTime.onClick(this)
        btConfirm.onClick(this)
        // The !! makes a launch without this extra fail at once with a NullPointerException.
        orderType = intent.getStringExtra("KEY_ORDER_TYPE")!!
        rvOrders.layoutManager = LinearLayoutManager(this)
        // 订单状态
        val statusName = getString(R.string.order_status2)
        productSpecData = ProductSpecData().apply {
            specName = statusName
        }
        (productSpecData.specAttrVoList as MutableList).add(SpecAttrVo("", getString(R.string.all_m)))

        // Builds the default range from now. Both strings are kept whole for the requests, while
        // the millis versions are used only for checking the range.
        endTime = DateUtils.nowString()
        startTime = DateUtils.startOfRange(endTime)
        endMillis = DateUtils.parseMillis(endTime, DateUtils.currentMillis())
        startMillis = DateUtils.parseMillis(startTime, DateUtils.currentMillis())
        // The labels show just the first 10 characters (the yyyy-MM-dd part), and only when both
        // strings are longer than that.
        if (startTime.length > 10 && endTime.length > 10) {
            tvStartTime.text = startTime.substring(0, 10)
            tvEndTime.text = endTime.substring(0, 10)
        }
        // Each branch sets up the same way: open a detail screen on tap, use a simple load-more
        // footer, attach to rvOrders, add this type's status choices and set the empty view.
        when (orderType) {
            "store" -> {
                orderListAdapter = OrderListAdapter()
                orderListAdapter.setOnItemClickListener { _, _, position ->
                    val data = orderListAdapter.getItem(position)
                    this.startActivity<OrderDetailActivity>("KEY_ORDER_ID" to (data?.orderNo ?: ""))
                }
                orderListAdapter.setLoadMoreView(SimpleLoadMoreView())
                orderListAdapter.setOnLoadMoreListener(
                    {
                        // rvOrders.tag holds the size of the last page received. Another page is
                        // asked for only if exactly 20 rows came back; any other count, or no
                        // reply yet, ends load-more.
                        if (rvOrders.tag == 20) {
                            pageNo++
                            submitSearch()
                        } else {
                            orderListAdapter.loadMoreEnd()
                        }
                    }, rvOrders
                )
                rvOrders.adapter = orderListAdapter
                (productSpecData.specAttrVoList as MutableList).add(SpecAttrVo(OrderStatusEnum.UNPAY.orderStatus, getString(R.string.status_unpay)))
                (productSpecData.specAttrVoList as MutableList).add(SpecAttrVo(OrderStatusEnum.RETURN.orderStatus, getString(R.string.status_return)))
                (productSpecData.specAttrVoList as MutableList).add(SpecAttrVo(OrderStatusEnum.CANCEL.orderStatus, getString(R.string.status_cancel)))
                (productSpecData.specAttrVoList as MutableList).add(SpecAttrVo(OrderStatusEnum.COMPLETE.orderStatus, getString(R.string.status_complete)))
                orderListAdapter.setEmptyView(R.layout.layout_empty_for_orders, rvOrders)
            }
            "afterSale" -> {
                // 查售后单
                afterSaleOrderListAdapter = AfterSaleOrderListAdapter()
                afterSaleOrderListAdapter.setOnItemClickListener { _, _, position ->
                    val data = afterSaleOrderListAdapter.getItem(position)
                    this.startActivity<AfterSaleOrderDetailActivity>("KEY_ORDER_ID" to (data?.returnNo?:""))
                }
                afterSaleOrderListAdapter.setLoadMoreView(SimpleLoadMoreView())
                afterSaleOrderListAdapter.setOnLoadMoreListener(
                    {
                        if (rvOrders.tag == 20) {
                            pageNo++
                            submitSearch()
                        } else {
                            afterSaleOrderListAdapter.loadMoreEnd()
                        }
                    }, rvOrders
                )
                rvOrders.adapter = afterSaleOrderListAdapter
                (productSpecData.specAttrVoList as MutableList).add(SpecAttrVo("apply", getString(R.string.status_apply_refund)))
                (productSpecData.specAttrVoList as MutableList).add(SpecAttrVo("agree", getString(R.string.status_unrefund)))
                (productSpecData.specAttrVoList as MutableList).add(SpecAttrVo("refund", getString(R.string.status_refund)))
                (productSpecData.specAttrVoList as MutableList).add(SpecAttrVo("refused", getString(R.string.status_refuse)))
                afterSaleOrderListAdapter.setEmptyView(R.layout.layout_empty_for_orders, rvOrders)
            }
            "website" -> {
                // 网购单
                netOrderListAdapter = NetOrderListAdapter()
                netOrderListAdapter.setOnItemClickListener { _, _, position ->
                    val data = netOrderListAdapter.getItem(position)
                    this.startActivity<OrderDetailActivity>("KEY_ORDER_ID" to (data?.orderNo ?: ""))
                }
                netOrderListAdapter.setLoadMoreView(SimpleLoadMoreView())
                netOrderListAdapter.setOnLoadMoreListener(
                    {
                        if (rvOrders.tag == 20) {
                            pageNo++
                            submitSearch()
                        } else {
                            netOrderListAdapter.loadMoreEnd()
                        }
                    }, rvOrders
                )
                rvOrders.adapter = netOrderListAdapter
                (productSpecData.specAttrVoList as MutableList).add(SpecAttrVo(OrderStatusEnum.UNSEND.orderStatus, getString(R.string.status_tobe_send)))
                (productSpecData.specAttrVoList as MutableList).add(SpecAttrVo(OrderStatusEnum.SEND.orderStatus, getString(R.string.status_sended)))
                (productSpecData.specAttrVoList as MutableList).add(SpecAttrVo(OrderStatusEnum.CANCEL.orderStatus, getString(R.string.status_cancel)))
                (productSpecData.specAttrVoList as MutableList).add(SpecAttrVo(OrderStatusEnum.COMPLETE.orderStatus, getString(R.string.status_complete)))
                netOrderListAdapter.setEmptyView(R.layout.layout_empty_for_orders, rvOrders)
            }
            "linkOrder" -> {
                // 联动订单
                linkOrderListAdapter = LinkOrderListAdapter()
                linkOrderListAdapter.setOnItemClickListener { _, _, position ->
                    val data = linkOrderListAdapter.getItem(position)
                    this.startActivity<LinkOrderDetailActivity>("KEY_ORDER_ID" to (data?.txnNo ?: ""))
                }
                linkOrderListAdapter.setLoadMoreView(SimpleLoadMoreView())
                linkOrderListAdapter.setOnLoadMoreListener(
                    {
                        if (rvOrders.tag == 20) {
                            pageNo++
                            submitSearch()
                        } else {
                            linkOrderListAdapter.loadMoreEnd()
                        }
                    }, rvOrders
                )
                rvOrders.adapter = linkOrderListAdapter
                // Link orders have no status filter, so the selector is hidden. Neither link-order
                // request path calls getSelectedStatus.
                ssvOrderStatus.visibility = View.GONE
                linkOrderListAdapter.setEmptyView(R.layout.layout_empty_for_orders, rvOrders)
            }
        }
        // The selector gets a list with one group, productSpecData, whose entries are the "all"
        // entry plus the ones added above.
        ssvOrderStatus.setData(arrayOf(productSpecData).asList())
        etSearch.addTextChangedListener(object: SimpleTextWatcher(){
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // A search starts only once the box holds 2 or more characters. A single character
                // does nothing, and every later keystroke sends a new page-1 request.
                if ((sequence?.length ?: 0) > 1) {
                    requestOrders(sequence.toString())
                }
                // An empty box clears the current adapter's rows and sends no request.
                if ((sequence ?: "").isEmpty()) {
                    // 清空搜索框时清空页面
                    when(orderType) {
                        "linkOrder" -> linkOrderListAdapter.setNewData(null)
                        "afterSale" -> afterSaleOrderListAdapter.setNewData(null)
                        "store" -> orderListAdapter.setNewData(null)
                        "website" -> netOrderListAdapter.setNewData(null)
                    }
                }
            }
        })
    }

    /**
     * Called from the text watcher with the typed text. It always resets to page 1 and fills each
     * request from the fields that hold the current range and status.
     */
    private fun requestOrders(param: String) {
        pageNo = 1
        when(orderType) {
            // 联动订单
            "linkOrder" -> {
                // For this type the request is built with 1 and the text, and the dates are cut
                // down to yyyyMMdd form.
                mPresenter.loadLinkOrders(
                    QueryOrderListReq(1, param).apply {
                        // Takes the first 10 characters and strips the dashes, so a "yyyy-MM-dd
                        // HH:mm:ss" value becomes "yyyyMMdd". This needs startTime to be at least
                        // 10 characters long.
                        startTime = this@SearchOrderActivity.startTime.substring(0, 10).replace("-", "")
                        endTime = this@SearchOrderActivity.endTime.substring(0, 10).replace("-", "")
                        pageNo = this@SearchOrderActivity.pageNo
                    })
            }
            // 售后单
            "afterSale" -> {
                // After-sale requests carry the full date-time strings and the selected status,
                // which is null for "all".
                mPresenter.loadAfterSaleOrders(
                    QueryAfterSaleOrderReq(param, getSelectedStatus()).apply {
                        startTime = this@SearchOrderActivity.startTime
                        endTime = this@SearchOrderActivity.endTime
                        pageNo = this@SearchOrderActivity.pageNo
                    })
            }
            // 门店单、网购单
            else -> {
                // Store and website orders share one request type and one presenter call, told
                // apart by passing orderType.
                mPresenter.loadOrderList(
                    QueryOrderListReq(param, orderType).apply {
                        startTime = this@SearchOrderActivity.startTime
                        endTime = this@SearchOrderActivity.endTime
                        pageNo = this@SearchOrderActivity.pageNo
                        orderStatus = getSelectedStatus()
                    })
            }
        }
    }

    /**
     * Re-runs the search with the box text as it is now and the current pageNo. Unlike
     * requestOrders it does not reset the page, so each caller sets pageNo first.
     */
    private fun submitSearch() {
        when(orderType) {
            // 联动订单
            "linkOrder" -> {
                // Here the link-order request is built from the text and orderType, not from 1 and
                // the text as in requestOrders, but the dates are shortened in the same way.
                val param = etSearch.text.toString()
                mPresenter.loadLinkOrders(
                    QueryOrderListReq(param, orderType).apply {
                        startTime = this@SearchOrderActivity.startTime.substring(0, 10).replace("-", "")
                        endTime = this@SearchOrderActivity.endTime.substring(0, 10).replace("-", "")
                        pageNo = this@SearchOrderActivity.pageNo
                    })
            }
            // 售后单
            "afterSale" -> {
                val param = etSearch.text.toString()
                val afterSaleStatus = getSelectedStatus()
                mPresenter.loadAfterSaleOrders(
                    QueryAfterSaleOrderReq(param, afterSaleStatus).apply {
                        startTime = this@SearchOrderActivity.startTime
                        endTime = this@SearchOrderActivity.endTime
                        pageNo = this@SearchOrderActivity.pageNo
                    })
            }
            // 门店单、网购单
            else -> {
                val param = etSearch.text.toString()
                mPresenter.loadOrderList(
                    QueryOrderListReq(param, orderType).apply {
                        startTime = this@SearchOrderActivity.startTime
                        endTime = this@SearchOrderActivity.endTime
                        pageNo = this@SearchOrderActivity.pageNo
                        orderStatus = getSelectedStatus()
                    })
            }
        }
    }

    /**
     * Serves both store and website results. Every type other than "store" goes to
     * netOrderListAdapter.
     */
    override fun showOrderInfos(orderList: List<OrderInfo>) {
        // Saves this page's size so the load-more listener can decide whether to ask for the next
        // page.
        rvOrders.tag = orderList.size
        // A page after the first is appended, and loadMoreComplete lets the footer fire again.
        if (pageNo > 1) {
            if (orderType == "store") {
                orderListAdapter.addData(orderList)
                orderListAdapter.loadMoreComplete()
            } else {
                netOrderListAdapter.addData(orderList)
                netOrderListAdapter.loadMoreComplete()
            }
        } else {
            // The "no orders" toast shows only when the first page is empty. An empty later page
            // just ends paging through the tag check.
            if (orderList.isEmpty()) {
                toast(getString(R.string.have_not_get_orders))
            }
            if (orderType == "store") {
                orderListAdapter.setNewData(orderList)
            } else {
                netOrderListAdapter.setNewData(orderList)
            }
        }
    }

    /**
     * Works like showOrderInfos but for after-sale rows: it saves the page size in the tag,
     * appends when pageNo is above 1, and otherwise replaces the rows and toasts if the page is
     * empty.
     */
    override fun showAfterSaleOrders(afterSaleOrderList: List<AfterSaleOrderInfo>) {
        rvOrders.tag = afterSaleOrderList.size
        if (pageNo > 1) {
            afterSaleOrderListAdapter.addData(afterSaleOrderList)
            afterSaleOrderListAdapter.loadMoreComplete()
        } else {
            if (afterSaleOrderList.isEmpty()) {
                toast(getString(R.string.have_not_get_orders))
            }
            afterSaleOrderListAdapter.setNewData(afterSaleOrderList)
        }
    }

    /**
     * The same paging rule applied to link orders.
     */
    override fun showLinkOrderInfos(linkOrderList: List<LinkOrderInfo>) {
        rvOrders.tag = linkOrderList.size
        if (pageNo > 1) {
            linkOrderListAdapter.addData(linkOrderList)
            linkOrderListAdapter.loadMoreComplete()
        } else {
            if (linkOrderList.isEmpty()) {
                toast(getString(R.string.have_not_get_orders))
            }
            linkOrderListAdapter.setNewData(linkOrderList)
        }
    }

    /**
     * Opens a picker that shows only year, month and day. isStart chooses which bound is updated.
     */
    private fun showDatePicker(isStart: Boolean){
        TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            val dateStr = DateUtils.formatDate(date, "yyyy-MM-dd")
            // An empty formatted date leaves the label, string and millis unchanged.
            if (!TextUtils.isEmpty(dateStr)) {
                if (isStart) {
                    tvStartTime.text = dateStr
                    // A start date is widened to the beginning of the day and an end date to its
                    // last second, so choosing the same day for both covers that whole day.
                    startTime = "$dateStr 00:00:00"
                    startMillis = DateUtils.parseMillis(startTime, DateUtils.currentMillis())
                } else {
                    tvEndTime.text = dateStr
                    endTime = "$dateStr 23:59:59"
                    endMillis = DateUtils.parseMillis(endTime, DateUtils.currentMillis())
                }
            }
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))// 是否显示为对应选择器控件
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.confirm))
            .setLabel(getString(R.string.year_str), getString(R.string.month_str), getString(R.string.day_str2), getString(R.string.hour_str2), getString(R.string.minuter_str), getString(R.string.second_str))
            .isCenterLabel(false)
            .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setCancelColor(ContextCompat.getColor(this, R.color.text_dark))
            .setContentTextSize(20)
            .build()
            .show()
    }

    /**
     * The date labels open the picker. Confirm checks the range, closes the drawer and starts the
     * search again from page 1.
     */
    override fun onClick(v: View){
        when (v.id) {
            tvStartTime.id -> showDatePicker(true)
            tvEndTime.id -> showDatePicker(false)
            btConfirm.id -> {
                // Compares the millis versions, so choosing the same day for both bounds passes
                // the check (the start is 00:00:00 and the end 23:59:59).
                if (endMillis < startMillis) {
                    toast(getString(R.string.describe15))
                    return
                }
                drawLayout.closeDrawer(Gravity.RIGHT)
                // Reset before submitSearch so the callbacks replace the list instead of appending
                // to it.
                pageNo = 1
                submitSearch()
            }
        }
    }

    /**
     * Returns the attrId of the selected status entry, or null when that id is null or empty, as
     * it is for the "all" entry.
     */
    private fun getSelectedStatus(): String? {
        // first throws NoSuchElementException if no entry is selected, so the selector must hold a
        // selection whenever a status-filtered type is searched.
        val param = productSpecData.specAttrVoList.first { node -> node.isSelected }.attrId
        return if (param.isNullOrEmpty()) null else param
    }

}
