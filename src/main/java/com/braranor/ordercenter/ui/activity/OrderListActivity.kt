/*
 * Shows one of four order lists, chosen by orderMode. Modes 0 and 3 fill a single RecyclerView
 * inside a pull-to-refresh layout through two paged adapters. Modes 1 and 2 swap in a ViewPager
 * adapter whose status tabs are bound to mTableLayout. The mode comes from the launching intent or
 * the title popup, and updateTabs applies it and starts the first query. Paging state lives in
 * pageNumber and in the tag of rvOrderList, which the presenter callbacks set to each page's size.
 */
package com.braranor.ordercenter.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.events.ReturnGoodSuccessEvent
import com.braranor.ordercenter.data.events.SecondSrceenEvent
import com.braranor.ordercenter.data.events.SendSuccessEvent
import com.braranor.ordercenter.data.protocol.LinkOrderInfo
import com.braranor.ordercenter.data.protocol.OrderInfo
import com.braranor.ordercenter.data.protocol.QueryOrderListReq
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.LinkOrderPresenter
import com.braranor.ordercenter.view.LinkOrderListView
import com.braranor.ordercenter.ui.adapter.AfterSaleStatusPagerAdapter
import com.braranor.ordercenter.ui.adapter.LinkOrderListAdapter
import com.braranor.ordercenter.ui.adapter.OrderListAdapter
import com.braranor.ordercenter.ui.adapter.OrderStatusPagerAdapter
import com.braranor.ordercenter.widgets.OrderTypePopup
import kotlinx.android.synthetic.main.activity_order_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Serves as the LinkOrderListView of the injected presenter, which reports results through
 * showLinkOrders, showLinkOrderList and showError.
 */
class OrderListActivity : BaseMvpActivity<LinkOrderPresenter>(), LinkOrderListView {

    /**
     * Paged adapter for mode 0; showLinkOrders fills it with OrderInfo rows.
     */
    private lateinit var orderListAdapter: OrderListAdapter
    /**
     * Paged adapter for mode 3; showLinkOrderList fills it with LinkOrderInfo rows.
     */
    private lateinit var linkOrderListAdapter: LinkOrderListAdapter

    private lateinit var orderTypePopuView: OrderTypePopup

    /** 0实体店订单 1网上订单 2售后单 3转行单 */
    private var orderMode: Int = 0
    /**
     * Page most recently requested: queryOrders resets it to 1 and loadNextPage raises it. The
     * show callbacks read it to choose between replacing and appending.
     */
    private var pageNumber: Int = 1

    /**
     * Set by updateTabs for each mode and passed to SearchOrderActivity; it stays empty until the
     * first updateTabs call.
     */
    private var orderType: String = ""

