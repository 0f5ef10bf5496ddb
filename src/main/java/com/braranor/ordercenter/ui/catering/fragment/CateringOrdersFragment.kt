/*
 * Shows a paged, four-column grid of catering orders chosen by two tab strips. The top strip picks
 * takeout orders (tab 0), dining-room orders (tab 1) or QR-code orders (tab 2), and the lower
 * strip picks a status filter. Every reload goes through loadOrders, which reads the current tabs,
 * `page` and `orderStatus` and calls the presenter. The presenter answers through the
 * CateringPayView callbacks, which replace or append to the single shared history adapter.
 * `rvCateringOrder.tag` carries the size of the last page for the load-more check, and EventBus
 * delivers unread counts that update the status badges and trigger reloads.
 */
package com.braranor.ordercenter.ui.catering.fragment

import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.utils.CommonUtils.isOutdoorTable
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.TableEntity
import com.braranor.baselibrary.data.enums.CateringOrderStatusEnum
import com.braranor.baselibrary.data.enums.DinnerWay
import com.braranor.baselibrary.data.event.SwitchTakeOrderEvent
import com.braranor.baselibrary.data.protocol.CardQrcodeInfo
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.data.protocol.OrderInfoData
import com.braranor.baselibrary.data.protocol.SimpleOrderInfo
import com.braranor.baselibrary.data.protocol.UnreadOrderData
import com.braranor.baselibrary.data.protocol.UnreadOrderEvent
import com.braranor.baselibrary.ui.base.BaseMvpFragment2
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.OrderListPresenter3
import com.braranor.ordercenter.view.CateringPayView
import com.braranor.ordercenter.ui.catering.activity.CateringOrderDetailActivity
import com.braranor.ordercenter.ui.catering.activity.QrcodeOrderDetailActivity
import com.braranor.ordercenter.ui.catering.adapter.CateringHistoryOrdersAdapter
import com.braranor.ordercenter.ui.catering.adapter.CateringOrdersAdapter
import kotlinx.android.synthetic.main.fragment_catering_orders_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import java.util.ArrayList

class CateringOrdersFragment : BaseMvpFragment2<OrderListPresenter3>(), CateringPayView {
    /**
     * 1-based page index. Every reload path resets it to 1 and only load-more increments it. The
     * callbacks treat `page > 1` as append and anything else as replace.
     */
    private var page = 1
    /**
     * Status filter for takeout and dining-room requests, set only by the lower strip. It starts
     * as unconfirmed to match that strip's default tab 0, and switching the top tab leaves it
     * unchanged.
     */
    private var orderStatus = CateringOrderStatusEnum.UNCONFIRM.orderStatus
    private lateinit var cateringHistoryOrdersAdapter: CateringHistoryOrdersAdapter
    /**
     * Read once when the fragment is created and used only for QR-code list requests.
     */
    private var barId = SharedPrefs.getString("SP_BARID")

    override val layoutId: Int get() = R.layout.fragment_catering_orders_list

