/*
 * Reads an order id from the intent, asks the presenter to load that order, and fills a column of
 * label rows with the fields it returns. initView must run before initData, because initData
 * passes the presenter the orderId that initView reads. The presenter answers through
 * showLinkOrderDetail, which formats the amount and the compact timestamp before display.
 */
package com.braranor.ordercenter.ui.activity

import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.data.protocol.LinkOrderDetailInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.LinkOrderDetailPresenter
import com.braranor.ordercenter.view.LinkOrderDetailView
import kotlinx.android.synthetic.main.activity_link_order_detail.*

class LinkOrderDetailActivity : BaseMvpActivity<LinkOrderDetailPresenter>(), LinkOrderDetailView {
    // Stays empty until initView reads the intent extra.
    private var orderId: String = ""

    override fun initPresenter() {
        // Builds the injection graph and fills mPresenter; nothing may use mPresenter before this
        // runs.
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectLinkOrderDetailActivity(this)
        // Points the presenter back at this activity so that its results come to
        // showLinkOrderDetail.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_link_order_detail
    }

    override fun initView() {
        // The !! throws if the starter did not put a "KEY_ORDER_ID" string extra.
        orderId = intent.getStringExtra("KEY_ORDER_ID")!!
        initTopBar(headerBar)
    }

    override fun initData() {
        mPresenter.loadLinkOrderDetail(orderId)
    }

    override fun showLinkOrderDetail(linkOrderDetailInfo: LinkOrderDetailInfo) {
        cmvOrderAmt.setRightTvValue(linkOrderDetailInfo.payMoney.formatTwdRounded())
        cmvOrderStatus.setRightTvValue(linkOrderDetailInfo.orderStatus)
        // braName, braId and cardNoDisplay may be null; the Elvis fallback shows an empty row
        // instead.
        cmvBraName.setRightTvValue(linkOrderDetailInfo.braName?: "")
        cmvBraNo.setRightTvValue(linkOrderDetailInfo.braId?: "")
        cmvExchangeTime.setRightTvValue(formatOrderTime(linkOrderDetailInfo.orderTime))
        cmvExchangeType.setRightTvValue(linkOrderDetailInfo.payChannelName)
        cmvOrderNo.setRightTvValue(linkOrderDetailInfo.txnNo)
        cmvCardNo.setRightTvValue(linkOrderDetailInfo.cardNoDisplay?: "")
        cmvProductContent.setRightTvValue(linkOrderDetailInfo.linkName)
        cmvRemarks.setRightTvValue(linkOrderDetailInfo.payRemark)
        cmvLeaveMsg.setRightTvValue(linkOrderDetailInfo.linkRemark)
    }

    // yyyyMMddHHmmss -> yyyy-MM-dd HH:mm:ss
    private fun formatOrderTime(orderTime: String): String {
        return buildString {
            append(orderTime.substring(0, 4)).append('-')
            append(orderTime.substring(4, 6)).append('-')
            append(orderTime.substring(6, 8)).append(' ')
            append(orderTime.substring(8, 10)).append(':')
            append(orderTime.substring(10, 12)).append(':')
            append(orderTime.substring(12))
        }
    }
}
