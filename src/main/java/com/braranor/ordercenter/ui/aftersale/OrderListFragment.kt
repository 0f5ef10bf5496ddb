/*
 * Shows a paged list of orders for one order type and sends taps to the order detail, logistics or
 * shipping screens. initVars injects the presenter and links it back to this view. initView wires
 * the list. onResume and pull-to-refresh reload page 1, and load-more raises pageNum and asks for
 * the next page. The presenter replies through showOrderList, showOrderDetailItem,
 * showLogisticsList and refreshOrderList. Those replies read the shared pageNum, orderType and the
 * page size kept in rvOrderList.tag.
 */
package com.braranor.ordercenter.ui.aftersale

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.ui.base.BaseMvpFragment
import com.braranor.baselibrary.widgets.SimpleDialog2
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.data.protocol.LogisticsInfo
import com.braranor.ordercenter.data.protocol.OrderInfo
import com.braranor.ordercenter.data.protocol.QueryOrderListReq
import com.braranor.ordercenter.data.protocol.SendProductReq
import com.braranor.ordercenter.presenter.OrderListPresenter
import com.braranor.ordercenter.ui.activity.ChooseProductToSendActivity
import com.braranor.ordercenter.ui.activity.LogisticDetailActivity
import com.braranor.ordercenter.ui.activity.LogisticsListActivity
import com.braranor.ordercenter.ui.activity.OrderDetailActivity
import com.braranor.ordercenter.ui.adapter.NetOrderListAdapter
import com.braranor.ordercenter.view.OrderListView
import kotlinx.android.synthetic.main.fragment_net_order_list.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.toast

class OrderListFragment : BaseMvpFragment<OrderListPresenter>(), OrderListView {