    /**
     * The presenter is injected here, so `mPresenter.view` can only be assigned after `inject…`
     * returns. Without it, presenter results would not reach this fragment's callbacks.
     */
    override fun initParams() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectCateringOrdersFragment(this)
        mPresenter.view = this
    }

    override fun initView() {
        stlOrderType.setTabData(resources.getStringArray(R.array.order_type))
        val historyTypes = ArrayList<CustomTabEntity>()
        // These indices must stay in the same order as the `when` mapping in the status strip
        // listener below, or a tab would request the wrong status.
        historyTypes.add(0, TableEntity(getString(R.string.unconfirm)))
        historyTypes.add(1, TableEntity(getString(R.string.to_be_check)))
        historyTypes.add(2, TableEntity(getString(R.string.completed_order)))
        historyTypes.add(3, TableEntity(getString(R.string.has_obandon)))
        historyTypes.add(4, TableEntity(getString(R.string.has_refuse)))
        stlHistoryStatus.setTabData(historyTypes)
        cateringHistoryOrdersAdapter = CateringHistoryOrdersAdapter()
        // For an unread item (`isRead == 0`), this first queries its status and posts
        // UnreadOrderEvent so the badges refresh, then navigates.
        cateringHistoryOrdersAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val itemEntity = cateringHistoryOrdersAdapter.getItem(position) as SimpleOrderInfo?
            itemEntity?.let {
                if (it.isRead == 0) {
                    mPresenter.queryOrderStatus(it.orderId)
                    EventBus.getDefault().post(UnreadOrderEvent())
                }
                // QR-code orders are opened by `taskId`; all other orders are opened by `orderId`.
                if (it.isQrcodeOrder)
                    startActivity<QrcodeOrderDetailActivity>("KEY_ORDER_ID" to it.taskId)
                else {
                    // The first branch wins. A paid order with `nopayAmount > 0` opens the detail
                    // screen and never reaches the take-order branch below.
                    if (it.orderStatus == CateringOrderStatusEnum.UNCONFIRM.orderStatus
                            || it.orderStatus == CateringOrderStatusEnum.PAYED.orderStatus
                            || it.orderStatus == CateringOrderStatusEnum.BLANKOUT.orderStatus
                            || it.orderStatus == CateringOrderStatusEnum.INVALID.orderStatus) {
                        if (it.orderStatus == CateringOrderStatusEnum.UNCONFIRM.orderStatus)
                            AnalyticsUtils.getInstance().logEvent("order_unconfirmod")
                        // An unconfirmed order whose `tableCode` passes `isRangeOrder` switches to
                        // the take-order flow instead of opening the detail screen.
                        if (it.tableCode != null && CommonUtils.isRangeOrder(it.tableCode) && it.orderStatus == CateringOrderStatusEnum.UNCONFIRM.orderStatus) {
                            EventBus.getDefault().post(SwitchTakeOrderEvent(true, "", "", it.orderId, true))
                        } else
                            startActivity<CateringOrderDetailActivity>("KEY_ORDER_ID" to it.orderId)
                    } else if (it.orderStatus == CateringOrderStatusEnum.NOPAY.orderStatus || it.nopayAmount > 0 || it.orderStatus == CateringOrderStatusEnum.CONFIRM.orderStatus) {
                        AnalyticsUtils.getInstance().logEvent("order_historyod")
                        EventBus.getDefault().post(SwitchTakeOrderEvent(true, "", "", it.orderId, true))
                    }
                }
            }
        }
        rvCateringOrder.layoutManager = GridLayoutManager(activity, 4)
        rvCateringOrder.adapter = cateringHistoryOrdersAdapter
        stlOrderType.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                // The QR-code tab has no status filter, so the status strip is hidden and the date
                // row is shown in its place.
                stlHistoryStatus.visibility = if (position == 2) View.GONE else View.VISIBLE
                llQrcodeTime.visibility = if (position == 2) View.VISIBLE else View.GONE
                resetAndReload()
            }
        })
        stlHistoryStatus.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                // A position outside 0..4 leaves `orderStatus` unchanged, but the list still
                // reloads.
                when (position) {
                    0 -> orderStatus = CateringOrderStatusEnum.UNCONFIRM.orderStatus
                    1 -> orderStatus = CateringOrderStatusEnum.NOPAY.orderStatus
                    2 -> orderStatus = CateringOrderStatusEnum.PAYED.orderStatus
                    3 -> orderStatus = CateringOrderStatusEnum.BLANKOUT.orderStatus
                    4 -> orderStatus = CateringOrderStatusEnum.INVALID.orderStatus
                }
                resetAndReload()
            }
        })
        srlOrders.setColorSchemeResources(R.color.colorAccent)
        // A swipe refresh restarts at page 1. Because `isRefreshing` is true at that moment, the
        // last presenter argument becomes false.
        srlOrders.setOnRefreshListener {
            page = 1
            loadOrders()
        }
        cateringHistoryOrdersAdapter.setLoadMoreView(SimpleLoadMoreView())
        cateringHistoryOrdersAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // the tag holds the size of the last page; a full page of 20 means more may follow
            if (rvCateringOrder.tag == 20) {
                page++
                loadOrders()
            } else {
                cateringHistoryOrdersAdapter.loadMoreEnd()
            }
        }, rvCateringOrder)
        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // A search is sent only once the text is longer than three characters, for
                    // example on the fourth digit of "1234". One to three characters send nothing,
                    // and clearing the text reloads the normal list.
                    if (s.length > 3)
                        searchOrders(s.toString())
                    else if (s.isEmpty()) {
                        resetAndReload()
                    }
                    if (s.isNotEmpty()) {
                        ivClearSearch.visibility = View.VISIBLE
                    } else
                        ivClearSearch.visibility = View.GONE
                }
            }
        })
        ivClearSearch.setOnClickAction {
            // Setting empty text fires the watcher's empty branch, which hides this icon and
            // reloads the list.
            etSearch.text = Editable.Factory.getInstance().newEditable("")
        }
        dtvQrcodeTime.setOnClickAction {
            showDatePicker()
        }
    }

    override fun initData() {
        // Defaults the QR-code date filter to today in yyyy-MM-dd, the same format the picker
        // writes.
        dtvQrcodeTime.text = DateUtils.formatNow("yyyy-MM-dd")
        // Stays registered until onDestroy, so events can arrive while the view is gone.
        EventBus.getDefault().register(this)
    }

    /** ViewPager2 never calls setUserVisibleHint: it resumes the page it shows. */
    override fun onResume() {
        super.onResume()
        // This runs a full reload every time the page resumes.
        onUserVisible()
    }

    override fun onUserVisible() {
        AnalyticsUtils.getInstance().logEvent("table_tab_orders")
        loadOrders()
    }

    /**
     * Both tab listeners and an emptied search box call this to restart from the first page.
     */
    fun resetAndReload() {
        page = 1
        loadOrders()
    }

    /**
     * `tag` stores the page size before duplicates are removed. For example, if 20 orders arrive
     * and 3 are already shown, 17 are appended but `tag` stays 20, so load-more asks for the next
     * page.
     */
    override fun showOrderInfo(orderInfoData: OrderInfoData) {
        srlOrders.isRefreshing = false
        orderInfoData.orderList?.let {
            rvCateringOrder.tag = it.size
            if (page > 1) {
                // The duplicate check compares `orderId` against every adapter item, so each
                // appended page costs one scan of the whole list.
                it.removeAll { itemInfo ->
                    cateringHistoryOrdersAdapter.data.any { orderInfo -> itemInfo.orderId == (orderInfo as SimpleOrderInfo).orderId }
                }//去除重复的点餐单
                cateringHistoryOrdersAdapter.addData(it)
                cateringHistoryOrdersAdapter.loadMoreComplete()
            } else {
                // On page 1 the list is replaced wholesale, and `loadMoreComplete` is not called.
                cateringHistoryOrdersAdapter.setNewData(it)
            }
        }
    }

    /**
     * QR-code records are wrapped as SimpleOrderInfo so the same adapter can show them. Unlike
     * showOrderInfo, this method drops no duplicates.
     */
    override fun showCardQrcodes(cardQrcodeInfoList: ListData<CardQrcodeInfo>) {
        val simpleOrderInfos = ArrayList<SimpleOrderInfo>()
        for (item in cardQrcodeInfoList.list) {
            simpleOrderInfos.add(SimpleOrderInfo(item))
        }
        srlOrders.isRefreshing = false
        rvCateringOrder.tag = simpleOrderInfos.size
        if (page > 1) {
            cateringHistoryOrdersAdapter.addData(simpleOrderInfos)
            cateringHistoryOrdersAdapter.loadMoreComplete()
        } else {
            cateringHistoryOrdersAdapter.setNewData(simpleOrderInfos)
        }
    }

    // Reloads the first page only while the unconfirmed takeout list is showing.
    fun refreshTakeoutOrders(type: Int) {
        // Acts only while takeout is shown with its first status tab. It calls the presenter
        // directly with the current `orderStatus`, so no analytics event or UnreadOrderEvent is
        // posted.
        if (stlOrderType != null && stlOrderType.currentTab == 0 && stlHistoryStatus.currentTab == 0) {
            page = 1
            mPresenter.loadOrderList(orderStatus, DinnerWay.TAKEOUT.dinnerWay, page, page == 1 && !srlOrders.isRefreshing)
        }
    }

    fun selectOrderType(position: Int) {
        // The null check skips the call when the fragment's view is not present.
        if (stlOrderType != null) {
            stlOrderType.currentTab = position
            page = 1
            loadOrders()
        }
    }

    /**
     * A `tag` of 1 means the next load-more call ends paging rather than requesting page 2. The
     * restored grid and history adapter undo any switch to CateringOrdersAdapter before the
     * filtered orders replace the data.
     */
    override fun showOrderInfoUpdate(orderInfoData: OrderInfoData) {
        page = 1
        rvCateringOrder.tag = 1
        orderInfoData.orderList?.let {
            if (rvCateringOrder.adapter is CateringOrdersAdapter) {
                rvCateringOrder.layoutManager = GridLayoutManager(activity, 4)
                rvCateringOrder.adapter = cateringHistoryOrdersAdapter
            }
            cateringHistoryOrdersAdapter.setNewData(filterVisibleOrders(it))
        }
    }

    /**
     * Keeps, in their original order, only the orders for which `isOutdoorTable(diningWay)`
     * returns false. An empty input gives an empty list.
     */
    private fun filterVisibleOrders(list: List<SimpleOrderInfo>): List<SimpleOrderInfo> {
        val visible = ArrayList<SimpleOrderInfo>()
        for (item in list) {
            if (!isOutdoorTable(item.diningWay)) {
                visible.add(item)
            }
        }
        return visible
    }

    /**
     * The top tab decides the request. Tab 0 asks for takeout and tab 1 for dining-room, both
     * filtered by `orderStatus`, while tab 2 asks for QR codes filtered by the shown date.
     */
    private fun loadOrders() {
        if (stlOrderType != null) {
            val currentTab = stlOrderType.currentTab
            when (currentTab) {
                0 -> {
                    AnalyticsUtils.getInstance().logEvent("order_unconfirm")
                    mPresenter.loadOrderList(orderStatus, DinnerWay.TAKEOUT.dinnerWay, page, page == 1 && !srlOrders.isRefreshing)
                    EventBus.getDefault().post(UnreadOrderEvent())
                }
                else -> {
                    if (currentTab == 1) {
                        AnalyticsUtils.getInstance().logEvent("order_unpay")
                        mPresenter.loadOrderList(orderStatus, DinnerWay.DININGROOM.dinnerWay, page, page == 1 && !srlOrders.isRefreshing)
                        EventBus.getDefault().post(UnreadOrderEvent())
                    } else {
                        AnalyticsUtils.getInstance().logEvent("order_historybut")
                        // The date string is taken from the label's text exactly as shown.
                        mPresenter.loadQrcodeList(barId, page, dtvQrcodeTime.text.toString(), null, null, page == 1 && !srlOrders.isRefreshing)
                    }
                    // Clears status badges 0–2 for tabs 1 and 2. On tab 1, an UnreadOrderData
                    // event can show them again.
                    stlHistoryStatus.hideMsg(0)
                    stlHistoryStatus.hideMsg(1)
                    stlHistoryStatus.hideMsg(2)
                }
            }
        }
    }

    private fun searchOrders(keyword: String) {
        AnalyticsUtils.getInstance().logEvent("order_search")
        page = 1
        // On the QR-code tab, the keyword query sends no date, so it searches across all dates.
        // Other tabs pass the keyword to `refreshOrder`.
        if (stlOrderType.currentTab == 2)
            mPresenter.loadQrcodeList(barId, page, null, null, keyword, false)
        else
            mPresenter.refreshOrder(keyword, null)
    }

    /**
     * Only stops the refresh spinner and leaves the list untouched.
     */
    override fun refreshCateringOrder() {
        srlOrders.isRefreshing = false
    }

    private fun showDatePicker() {
        // The flags show only year, month and day columns; labels are still set for all six.
        val pvTime = TimePickerBuilder(requireContext(), OnTimeSelectListener { date, _ ->
            val newTime = DateUtils.formatDate(date, "yyyy-MM-dd")
            // An empty formatted date is ignored, leaving the previous date and list in place.
            if (!TextUtils.isEmpty(newTime)) {
                dtvQrcodeTime.text = newTime
                page = 1
                // The date row is visible only on the QR-code tab, so this goes straight to the
                // QR-code request instead of through loadOrders.
                mPresenter.loadQrcodeList(barId, page, newTime, null, null, page == 1 && !srlOrders.isRefreshing)
            }
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setLabel(getString(R.string.year_str), getString(R.string.month_str), getString(R.string.day_str2), getString(R.string.hour_str2), getString(R.string.minuter_str), getString(R.string.second_str))
                .isCenterLabel(false)
                .setSubmitColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
                .setCancelColor(ContextCompat.getColor(requireContext(), R.color.text_dark))
                .setContentTextSize(20)
                .build()
        pvTime.show()
    }

    /**
     * On tab 1, dining-room counts drive badges 0 and 1; on tab 0, takeout counts drive badges
     * 0–2. A zero count hides its badge, and tab 2 ignores the event. `page` is not reset, so when
     * it is above 1 the reload fetches that page again and showOrderInfo appends it after dropping
     * duplicates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryUnreadOrderEvent(event: UnreadOrderData) {
        // The subscription lasts until onDestroy, so this check skips events that arrive after the
        // view is gone.
        if (stlHistoryStatus != null) {
            if (stlOrderType.currentTab == 1) {
                if (event.dingRoomNotConfirm > 0) {
                    stlHistoryStatus.showMsg(0, event.dingRoomNotConfirm)
                    stlHistoryStatus.setMsgMargin(0, -25f, 12f)
                } else {
                    stlHistoryStatus.hideMsg(0)
                }
                if (event.dingRoomNotPayed > 0) {
                    stlHistoryStatus.showMsg(1, event.dingRoomNotPayed)
                    stlHistoryStatus.setMsgMargin(1, -25f, 12f)
                } else {
                    stlHistoryStatus.hideMsg(1)
                }
                AnalyticsUtils.getInstance().logEvent("order_unpay")
                mPresenter.loadOrderList(orderStatus, DinnerWay.DININGROOM.dinnerWay, page, page == 1 && !srlOrders.isRefreshing)
            } else if (stlOrderType.currentTab == 0) {
                if (event.takeOutNotConfirm > 0) {
                    stlHistoryStatus.showMsg(0, event.takeOutNotConfirm)
                    stlHistoryStatus.setMsgMargin(0, -25f, 12f)
                } else {
                    stlHistoryStatus.hideMsg(0)
                }
                if (event.takeOutNotPayed > 0) {
                    stlHistoryStatus.showMsg(1, event.takeOutNotPayed)
                    stlHistoryStatus.setMsgMargin(1, -25f, 12f)
                } else {
                    stlHistoryStatus.hideMsg(1)
                }
                if (event.takeOutPayed > 0) {
                    stlHistoryStatus.showMsg(2, event.takeOutPayed)
                    stlHistoryStatus.setMsgMargin(2, -25f, 12f)
                } else {
                    stlHistoryStatus.hideMsg(2)
                }
                AnalyticsUtils.getInstance().logEvent("order_unconfirm")
                mPresenter.loadOrderList(orderStatus, DinnerWay.TAKEOUT.dinnerWay, page, page == 1 && !srlOrders.isRefreshing)
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before the fragment is torn down so no further events are delivered to it.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
