/*
 * Shows one shift handover record passed in the intent. It fills the summary figures, then pages
 * order records or refund details into a four-column grid. Two tabs switch between sales and
 * refunds, and the refund tab has two sub-tabs, currentRefund and preRefund. Every switch resets
 * page to 1 and asks the presenter again. Both presenter list callbacks go through
 * renderRecordList. The fields page and refundType are shared state: load-more reads refundType to
 * decide which request to repeat, so each handler sets both before calling the presenter.
 */
package com.braranor.umebiz.ui.report

import androidx.recyclerview.widget.GridLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.HandOverDataForCatering
import com.braranor.baselibrary.data.protocol.HandoverRefundBean
import com.braranor.baselibrary.data.protocol.OrderRecordListBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.OrderRecordPresenter
import com.braranor.umebiz.view.OrderRecordDetailView
import com.braranor.umebiz.ui.adapter.HandoverOrderAdapter
import kotlinx.android.synthetic.main.activity_handover_detail.*

class HandoverDetailActivity : BaseMvpActivity<OrderRecordPresenter>(), OrderRecordDetailView {
    // Set only in initData from the "data" extra. The click handlers dereference it with !!, so
    // they throw if the extra was missing.
    private var shiftRecord: HandOverDataForCatering? = null
    private var endTime: String? = null
    private var total: Int = 0
    private var orderAdapter: HandoverOrderAdapter? = null
    // 1-based page index sent with a fixed page size of 20. Every tab switch resets it to 1, and
    // only loadMoreData increments it.
    private var page = 1
    // Empty selects the sales list (getOrderRecords). "currentRefund" or "preRefund" selects
    // getOrderDetails with that type.
    private var refundType = ""

    override val layoutId: Int get() {
        return R.layout.activity_handover_detail
    }