    /**
     * This must run before any use of mPresenter. Setting mPresenter.view is what lets the
     * presenter's results reach the show methods below.
     */
    override fun initVars() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectOrderListFragment(this)
        mPresenter.view = this
    }

    override fun getLayoutId(): Int = R.layout.fragment_net_order_list

    private var orderType = ""

    override fun initListener() {}

    override fun initView() {
        // orderType is read from the argument that newInstance stores. Without arguments it stays
        // an empty string and is sent in queries as it is.
        arguments?.apply {
            orderType = getString("KEY_ORDER_TYPE")
        }

        rvOrderList.layoutManager = LinearLayoutManager(activity)
        netOrderListAdapter = NetOrderListAdapter()
        // Tapping a row opens the order detail with the order number and express number. Either
        // value falls back to an empty string when the row item is null.
        netOrderListAdapter.setOnItemClickListener { adapter, view, position ->
            val orderId = netOrderListAdapter.getItem(position)?.orderNo ?: ""
            val data = netOrderListAdapter.getItem(position)?.expressNo ?: ""
            requireActivity().startActivity<OrderDetailActivity>("KEY_ORDER_ID" to orderId, "data" to data)
        }
        netOrderListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btCheckFlow -> {
                    val info = netOrderListAdapter.getItem(position) as OrderInfo
                    mPresenter.loadOrderLogistics(info.orderNo)
                }
                // For "unsend" orders the action button first loads the order detail, and
                // showOrderDetailItem then picks the next step. For any other type it opens the
                // detail screen, the same as tapping the row.
                R.id.btAction -> {
                    if (orderType != "unsend") {
                        val orderId = netOrderListAdapter.getItem(position)?.orderNo ?: ""
                        val data = netOrderListAdapter.getItem(position)?.expressNo ?: ""
                        requireActivity().startActivity<OrderDetailActivity>("KEY_ORDER_ID" to orderId, "data" to data)
                    } else {
                        val info = netOrderListAdapter.getItem(position) as OrderInfo
                        mPresenter.loadOrderDetail(info.orderNo)
                    }
                }
            }
        }
        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        // Pull-to-refresh calls loadOrderList, while onResume and refreshOrderList call
        // loadOrderListFiltered. Every one of these paths restarts at page 1.
        refreshLayout.setOnRefreshListener {
            queryOrders(false)
        }
        netOrderListAdapter.setLoadMoreView(SimpleLoadMoreView())
        // For example, a last page of 20 items leaves tag at 20, so initDagger requests page 2. A
        // last page of 13 items ends load-more.
        netOrderListAdapter.setOnLoadMoreListener({
            // The tag holds the size of the last loaded page; only a full page can have more
            if (rvOrderList.tag == 20) initDagger() else netOrderListAdapter.loadMoreEnd()
        }, rvOrderList)
        rvOrderList.adapter = netOrderListAdapter
        netOrderListAdapter.setEmptyView(R.layout.layout_empty_for_orders, rvOrderList)
    }

    override fun onResume() {
        super.onResume()
        Log.d("=========", orderType)
        queryOrders(true)
    }

    private lateinit var netOrderListAdapter: NetOrderListAdapter
    private var pageNum = 1

    /**
     * The tag is set before anything else so the load-more check sees this page's size. Pages
     * after the first are appended and the load-more spinner is cleared. Page 1 replaces all the
     * data, so earlier pages are dropped.
     */
    override fun showOrderList(orderList: List<OrderInfo>) {
        rvOrderList.tag = orderList.size
        refreshLayout.isRefreshing = false
        if (pageNum > 1) {
            netOrderListAdapter.addData(orderList)
            netOrderListAdapter.loadMoreComplete()
        } else {
            netOrderListAdapter.setNewData(orderList)
        }
    }

    override fun showOrderDetailItem(orderInfo: OrderDetailInfo) {
        // "toStore" orders skip shipping: on confirm, every detail id is sent with sendWay "none".
        // Any other order opens product selection with its cart items and buyer.
        if (orderInfo.orderExpress == "toStore") {
            SimpleDialog2.SimpleDialogBuilder(requireActivity())
                    .setTitle(getString(R.string.ready_goods_complete))
                    .setMessage(getString(R.string.click_confirm_wait_take))
                    .setConfirmListener(object : SimpleDialog2.ConfirmListener{
                        override fun onConfirm() {
                            val request = SendProductReq(buildDetailIds(orderInfo), orderInfo.orderId)
                            request.sendWay = "none"
                            mPresenter.sendProduct(request)
                        }
                    }).create().show()
        } else requireActivity().startActivity<ChooseProductToSendActivity>(
                "KEY_CART_LIST" to orderInfo.orderDetailBos, "KEY_BUYER" to orderInfo.orderBuyerVo)
    }

    override fun showLogisticsList(logisticsList: List<LogisticsInfo>) {
        // A single logistics record opens its detail directly, several open the list screen, and
        // none shows a toast.
        if (!logisticsList.isEmpty()) {
            if (logisticsList.size == 1) requireActivity().startActivity<LogisticDetailActivity>("KEY_LOGISTIC_INFO" to logisticsList[0])
            else requireActivity().startActivity<LogisticsListActivity>("KEY_LOGISTIC" to logisticsList)
        } else toast(getString(R.string.logistic_is_empty))
    }

    /**
     * This is called after a send succeeds. It reloads page 1 so the shipped order's new state is
     * shown.
     */
    override fun refreshOrderList() {
        toast(getString(R.string.remind_success))
        queryOrders(true)
    }

    /**
     * pageNum is reset before the request so that showOrderList replaces the list instead of
     * appending.
     */
    private fun queryOrders(ifRefresh: Boolean) {
        pageNum = 1
        if (ifRefresh) mPresenter.loadOrderListFiltered(QueryOrderListReq(orderType, null, pageNum))
        else mPresenter.loadOrderList(QueryOrderListReq(orderType, null, pageNum))
    }

    /**
     * pageNum is raised before the request so that showOrderList appends the result to the rows
     * already shown.
     */
    private fun initDagger() {
        pageNum++
        mPresenter.loadOrderList(QueryOrderListReq(orderType, null, pageNum))
    }

    /**
     * Joins the detail ids with commas by putting a comma before each one and then cutting the
     * first character. For example, ids 5 and 9 build ",5,9", which becomes "5,9".
     */
    private fun buildDetailIds(info: OrderDetailInfo): String {
        val chooseProIds = StringBuilder()
        for (p in info.orderDetailBos) chooseProIds.append(",${p.detailId}")
        return chooseProIds.toString().substring(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores the type under the same key that initView reads.
         */
        fun newInstance(type: String): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putString("KEY_ORDER_TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

}
