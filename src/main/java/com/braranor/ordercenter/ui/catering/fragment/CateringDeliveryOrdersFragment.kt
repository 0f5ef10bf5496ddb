/*
 * Lists delivery orders whose dining way is the UBER value, split into status tabs, and lets staff
 * reject or confirm each one. Every list load goes through loadUnconfirmedOrders to the injected
 * presenter. The presenter answers through the CateringPayView callbacks: showOrderInfo and
 * showCardQrcodes fill or append a page, showOrderInfoUpdate shows search results, and
 * showCateringLoading and hideCateringLoading report a reject or a confirm and reload. Tabs,
 * pull-to-refresh, load-more and search share pageNum, orderStatus and the RecyclerView's tag,
 * which holds the last page's size. EventBus registration spans initData to onDestroy, so
 * unread-count replies can update the first tab's badge.
 */
package com.braranor.ordercenter.ui.catering.fragment

import android.text.Editable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.binding.isUber
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.TableEntity
import com.braranor.baselibrary.data.enums.CateringOrderStatusEnum
import com.braranor.baselibrary.data.enums.DinnerWay
import com.braranor.baselibrary.data.event.InvoiceUnDeal
import com.braranor.baselibrary.data.event.SwitchTakeOrderEvent
import com.braranor.baselibrary.data.protocol.CardQrcodeInfo
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.data.protocol.OrderInfoData
import com.braranor.baselibrary.data.protocol.RefreshReadEvent
import com.braranor.baselibrary.data.protocol.SimpleOrderInfo
import com.braranor.baselibrary.data.protocol.UnreadOrderData
import com.braranor.baselibrary.data.protocol.UnreadOrderEvent
import com.braranor.baselibrary.ui.base.BaseMvpFragment2
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.data.protocol.DenyUberOrderRequest
import com.braranor.ordercenter.presenter.OrderListPresenter3
import com.braranor.ordercenter.view.CateringPayView
import com.braranor.ordercenter.ui.catering.activity.CateringOrderDetailActivity
import com.braranor.ordercenter.ui.catering.activity.QrcodeOrderDetailActivity
import com.braranor.ordercenter.ui.catering.adapter.CateringDeliveryOrdersAdapter
import com.braranor.ordercenter.ui.catering.adapter.CateringOrdersAdapter
import com.braranor.ordercenter.widgets.DeliveryCancelDialog

import kotlinx.android.synthetic.main.fragment_catering_delivery_orders_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

class CateringDeliveryOrdersFragment : BaseMvpFragment2<OrderListPresenter3>(), CateringPayView {

    /**
     * Created in initView. Every callback that touches it must run after initView.
     */
    private lateinit var cateringHistoryOrdersAdapter: CateringDeliveryOrdersAdapter
    /**
     * Set on each confirm before the presenter is called. This class never reads it back.
     */
    var selectedOrder: SimpleOrderInfo? = null
    /**
     * Stored only on the invoice path of a confirm. sendInvoiceEvent dereferences it with !!, so
     * showCateringOrderInfo must have set it before hideCateringLoading sends an invoice.
     */
    private var orderDetailInfo: CateringOrderDetailInfo? = null
    /**
     * One-based. Tabs, refresh, search, resetAndLoad and setOrderType set it back to 1; only
     * load-more increments it.
     */
    private var pageNum = 1
    /**
     * Status code sent with every list load. It starts at UNCONFIRM to match tab 0.
     */
    private var orderStatus = CateringOrderStatusEnum.UNCONFIRM.orderStatus
    /**
     * When true, the next UnreadOrderData reply only updates badges and skips its own reload.
     */
    private var skipUnreadReload = false

    override val layoutId: Int get() {
        return R.layout.fragment_catering_delivery_orders_list
    }

    /**
     * Injection must run before mPresenter is used. Assigning the view routes the presenter's
     * callbacks to this fragment.
     */
    override fun initParams() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectCateringDeliveryOrdersFragment(this)

        mPresenter.view = this
    }

    override fun initView() {
        val mTabEntities = ArrayList<CustomTabEntity>()

        // The fixed positions 0 to 2 are the ones onTabSelect maps to status codes.
        mTabEntities.add(0, TableEntity(getString(R.string.unconfirm)))
        mTabEntities.add(1, TableEntity(getString(R.string.completed_order)))
        mTabEntities.add(2, TableEntity(getString(R.string.has_obandon)))

        stlHistoryStatus.setTabData(mTabEntities)

        cateringHistoryOrdersAdapter = CateringDeliveryOrdersAdapter().apply {
            setUberActionListener(object : CateringDeliveryOrdersAdapter.OrderActionListener {
                // The presenter is called only once a reason is picked in the dialog. A successful
                // reject comes back through showCateringLoading.
                override fun onReject(item: SimpleOrderInfo) {
                    val dialog = DeliveryCancelDialog(requireContext())
                            .setLabel(getString(R.string.delivery_cancle_tip7))
                            .setListener(object : DeliveryCancelDialog.OnReasonSelectedListener {
                                override fun onReasonSelected(reasonCode: Int, reason: String) {

                                    //拒绝原因
                                    val request = DenyUberOrderRequest(
                                            reasonCode,
                                            reason
                                    )

                                    //调用接口
                                    request.run {
                                        mPresenter.rejectUberOrder(item.orderId, request)
                                    }
                                }
                            })
                    dialog.show()
                }

                // Confirm has two paths, chosen by a setting that defaults to true when never
                // saved.
                override fun onConfirm(item: SimpleOrderInfo) {
                    selectedOrder = item

                    // With the setting on, loadCateringDetail leads to showCateringOrderInfo,
                    // which stores the detail and calls finishOrder; hideCateringLoading then
                    // sends the invoice. With it off, the order is finished directly and no detail
                    // is stored.
                    if (SharedPrefs.getBoolean("SP_IS_DELIVERY_WRITE_INVOICE", true)) {
                        mPresenter.loadCateringDetail(item.orderId)
                    } else {
                        mPresenter.finishOrder(item.orderId)
                    }
                }
            })

            setOnItemClickListener { _, _, pos ->
                (cateringHistoryOrdersAdapter.getItem(pos) as SimpleOrderInfo?)?.let {
                    // An unread order is marked through queryOrderStatus and the unread counts are
                    // requested again. This happens before any navigation, whatever branch
                    // follows.
                    if (it.isRead == 0) {
                        mPresenter.queryOrderStatus(it.orderId)
                        EventBus.getDefault().post(UnreadOrderEvent())
                    }

                    // QR code orders are opened by taskId, not orderId.
                    if (it.isQrcodeOrder) {
                        startActivity<QrcodeOrderDetailActivity>(
                                "KEY_ORDER_ID" to it.taskId
                        )
                    } else {
                        // These four statuses open the detail screen, except an unconfirmed range
                        // order, which switches to the take-order flow. An order that matches
                        // neither this nor the next condition gets no navigation.
                        if(it.orderStatus == CateringOrderStatusEnum.UNCONFIRM.orderStatus || it.orderStatus == CateringOrderStatusEnum.PAYED.orderStatus || it.orderStatus == CateringOrderStatusEnum.BLANKOUT.orderStatus || it.orderStatus == CateringOrderStatusEnum.INVALID.orderStatus) {
                            if (it.orderStatus == CateringOrderStatusEnum.UNCONFIRM.orderStatus) {
                                AnalyticsUtils.getInstance().logEvent("order_unconfirmod")
                            }
                            if (it.tableCode != null && CommonUtils.isRangeOrder(it.tableCode) && it.orderStatus == CateringOrderStatusEnum.UNCONFIRM.orderStatus) {
                                EventBus.getDefault().post(SwitchTakeOrderEvent(true, "", "", it.orderId, true))
                            } else {
                                startActivity<CateringOrderDetailActivity>(
                                        "KEY_ORDER_ID" to it.orderId
                                )
                            }
                        } else if (it.orderStatus == CateringOrderStatusEnum.NOPAY.orderStatus || it.nopayAmount > 0 || it.orderStatus == CateringOrderStatusEnum.CONFIRM.orderStatus) {
                            // Reached for NOPAY or CONFIRM, or any positive nopayAmount, when the
                            // status is none of the four above.
                            AnalyticsUtils.getInstance().logEvent("order_historyod")
                            EventBus.getDefault().post(SwitchTakeOrderEvent(true, "", "", it.orderId, true))
                        }
                    }
                }
            }
        }

        rvCateringOrder.layoutManager = LinearLayoutManager(activity)
        rvCateringOrder.adapter = cateringHistoryOrdersAdapter

        stlHistoryStatus.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Each position maps to one status code. A position with no branch keeps the
                // previous status but still reloads.
                when (position) {
                    0 -> {
                        orderStatus = CateringOrderStatusEnum.UNCONFIRM.orderStatus
                    }
                    1 -> {
                        orderStatus = CateringOrderStatusEnum.PAYED.orderStatus
                    }
                    2 -> {
                        orderStatus = CateringOrderStatusEnum.BLANKOUT.orderStatus
                    }
                    3 -> {
                        orderStatus = CateringOrderStatusEnum.INVALID.orderStatus
                    }
                }

                resetAndLoad()
            }

            override fun onTabReselect(position: Int) {
            }
        })

        srlOrders.setColorSchemeResources(R.color.colorAccent)
        srlOrders.setOnRefreshListener {
            // The spinner is already showing here, so the load's last argument is false.
            pageNum = 1
            loadUnconfirmedOrders()
        }

        cateringHistoryOrdersAdapter.setLoadMoreView(SimpleLoadMoreView())
        cateringHistoryOrdersAdapter.setOnLoadMoreListener({
            // The tag holds the last page's size, and only a size of 20 fetches more. For example,
            // a page of 20 loads page 2, while a page of 7 ends load-more.
            if (rvCateringOrder.tag == 20) {
                pageNum++
                loadUnconfirmedOrders()
            } else {
                cateringHistoryOrdersAdapter.loadMoreEnd()
            }
        }, rvCateringOrder)

        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    // Four or more characters search on every keystroke, one to three do nothing,
                    // and clearing the text reloads the current tab from page 1.
                    if (s.length > 3) {
                        searchUberOrders(s.toString())
                    } else if (s.isEmpty()) {
                        resetAndLoad()
                    }
                    if (s.isNotEmpty()) {
                        ivClearSearch.visibility = View.VISIBLE
                    } else {
                        ivClearSearch.visibility = View.GONE
                    }
                }
            }
        })

        ivClearSearch.setOnClickAction {
            // Emptying the text fires the watcher, which reloads the tab and hides this button.
            etSearch.setText(Editable.Factory.getInstance().newEditable(""))
        }
    }

    /**
     * Reached after a successful reject: shows the refusal toast and reloads from page 1.
     */
    override fun showCateringLoading() {
        super<CateringPayView>.showCateringLoading()
        toast(R.string.refuse_order2)
        resetAndLoad()
    }

    /**
     * Reached after a successful confirm. The invoice is sent under the same setting that made
     * onConfirm fetch the order detail first.
     */
    override fun hideCateringLoading() {
        super<CateringPayView>.hideCateringLoading()
        toast(R.string.confirm_order_success)
        resetAndLoad()
        if (SharedPrefs.getBoolean("SP_IS_DELIVERY_WRITE_INVOICE", true)) {
            sendInvoiceEvent()
        }
    }

    /**
     * The middle step of a confirm with invoicing: keep the detail for sendInvoiceEvent, then
     * finish the order.
     */
    override fun showCateringOrderInfo(cateringOrderDetailInfo: CateringOrderDetailInfo) {
        orderDetailInfo = cateringOrderDetailInfo
        mPresenter.finishOrder(cateringOrderDetailInfo.orderId)
    }

    /**
     * Only shows a toast; the list is not reloaded.
     */
    override fun finishCateringPay() {
        super<CateringPayView>.finishCateringPay()
        toast(R.string.empty_orders)
    }

    private fun sendInvoiceEvent() {
        // Nothing is posted without an invoice token or when the order amount is zero or less.
        if (InvoiceUtils.hasInvoiceToken() && orderDetailInfo!!.orderAmount > 0) {
            LogWriter.logOrder(
                    orderDetailInfo!!.orderId,
                    "订单全部支付完成,需要开立发票,orderStep2-5"
            )
            val orderFinished = InvoiceUnDeal()
            orderFinished.orderId = orderDetailInfo!!.orderId
            // The defaults are type 1 with an empty value. Only a valid company code replaces the
            // value.
            orderFinished.invoiceType = 1
            orderFinished.invoiceValue = ""

            // A non-empty code that fails validation shows a toast and returns, so no invoice
            // event is posted.
            if (orderDetailInfo!!.companyCode != null && orderDetailInfo!!.companyCode.isNotEmpty()) {
                if (InvoiceUtils.isValidUniformNumber(orderDetailInfo!!.companyCode)) {
                    orderFinished.invoiceValue = orderDetailInfo!!.companyCode
                } else {
                    toast(R.string.unuseful_company_code)
                    return
                }
            }

            //是否打印发票
            orderFinished.isPrintDetail = if (SharedPrefs.getBoolean("SP_IS_PRINT_INVOICE_DETAIL", true)) {
                1
            } else {
                0
            }
            // The full detail travels with the event. isPrintDetail is 1 when its setting is true
            // or never saved, otherwise 0.
            orderFinished.orderDetailInfo = orderDetailInfo
            EventBus.getDefault().post(orderFinished)
        }
    }

    /**
     * The synthetic view is null before the layout exists, so the call does nothing then. It
     * selects a tab and reloads page 1 without changing orderStatus.
     */
    fun setOrderType(type: Int) {
        if (stlOrderType != null) {
            stlOrderType.currentTab = type

            pageNum = 1
            loadUnconfirmedOrders()
        }
    }

    override fun initData() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    /** ViewPager2 never calls setUserVisibleHint: it resumes the page it shows. */
    override fun onResume() {
        super.onResume()
        onUserVisible()
    }

    /**
     * Reloads with the current pageNum and orderStatus. Unlike resetAndLoad, it does not go back
     * to page 1.
     */
    override fun onUserVisible() {
        AnalyticsUtils.getInstance().logEvent("delivery_orders")
        loadUnconfirmedOrders()
    }

    /**
     * Called by tab changes, a cleared search, reject and confirm results, and RefreshReadEvent.
     */
    fun resetAndLoad() {
        pageNum = 1
        loadUnconfirmedOrders()
    }

    override fun showOrderInfo(orderInfoData: OrderInfoData) {
        // The spinner stops even when the list is null. In that case the items and the tag stay
        // unchanged.
        srlOrders.isRefreshing = false

        orderInfoData.orderList?.let {
            // Recorded before the data is set, so the next load-more sees this page's size.
            rvCateringOrder.tag = it.size
            if (pageNum > 1) {
                cateringHistoryOrdersAdapter.addData(it)
                cateringHistoryOrdersAdapter.loadMoreComplete()
            } else {
                cateringHistoryOrdersAdapter.setNewData(it)
            }
        }
    }

    override fun showCardQrcodes(cardQrcodeInfoList: ListData<CardQrcodeInfo>) {
        // Each card QR code entry becomes a SimpleOrderInfo so the same adapter can show it.
        // Paging then works as in showOrderInfo.
        val list: List<SimpleOrderInfo> = cardQrcodeInfoList.list.map {
            SimpleOrderInfo(it)
        }

        srlOrders.isRefreshing = false
        rvCateringOrder.tag = list.size

        if (pageNum > 1) {
            cateringHistoryOrdersAdapter.addData(list)
            cateringHistoryOrdersAdapter.loadMoreComplete()
        } else {
            cateringHistoryOrdersAdapter.setNewData(list)
        }
    }

    override fun showOrderInfoUpdate(orderInfoData: OrderInfoData) {
        // A tag of 1 never equals 20, so load-more ends after search results. The list is
        // replaced, never appended to.
        pageNum = 1

        rvCateringOrder.tag = 1

        orderInfoData.orderList?.let {
            //恢复 RecyclerView 默认的布局
            if (rvCateringOrder.adapter is CateringOrdersAdapter) {
                // Another adapter type may be installed on the list, so the delivery adapter is
                // put back before data is set.
                rvCateringOrder.layoutManager = LinearLayoutManager(activity)
                rvCateringOrder.adapter = cateringHistoryOrdersAdapter
            }

            // Only orders whose diningWay passes isUber are shown.
            cateringHistoryOrdersAdapter.setNewData(filterUberOrders(it))
        }
    }

    private fun filterUberOrders(tempList: List<SimpleOrderInfo>): List<SimpleOrderInfo> {
        return tempList
                .filter {
                    it.diningWay.isUber()
                }
    }

    private fun loadUnconfirmedOrders() {
        // Each load also posts UnreadOrderEvent and sets skipUnreadReload, so the UnreadOrderData
        // reply updates badges without loading a second time.
        AnalyticsUtils.getInstance().logEvent("delivery_order_unconfirm")

        // The last argument is true only for a page-1 load not started by pull-to-refresh.
        mPresenter.loadOrderList(
                orderStatus,
                DinnerWay.UBER.dinnerWay,
                pageNum,
                pageNum == 1 && !srlOrders.isRefreshing
        )

        skipUnreadReload = true
        EventBus.getDefault().post(UnreadOrderEvent())
    }

    private fun searchUberOrders(text: String) {
        AnalyticsUtils.getInstance().logEvent("order_search")

        // Resets paging so a later append does not build on the old list. The status tab is not
        // sent with a search.
        pageNum = 1

        mPresenter.refreshOrder(text, DinnerWay.UBER.dinnerWay)
    }

    override fun refreshCateringOrder() {
        // Only stops the pull-to-refresh spinner.
        srlOrders.isRefreshing = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryUnreadOrderEvent(event: UnreadOrderData) {
        // The null check matters because the view can be gone while the fragment is still
        // registered, since unregistering waits for onDestroy. Tab 0 shows the unconfirmed count
        // with an offset margin; tab 1's badge is always hidden.
        if (stlHistoryStatus != null) {
            if (event.togoUberNotConfirm > 0) {
                stlHistoryStatus.showMsg(0, event.togoUberNotConfirm)
                stlHistoryStatus.setMsgMargin(0, -25.0f, 12.0f)
            } else {
                stlHistoryStatus.hideMsg(0)
            }
            stlHistoryStatus.hideMsg(1)
            AnalyticsUtils.getInstance().logEvent("delivery_order_unconfirm")

            // Calls the presenter directly rather than loadUnconfirmedOrders, so this handler
            // posts no further UnreadOrderEvent. The reply to a list load's own post is skipped.
            if (skipUnreadReload) {
                skipUnreadReload = false
            } else {
                mPresenter.loadOrderList(
                        orderStatus,
                        DinnerWay.UBER.dinnerWay,
                        pageNum,
                        pageNum == 1 && !srlOrders.isRefreshing
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryUnreadOrderEvent(event: RefreshReadEvent) {
        resetAndLoad()
    }

    override fun onDestroy() {
        // Unregisters before the superclass runs its own teardown.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
