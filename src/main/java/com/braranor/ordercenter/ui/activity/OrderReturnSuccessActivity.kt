/*
 * Shows the details of a returned order. initView reads the "return result" flag and the order id
 * from the launching intent. initData asks the injected presenter to load the after-sale detail
 * for that id. The presenter answers through showAfterSaleDetailInfo, which builds the list of row
 * types and attaches a new adapter. Loading needs initView to have stored the order id before
 * initData runs.
 */
package com.braranor.ordercenter.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.beans.OrderDetailItemEntity
import com.braranor.ordercenter.data.protocol.AfterSaledOrderDetailInfo
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.ReturnOrderDetailPresenter
import com.braranor.ordercenter.view.AfterSaleDetailView
import com.braranor.ordercenter.ui.adapter.ReturnOrderDetailAdapter
import kotlinx.android.synthetic.main.activity_order_return_success.*

/**
 * 訂單退貨結果頁
 */
class OrderReturnSuccessActivity : BaseMvpActivity<ReturnOrderDetailPresenter>(), AfterSaleDetailView {

    // Stays null when the intent has no KEY_ORDER_ID, and then no detail request is made.
    private var orderId: String? = null
    private lateinit var orderDetailAdapter: ReturnOrderDetailAdapter
    private var isReturnResult = false

    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectOrderReturnSuccessActivity(this)

        // Registers this activity as the view, so the presenter can call showAfterSaleDetailInfo
        // with its result.
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_order_return_success

    override fun initView() {
        // The hasExtra guard keeps the default false when the flag is absent.
        if (intent.hasExtra("KEY_IS_RESULE_RETURN")) {
            isReturnResult = intent.getBooleanExtra("KEY_IS_RESULE_RETURN", false)
        }

        if (intent.hasExtra("KEY_ORDER_ID")) {
            orderId = intent.getStringExtra("KEY_ORDER_ID")
        }

        ImmersionBar.setTitleBar(this, headerBar)

        //set rv
        rvOrderDetail.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        // With no order id nothing is requested, so no adapter is set and the list stays empty.
        orderId?.let {
            mPresenter.loadReturnOrderDetail(it)
        }
    }

    override fun showAfterSaleDetailInfo(orderInfo: AfterSaledOrderDetailInfo) {
        // 顯示訂單資訊
        val detailList = mutableListOf<OrderDetailItemEntity>()

        // The header row is added only for the return-result case: true gives [HEADER, BODY],
        // false gives [BODY].
        if (isReturnResult) {
            detailList.add(OrderDetailItemEntity(OrderDetailItemEntity.RETURN_ORDER_SUCCESS_HEADER))
        }

        detailList.add(OrderDetailItemEntity(OrderDetailItemEntity.RETURN_ORDER_SUCCESS_BODY))

        // Each callback builds a fresh adapter and replaces the previous one.
        orderDetailAdapter = ReturnOrderDetailAdapter(this, orderInfo, detailList)
        rvOrderDetail.adapter = orderDetailAdapter
    }
}
