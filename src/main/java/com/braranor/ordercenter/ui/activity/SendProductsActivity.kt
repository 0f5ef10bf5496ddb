/*
 * Shows a shipping form for one order and submits it through the injected presenter. The buyer and
 * chosen products come from intent extras in initView, which must run before initData because
 * initData reads the lateinit orderBuyer. Orders with a positive sevenElevenStoreId skip the
 * courier company and tracking-number fields, while other orders must fill them when the company
 * option is checked. The radio listener keeps sendWay and field visibility in step. On success the
 * presenter calls refreshOrderView, which posts a SendSuccessEvent and closes the screen.
 */
package com.braranor.ordercenter.ui.activity

import android.view.View
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.OrderBuyerVo
import com.braranor.baselibrary.data.protocol.ProductInOrderInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.events.SendSuccessEvent
import com.braranor.ordercenter.data.protocol.SendProductReq
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.SendProductPresenter
import com.braranor.ordercenter.view.OrderRefreshView
import kotlinx.android.synthetic.main.activity_send_product.*
import org.greenrobot.eventbus.EventBus

class SendProductsActivity : BaseMvpActivity<SendProductPresenter>(), OrderRefreshView {

    private lateinit var orderBuyer: OrderBuyerVo
    private val chosenProducts = mutableListOf<ProductInOrderInfo>()
    /**
     * Starts as "third" to match the company option. The radio listener switches it to "self" and
     * back, and the send button copies it into the request.
     */
    private var sendWay = "third"

    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectSendProductsActivity(this)
        // Lets the presenter call back refreshOrderView once the send succeeds.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_send_product
    }

    override fun initView() {
        initTopBar(headerBar)
        // The casts fail at runtime if the caller omits either extra or passes another type.
        orderBuyer = intent.getSerializableExtra("KEY_BUYER") as OrderBuyerVo
        chosenProducts.addAll(intent.getSerializableExtra("KEY_CART_LIST") as List<ProductInOrderInfo>)
        if (orderBuyer.sevenElevenStoreId != null && orderBuyer.sevenElevenStoreId!! > 0) {
            cmvLogisticCompany.visibility = View.GONE
            cmvLogisticNo.visibility = View.GONE
        }
        btSendProduct.setOnClickAction {
            val state = SendProductReq(buildProductIdList(), orderBuyer.orderId)
            // Store orders need no courier input, so the request goes out with only the ids, the
            // order id and sendWay.
            if (orderBuyer.sevenElevenStoreId!=null && orderBuyer.sevenElevenStoreId!! > 0) {
                state.sendWay = sendWay
                mPresenter.sendProduct(state)
            } else {
                val company = cmvLogisticCompany.rightEdTextValue
                val logisticNo = cmvLogisticNo.rightEdTextValue
                val checkedId = rgLogisticType.checkedRadioButtonId
                // The company and number are required only when the company option is checked. For
                // self delivery, whatever the fields hold is sent unchecked.
                if (checkedId == rbCompany.id && company.isEmpty()) {
                    Toast.makeText(this, getString(R.string.pls_express_company), Toast.LENGTH_SHORT).show()
                } else if (checkedId == rbCompany.id && logisticNo.isEmpty()) {
                    Toast.makeText(this, getString(R.string.pls_express_no), Toast.LENGTH_SHORT).show()
                } else {
                    state.expressCompany = company
                    state.expressNo = logisticNo
                    state.sendWay = sendWay
                    mPresenter.sendProduct(state)
                }
            }
        }
    }

    override fun initData() {
        cmvReceiver.setRightTvValue((orderBuyer.receiveName ?: "") + "  " + (orderBuyer.receivePhone ?: ""))
        cmvReceiverAdd.text = (orderBuyer.cityArea ?: "") + (orderBuyer.receiveAddress ?: "")
        rgLogisticType.setOnCheckedChangeListener { _, i ->
            if (i == rbCompany.id) {
                sendWay = "third"
                if (orderBuyer.sevenElevenStoreId != null && orderBuyer.sevenElevenStoreId!! > 0) {
                    cmvLogisticCompany.visibility = View.GONE
                    cmvLogisticNo.visibility = View.GONE
                } else {
                    cmvLogisticCompany.visibility = View.VISIBLE
                    cmvLogisticNo.visibility = View.VISIBLE
                }
            } else if (i == rbSelf.id) {
                if (orderBuyer.sevenElevenStoreId != null && orderBuyer.sevenElevenStoreId!! > 0) {
                    Toast.makeText(this, getString(R.string.pls_express_company_tip), Toast.LENGTH_SHORT).show()
                    // Checking rbCompany fires this listener again, which resets sendWay to
                    // "third" and keeps the courier fields hidden.
                    rgLogisticType.check(rbCompany.id)
                } else {
                    sendWay = "self"
                    cmvLogisticCompany.visibility = View.GONE
                    cmvLogisticNo.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Joins the detailId of each chosen product with commas. For ids 3 and 7 the builder holds
     * ",3,7", and substring(1) drops the leading comma to give "3,7".
     */
    private fun buildProductIdList(): String {
        val chooseProIds = StringBuilder()
        chosenProducts.forEach {
            chooseProIds.append("," + it.detailId)
        }
        return chooseProIds.toString().substring(1)
    }

    override fun refreshOrderView() {
        Toast.makeText(this, getString(R.string.send_success), Toast.LENGTH_SHORT).show()
        val event = SendSuccessEvent()
        // Marks the event so subscribers can tell that the order shipped by the store route.
        if(orderBuyer.sevenElevenStoreId != null && orderBuyer.sevenElevenStoreId!! > 0){
            event.sevenElevenLogistics = true
        }
        EventBus.getDefault().post(event)
        finish()
    }

}
