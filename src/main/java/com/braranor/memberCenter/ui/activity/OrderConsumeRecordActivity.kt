/*
 * Shows a member's order consumption records. initPresenter injects the presenter through Dagger
 * and attaches this view to it. initView reads the member id from the intent and attaches the list
 * adapter, and initData requests the first page of records. The presenter answers through
 * showOrderConsumeRecords, which fills the list and the lifetime totals.
 */
package com.braranor.memberCenter.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.memberCenter.R
import com.braranor.memberCenter.presenter.view.OrderConsumeView
import com.braranor.memberCenter.presenter.OrderConsumeRecordPresenter
import com.braranor.memberCenter.data.protocol.MemberConsumeRecordReq
import com.braranor.memberCenter.data.protocol.OrderConsumeRecordData
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.ui.adapter.OrderRecordAdapter
import kotlinx.android.synthetic.main.activity_order_consume_record.*

/**
 * 页面：订单消費记录
 *
 */
class OrderConsumeRecordActivity : BaseMvpActivity<OrderConsumeRecordPresenter>(), OrderConsumeView {

    private lateinit var orderRecordAdapter: OrderRecordAdapter
    private var memberId = ""
    // Page index sent with each request; loadRecords resets it to 1, so every load fetches the
    // first page.
    private var pageNumber = 1

    override fun initPresenter() {
        DaggerMemberCenterComponent.builder().appComponent(activityComponent)
                .memberModule(MemberServiceCaster()).build().inject(this)
        // mPresenter exists only after inject() runs, so the view can be attached only after
        // injection.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_order_consume_record
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)
        // The caller supplies the member id under KEY_MEMBER_ID, and it is sent with every records
        // request.
        memberId = intent.getStringExtra("KEY_MEMBER_ID")
        orderRecordAdapter = OrderRecordAdapter()
        rvOrderConsumeRecord.layoutManager = LinearLayoutManager(this)
        rvOrderConsumeRecord.adapter = orderRecordAdapter
    }

    override fun initData() {
        loadRecords()
    }

    private fun loadRecords() {
        pageNumber = 1
        mPresenter.loadConsumeRecords(MemberConsumeRecordReq(memberId, pageNumber))
    }

    override fun showOrderConsumeRecords(orderConsumeRecordList: OrderConsumeRecordData) {
        // Replaces the list with this response's records, which matches loadRecords always asking
        // for page 1.
        orderRecordAdapter.setNewData(orderConsumeRecordList.recordList)
        // The lifetime amount is formatted with formatTwdRounded, while the count of consumptions
        // is shown as a plain number.
        tvHistoryAmount.text =
                orderConsumeRecordList.totalConsumeAmount.formatTwdRounded()
        tvHistoryTime.text = orderConsumeRecordList.totalConsumeFrequency.toString()
    }
}