    override fun initPresenter() {
        // Injection has to happen before mPresenter is touched, including the view assignment on
        // the next line.
        AppComponentImpl.provideBuilder().baseModule(activityComponent).appModule(RetailServiceModule()).build().inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(headerBar)

        rvOrderPay.layoutManager = GridLayoutManager(this@HandoverDetailActivity, 4)
        orderAdapter = HandoverOrderAdapter()
        rvOrderPay.adapter = orderAdapter

        llHandoverPayView.setOnClickAction {
            // Clearing refundType makes later load-more calls page through order records instead
            // of refund details.
            refundType = ""
            page = 1
            hivReturnNum.setSelectedState(false)
            hivReturnMoney.setSelectedState(false)
            hivOrderNum.setSelectedState(true)
            hivOrderMoney.setSelectedState(true)
            mPresenter.getOrderRecords(page, 20, shiftRecord!!.recordId, endTime)
            llHandoverReturn.visibility = View.GONE
            llHandoverPayView.background = resources.getDrawable(R.drawable.blue_arrow)
            llReturnView.background = resources.getDrawable(R.drawable.normal_bg_67)
        }

        // Opening the refund tab always lands on the currentRefund sub-tab and reloads it from
        // page 1.
        llReturnView.setOnClickAction {
            hivReturnNum.setSelectedState(true)
            hivReturnMoney.setSelectedState(true)
            hivOrderNum.setSelectedState(false)
            hivOrderMoney.setSelectedState(false)
            switchToCurrentRefund()
            llHandoverReturn.visibility = View.VISIBLE
            llReturnView.background = resources.getDrawable(R.drawable.blue_arrow)
            llHandoverPayView.background = resources.getDrawable(R.drawable.normal_bg_67)
        }

        htvCurrentData.setOnClickAction {
            switchToCurrentRefund()
        }

        htvAftertData.setOnClickAction {
            refundType = "preRefund"
            htvAftertData.setSelectedState(true)
            htvCurrentData.setSelectedState(false)
            htvCurrentData.setBg(R.drawable.normal_bg_69)
            htvAftertData.setBg(R.drawable.yellow_k_arrow)
            page = 1
            mPresenter.getOrderDetails(refundType, page, 20, shiftRecord!!.recordId, endTime)
        }

        // The recycler's tag holds the size of the last page received. For example, a page of 20
        // triggers another request, while a page of 13 ends paging with loadMoreEnd.
        orderAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // A full page (20 records) means more may follow
                if (rvOrderPay.tag == 20) {
                    loadMoreData()
                } else {
                    orderAdapter?.loadMoreEnd()
                }
            }
        }, rvOrderPay)

        headerBar.setRightOnclick(object : HeaderBarForPad.OnRightClickListener {
            override fun onClick() {
            }
        })
    }

    fun loadMoreData() {
        // The page is advanced before the request, so the callback sees page > 1 and appends
        // instead of replacing.
        page++
        if (refundType.isNotEmpty()) {
            mPresenter.getOrderDetails(refundType, page, 20, shiftRecord!!.recordId, endTime)
        } else {
            mPresenter.getOrderRecords(page, 20, shiftRecord!!.recordId, endTime)
        }
    }

    private fun switchToCurrentRefund() {
        refundType = "currentRefund"
        page = 1
        mPresenter.getOrderDetails(refundType, page, 20, shiftRecord!!.recordId, endTime)
        htvAftertData.setSelectedState(false)
        htvAftertData.setBg(R.drawable.normal_bg_69)
        htvCurrentData.setSelectedState(true)
        htvCurrentData.setBg(R.drawable.yellow_k_arrow)
    }

    override fun initData() {
        super.initData()
        // Without the extra nothing is loaded, and shiftRecord stays null.
        if (intent.getSerializableExtra("data") != null) {
            shiftRecord = intent.getSerializableExtra("data") as HandOverDataForCatering
            endTime = intent.getStringExtra("endTime")
            shiftRecord?.run {
                hivOrderNum.setMoneyText(orderQuantity.toInt().toString())
                hivOrderMoney.setMoneyText(orderAmountQuantity.toDouble().toString())
                hivReturnNum.setMoneyText(blankoutOrderAmount.toInt().toString())
                hivReturnMoney.setMoneyText(blankoutAmount.toString())
                hivPrchaseMoney.setMoneyText(receiveAmountQuantity.toDouble().toString())
                // Two requests start here: the first page of order records, and the per-type
                // refund totals that arrive in showHandoverRefunds.
                mPresenter.getOrderRecords(page, 20, recordId, endTime)
                mPresenter.getHandoverRefundList(recordId, endTime)
                hivOrderNum.setSelectedState(true)
                hivOrderMoney.setSelectedState(true)
                llHandoverReturn.visibility = View.GONE
                htvCurrentData.setSelectedState(true)
            }
        }
    }

    override fun showOrderRecords(bean: OrderRecordListBean) {
        renderRecordList(bean)
    }

    override fun showOrderRecordDetails(bean: OrderRecordListBean) {
        renderRecordList(bean)
    }

    private fun renderRecordList(bean: OrderRecordListBean) {
        // When recordList is null the tag keeps the previous page's size.
        bean.recordList?.let {
            rvOrderPay.tag = it.size
        }
        // Page 1 replaces the adapter contents and records the server total. Later pages append.
        if (page == 1) {
            total = bean.total
            orderAdapter?.setNewData(bean.recordList)
        } else {
            // loadMoreComplete is only called when a list arrived, so a null list on a later page
            // leaves the load-more state unchanged.
            bean.recordList?.let {
                orderAdapter?.addData(it)
                orderAdapter?.loadMoreComplete()
            }

        }
    }

    override fun showHandoverRefunds(list: List<HandoverRefundBean>) {

        hivOrderNum.setLableColor(R.color.common_white)
        hivOrderNum.setMoneyColor(R.color.common_white)
        if (list.size > 0) {
            for (bean in list) {
                // Entries with any other returnType are ignored. If a type appears twice, the
                // later entry overwrites the earlier one.
                if (bean.returnType.equals("currentRefund")) {
                    htvCurrentData.setNumText(bean.orderCount)
                    htvCurrentData.setMoneyText(bean.payAmount)

                } else if (bean.returnType.equals("preRefund")) {
                    htvAftertData.setNumText(bean.orderCount)
                    htvAftertData.setMoneyText(bean.payAmount)
                }
            }
        }
    }
}