    override fun initPresenter() {
        // Builds the component and injects this activity before mPresenter is used. The next line
        // points the presenter's view here so its results come back to this activity.
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectOrderListActivity(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_order_list
    }

    override fun initView() {
        initTopBar(headerBar)
        // The extra sets the mode first, and a matching intent action checked afterward overrides
        // it. For example, the action "clickaction.eshop.orderlist" gives mode 1 even if the extra
        // said 3.
        if (intent.hasExtra("KEY_SHOW_NET_ORDER")) {
            orderMode = intent.getIntExtra("KEY_SHOW_NET_ORDER", 0)
        }
        if (intent.action != null && intent.action == "clickaction.eshop.orderlist") {
            orderMode = 1
        } else if (intent.action != null && intent.action == "clickaction.aftersale.orderlist") {
            orderMode = 2
        }

        rvOrderList.layoutManager = LinearLayoutManager(this)
        orderListAdapter = OrderListAdapter()
        orderListAdapter.setOnItemClickListener { _, _, position ->
            val order = orderListAdapter.getItem(position)
            startActivity<OrderDetailActivity>("KEY_ORDER_ID" to (order?.orderNo ?: ""))
        }

        linkOrderListAdapter = LinkOrderListAdapter()
        linkOrderListAdapter.setOnItemClickListener { _, _, position ->
            val linkOrder = linkOrderListAdapter.getItem(position)
            startActivity<LinkOrderDetailActivity>("KEY_ORDER_ID" to (linkOrder?.txnNo ?: ""))
        }

        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        // Pull to refresh reloads page 1 through the plain presenter calls, passing refresh as
        // false.
        refreshLayout.setOnRefreshListener { queryOrders(false) }

        //加载更多提示
        orderListAdapter.setLoadMoreView(SimpleLoadMoreView())
        orderListAdapter.setOnLoadMoreListener({
            // The tag holds the size of the last page shown, and only a page of exactly 20 entries
            // asks for the next one. A page of 12, for example, ends paging with loadMoreEnd.
            if (rvOrderList.tag == 20) {
                loadNextPage()
            } else {
                orderListAdapter.loadMoreEnd()
            }
        }, rvOrderList)
        orderListAdapter.setEmptyView(R.layout.layout_empty_for_orders, rvOrderList)

        //加载更多提示
        linkOrderListAdapter.setLoadMoreView(SimpleLoadMoreView())
        // Same rule as above. Both adapters bind to rvOrderList and share its tag, so the tag
        // reflects whichever list was filled last.
        linkOrderListAdapter.setOnLoadMoreListener({
            if (rvOrderList.tag == 20) {
                loadNextPage()
            } else {
                linkOrderListAdapter.loadMoreEnd()
            }
        }, rvOrderList)
        linkOrderListAdapter.setEmptyView(R.layout.layout_empty_for_orders, rvOrderList)

        orderTypePopuView = OrderTypePopup(this)
        // Choosing a popup entry switches orderMode and rebuilds the screen through updateTabs.
        orderTypePopuView.setOnclickItemListener(object : OrderTypePopup.OnItemClickListener {
            override fun onItemClick(type: Int) {
                orderMode = type
                updateTabs()
            }
        })
        mLeftIv.setOnClickAction {
            finish()
        }
        mTitleTv.setOnClickAction {
            if (orderTypePopuView.isShowing) {
                orderTypePopuView.dismiss()
            } else {
                val drawable = getDrawable(R.mipmap.jiaoban_top)
                // setCompoundDrawables needs explicit bounds, so the drawable is first sized to
                // its own minimum size. The dismiss listener below swaps the icon back whenever
                // the popup closes.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                mTitleTv.setCompoundDrawables(null, null, drawable, null)
                orderTypePopuView.showAsDropDown(headerBar)
            }
        }
        orderTypePopuView.setOnDismissListener {
            val drawable = getDrawable(R.mipmap.jiaoban_x)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            mTitleTv.setCompoundDrawables(null, null, drawable, null)
        }
        mRightIv.setOnClickAction {
            startActivity<SearchOrderActivity>("KEY_ORDER_TYPE" to orderType)
        }

        // Registered here and unregistered in onDestroy, so the subscribers below run only while
        // the activity exists.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendSuccessEvent(sendSuccessEvent: SendSuccessEvent) {
        // The flag selects tab 0 when true and tab 1 otherwise, then the tab strip is refreshed.
        if (sendSuccessEvent.sevenElevenLogistics) {
            mTableLayout.setCurrentTab(0)
        } else {
            mTableLayout.setCurrentTab(1)
        }
        mTableLayout.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReturnSuccessEvent(returnSuccessEvent: SecondSrceenEvent) {
        // Selects the third tab whatever the current mode is.
        mTableLayout.setCurrentTab(2)
        mTableLayout.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReturnGoodSuccessEvent(event: ReturnGoodSuccessEvent) {
        // Re-applies the current mode. In modes 0 and 3 this reloads page 1, and in modes 1 and 2
        // it rebuilds the pager.
        updateTabs()
    }

    override fun initData() {
        updateTabs()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 更新界面
     */
    private fun updateTabs() {
        // Modes 0 and 3 show the list and hide the pager and tabs, while modes 1 and 2 do the
        // reverse. Any other value hides all three.
        refreshLayout.visibility = if (orderMode == 0 || orderMode == 3) View.VISIBLE else View.GONE
        mViewPage.visibility = if (orderMode == 1 || orderMode == 2) View.VISIBLE else View.GONE
        mTableLayout.visibility = if (orderMode == 1 || orderMode == 2) View.VISIBLE else View.GONE
        when (orderMode) {
            0 -> {//实体店订单
                rvOrderList.adapter = orderListAdapter
                mTitleTv.text = getString(R.string.shop_orders)
                //加载数据
                queryOrders(true) //刷新
                orderType = "store"
            }
            1 -> {//网上订单
                mTitleTv.text = getString(R.string.net_orders)
                mViewPage.removeAllViews()
                // Each time mode 1 is chosen, a new pager adapter is built from the status string
                // array. The tabs are then rebound and reset to the first one.
                mViewPage.adapter = OrderStatusPagerAdapter(supportFragmentManager, resources.getStringArray(R.array.netOrderStatus))
                mTableLayout.setViewPager(mViewPage)
                mTableLayout.setCurrentTab(0)
                mTableLayout.notifyDataSetChanged()
                orderType = "website"
            }
            2 -> {//售后单
                mTitleTv.text = getString(R.string.after_sale_orders)
                mViewPage.removeAllViews()
                mViewPage.adapter = AfterSaleStatusPagerAdapter(supportFragmentManager, resources.getStringArray(R.array.afterSaleOrderStatus))
                mTableLayout.setViewPager(mViewPage)
                mTableLayout.setCurrentTab(0)
                mTableLayout.notifyDataSetChanged()
                orderType = "afterSale"
            }
            3 -> {//转行单
                rvOrderList.adapter = linkOrderListAdapter
                mTitleTv.text = getString(R.string.link_order)
                //加载数据
                queryOrders(true) //刷新
                orderType = "linkOrder"
            }
        }
    }

    private fun queryOrders(refresh: Boolean) {
        // Always restarts at page 1, so the show callbacks replace the list instead of appending.
        pageNumber = 1
        if (orderMode == 0) {
            if (refresh) {
                // For mode 0 the page number goes in the second argument of QueryOrderListReq,
                // while mode 3 puts it in the first. loadNextPage keeps the same split.
                mPresenter.loadOrderListAll(QueryOrderListReq(null,pageNumber))
            } else {
                mPresenter.loadOrderList(QueryOrderListReq(null,pageNumber))
            }
        }else if(orderMode == 3){
            // refresh is true only from updateTabs, which selects the All or Filtered presenter
            // calls. Pull to refresh and loadNextPage use the plain calls.
            if(refresh) {
                mPresenter.loadLinkOrdersFiltered(QueryOrderListReq(pageNumber, null))
            }else{
                mPresenter.loadLinkOrders(QueryOrderListReq(pageNumber,null))
            }
        }
    }

    /**
     * 加载下一页
     */
    private fun loadNextPage(){
        // Raised before the request, so the callback sees a value above 1 and appends.
        pageNumber++
        if (orderMode == 0) {
            mPresenter.loadOrderList(QueryOrderListReq(null,pageNumber))
        }else if(orderMode == 3){
            mPresenter.loadLinkOrders(QueryOrderListReq(pageNumber,null))
        }
    }

    override fun showLinkOrders(orderList: List<OrderInfo>) {
        // Storing the page size in the tag feeds the 20-entry check in the load-more listeners.
        rvOrderList.tag = orderList.size
        refreshLayout.isRefreshing = false
        // Page 1 replaces the data, and later pages append and close the load-more footer. For
        // example, once loadNextPage sets pageNumber to 2, a 20-item result is appended and paging
        // stays open.
        if (pageNumber > 1) {
            orderListAdapter.addData(orderList)
            orderListAdapter.loadMoreComplete()
        } else {
            orderListAdapter.setNewData(orderList)
        }
    }

    override fun showLinkOrderList(linkOrderList: List<LinkOrderInfo>) {
        // Same flow as showLinkOrders, applied to the mode-3 adapter.
        rvOrderList.tag = linkOrderList.size
        refreshLayout.isRefreshing = false
        if (pageNumber > 1) {
            linkOrderListAdapter.addData(linkOrderList)
            linkOrderListAdapter.loadMoreComplete()
        } else {
            linkOrderListAdapter.setNewData(linkOrderList)
        }
    }

    override fun showError(baseException: BaseException) {
        super.showError(baseException)
        // Stops the refresh spinner, since no show callback runs for a failed request.
        refreshLayout.isRefreshing = false
    }
}
