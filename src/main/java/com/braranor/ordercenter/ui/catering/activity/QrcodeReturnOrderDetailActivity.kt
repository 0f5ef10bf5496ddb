/*
 * Shows the details of one return order. The order id arrives with the launching intent, the
 * presenter fetches the record, and showAfterSaleInfo copies its fields into labelled rows. The
 * fetch runs in onResume, so the details are reloaded each time the screen comes back to the
 * front.
 */
package com.braranor.ordercenter.ui.catering.activity

import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.CommonMsgViewForPad
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.AfterSaledOrderDetailInfo
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.AfterSaleDetailPresenter
import com.braranor.ordercenter.view.AfterSaleView

class QrcodeReturnOrderDetailActivity : BaseMvpActivity<AfterSaleDetailPresenter>(), AfterSaleView {

    private var orderId = ""

    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectQrcodeReturnOrderDetailActivity(this)
        // mPresenter is usable only after the inject call, so this line must stay after it.
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_qrcode_return_order_detail

    override fun initView() {
        initTopBar(findViewById<HeaderBarForPad>(R.id.headerBar))
    }

    override fun initData() {
        // Read under the key KEY_ORDER_ID; onResume passes whatever is stored here to the
        // presenter.
        orderId = intent.getStringExtra("KEY_ORDER_ID")
    }

    override fun onResume() {
        super.onResume()
        mPresenter.loadAfterSaleOrderDetail(orderId)
    }

    override fun showAfterSaleInfo(afterSaledOrderDetailInfo: AfterSaledOrderDetailInfo) {
        findViewById<CommonMsgViewForPad>(R.id.cmvOperator).setRightTvValue(afterSaledOrderDetailInfo.createdBy)
        findViewById<CommonMsgViewForPad>(R.id.cmvReturnTime).setRightTvValue(afterSaledOrderDetailInfo.returnTime)

        val returnAmount = findViewById<CommonMsgViewForPad>(R.id.cmvReturnAmount)
        // The amount row uses setCurrencyValue, unlike the plain text rows around it, which use
        // setRightTvValue.
        returnAmount.setCurrencyValue(afterSaledOrderDetailInfo.returnAmt)

        findViewById<CommonMsgViewForPad>(R.id.cmvReturnWay).setRightTvValue(afterSaledOrderDetailInfo.returnWayDesc)

        findViewById<CommonMsgViewForPad>(R.id.cmvOrderNo).setRightTvValue(afterSaledOrderDetailInfo.orderNo)
        findViewById<CommonMsgViewForPad>(R.id.cmvRetrunOrderNo).setRightTvValue(afterSaledOrderDetailInfo.returnNo)

        // This row always shows the same string resource; nothing from the response is used here.
        findViewById<CommonMsgViewForPad>(R.id.cmvProductMsg).setRightTvValue(
            getString(R.string.stand_pay_orders2)
        )
    }

}
