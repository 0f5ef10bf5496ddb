/*
 * Shows a paged list of after-sale orders of one type, chosen through the arguments set by
 * newInstance. Injection in initVars supplies the presenter, which sends results back through
 * showAfterSaleList. Resume and pull-to-refresh fetch page 1, and reaching the end fetches the
 * next page only when the last batch held exactly 20 items. The batch size is kept in the
 * RecyclerView's tag, and the shared pageNum decides whether results replace or extend the list.
 */
package com.braranor.ordercenter.ui.aftersale

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.ui.base.BaseMvpFragment
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.data.protocol.AfterSaleOrderInfo
import com.braranor.ordercenter.data.protocol.QueryAfterSaleOrderReq
import com.braranor.ordercenter.presenter.AfterSaleListPresenter
import com.braranor.ordercenter.ui.activity.AfterSaleOrderDetailActivity
import com.braranor.ordercenter.ui.adapter.AfterSaleOrderListAdapter
import com.braranor.ordercenter.view.AfterSaleListView
import kotlinx.android.synthetic.main.fragment_net_order_list.*
import org.jetbrains.anko.startActivity

/**
 *
 * 售后订单列表
 */
// 利用companion关键字在类中创建的对象，就像Java里面的静态变量和方法一样，可以通过“类名.对象名”直接访问。利用kotlin的语法糖可以省略点运算符
class AfterSaleOrderListFragment : BaseMvpFragment<AfterSaleListPresenter>(), AfterSaleListView {
    //接口实现方法
    override fun initListener() {
    }

    /**
     * Builds the fragment with its order type in the arguments, and initView reads it back under
     * the same key.
     */
    companion object Factory {
        fun newInstance(type: String): AfterSaleOrderListFragment {
            //相当于java中静态方法
            val fragment = AfterSaleOrderListFragment()
            val bundle = Bundle()
            bundle.putString("KEY_ORDER_TYPE", type)
            //设置bundle给fragment
            fragment.arguments = bundle
            return fragment
        }
    }

    //adapter
    private lateinit var afterSaleOrderListAdapter: AfterSaleOrderListAdapter

    //订单类型
    private var orderType = ""

    //第一页
    private var pageNum = 1

    /**
     * 获取布局id
     */
    override fun getLayoutId(): Int = R.layout.fragment_net_order_list

    /**
     * 初始化变量
     */
    override fun initVars(){
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectAfterSaleOrderListFragment(this)

        // Runs after injection, because mPresenter is only filled in by the inject call, and it
        // lets the presenter report back to this view.
        mPresenter.view = this
    }

    /**
     * 重写onResume
     */
    override fun onResume() {
        super.onResume()
        // Each time the fragment resumes, the list is reloaded from page 1 through the refresh
        // path.
        requestOrders(true)
    }

    override fun initView()  {
        //获取订单类型
        arguments?.let {
            orderType = it.getString("KEY_ORDER_TYPE")
        }
        //初始化recyclerView，设置线性布局管理器
        rvOrderList.layoutManager = LinearLayoutManager(activity)
        afterSaleOrderListAdapter = AfterSaleOrderListAdapter()
        //设置点击事件
        afterSaleOrderListAdapter.setOnItemClickListener { _, _, position ->
            //这里利用anko来实现界面跳转
            requireActivity().startActivity<AfterSaleOrderDetailActivity>(
                "KEY_ORDER_ID" to (afterSaleOrderListAdapter.getItem(position)?.returnNo ?: "")
            )
        }
        //为SwipeRefreshLayout 设置进度颜色
        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        // Pull-to-refresh uses the load path instead of the refresh path, still from page 1, and
        // the spinner is stopped in showAfterSaleList.
        refreshLayout.setOnRefreshListener {
            //确保订单最新
            requestOrders(false)
        }
        afterSaleOrderListAdapter.setLoadMoreView(SimpleLoadMoreView())
        //处理分页加载动作
        afterSaleOrderListAdapter.setOnLoadMoreListener({
                //判断总数是否符合此次请求
                if (rvOrderList.tag == 20){
                    // A full batch of 20 means more rows may exist. For example, if page 1
                    // returned 20 rows, page 2 is requested, but a batch of 13 ends paging.
                    initDagger()
                } else {
                    afterSaleOrderListAdapter.loadMoreEnd()
                }
        }, rvOrderList)
        rvOrderList.adapter = afterSaleOrderListAdapter
        afterSaleOrderListAdapter.setEmptyView(R.layout.layout_empty_for_orders, rvOrderList)
    }

    /**
     * 展示售后订单列表
     */
    override fun showAfterSaleList(orderList: List<AfterSaleOrderInfo>){
        //设置数量
        rvOrderList.tag = orderList.size
        // 设置刷新状态控件
        refreshLayout.isRefreshing = false
        // A pageNum above 1 means this is a load-more response, so the rows are appended and the
        // load-more footer is reset.
        if (pageNum > 1) {
            //分页
            afterSaleOrderListAdapter.addData(orderList)
            afterSaleOrderListAdapter.loadMoreComplete()
        } else {
            // Page 1 replaces everything, which also drops the rows appended from earlier pages.
            afterSaleOrderListAdapter.setNewData(orderList)
        }
    }

    /**
     * 请求数据方法
     */
    private fun requestOrders(isRefresh: Boolean) {
        // Every call restarts at page 1, so a later load-more continues from page 2.
        pageNum = 1
        //判断是否需要刷新
        if (isRefresh){
            mPresenter.refreshAfterSaleOrders(QueryAfterSaleOrderReq(orderType, null, pageNum))
        } else {
            mPresenter.loadAfterSaleOrderList(QueryAfterSaleOrderReq(orderType, null, pageNum))
        }

    }

    //加载下一页
    private  fun initDagger(){
        // Advances the shared page counter before the request, so showAfterSaleList sees pageNum >
        // 1 and appends.
        pageNum ++
        mPresenter.loadAfterSaleOrderList(QueryAfterSaleOrderReq(orderType, null, pageNum))
    }
}
