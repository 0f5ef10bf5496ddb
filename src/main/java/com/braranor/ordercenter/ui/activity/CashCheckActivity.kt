/*
 * Cash checkout screen. The input starts at the order amount, and every text change recomputes the
 * change shown in cmvChange. The 100, 200 and 500 presets replace the input text, which triggers
 * the same recalculation. Checkout validates the input, then sends a cash PayOrderReq through the
 * presenter, carrying the order id, the received amount and the change. The presenter's
 * showOrderSummary callback hands the result to onSuccessPay in the base class.
 */
package com.braranor.ordercenter.ui.activity

import android.text.Editable
import android.view.View
import android.widget.Toast
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.roundOneDecimal
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.enums.PayWay
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.PayOrderPresenter
import com.braranor.ordercenter.view.OrderSummaryView
import kotlinx.android.synthetic.main.activity_cash_check_out.*

class CashCheckActivity : BasePayMvpActivity<PayOrderPresenter>(), View.OnClickListener,
        OrderSummaryView{


    // Last computed change, never negative; it is sent as channelChange on checkout.
    private var changeAmount = 0.0//找零

    override fun initInjector() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build().injectCashCheckActivity(this)
        // Binds the presenter back to this screen so payment results arrive in showOrderSummary.
        presenter.view = this
    }

    override fun getLayoutId() = R.layout.activity_cash_check_out

    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)
        // The text is set before the watcher is added, so changeAmount stays 0.0 until the first
        // edit; that matches paying exactly the order amount.
        etInputMoney.setText(Editable.Factory.getInstance().newEditable(orderAmount.trimTrailingZeros()))

        etInputMoney.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // Text that does not parse, such as an empty field or a lone ".", is treated
                    // as 0.0, which clears the change.
                    calculateChange(s.toString().toDouble())
                } catch (e: Exception) {
                    calculateChange(0.0)
                }
            }
        })

        tv100.onClick(this)
        tv200.onClick(this)
        tv500.onClick(this)

        //结账并查看订单
        btCheckOut.setOnClickAction {
            // The checks run in order, from empty input, to less than orderAmount, to more than
            // 9999999; the first that fails shows its toast and aborts.
            if (etInputMoney.text.toString().isEmpty()) {
                Toast.makeText(this, getString(R.string.input_amount_collect),
                        Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            } else if (etInputMoney.text.toString().toDouble() < orderAmount) {
                Toast.makeText(this, getString(R.string.too_little_for_amount),
                        Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            } else if (etInputMoney.text.toString().toDouble() > 9999999) {
                Toast.makeText(this, getString(R.string.exchange_amount_too_big),
                        Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            AnalyticsUtils.getInstance().logEvent("Click_paymoney")
            val payWay = PayWay.CASH.channelCode//支付方式-现金
            val tradinPassword = ""//现金支付交易密码请传递空串
            // The amount received is the raw input, and the change travels separately.
            val req = PayOrderReq(payWay, etInputMoney.text.toString().toDouble(), tradinPassword, orderId)
            req.channelChange = changeAmount//找零金额
            LogWriter.logOrder(orderId, "发起现金支付,收钱:${etInputMoney.text},找零:$changeAmount,orderStep3")
            presenter.payOrder(req)
        }
    }

    /**
     * 计算找零
     */
    private fun calculateChange(putAmount: Double) {
        // Example: with order 153.5 and input 200, the change is 46.5. With input 100, the result
        // is -53.5, so the else branch stores 0.0 and shows the money-unit string.
        changeAmount = (putAmount - orderAmount).roundOneDecimal().trimTrailingZeros().toDouble()
        if (changeAmount > 0) {
            cmvChange.setRightTvValue(changeAmount.formatTwdRounded())
        } else {
            changeAmount = 0.0
            cmvChange.setRightTvValue(getString(R.string.money_unit1))
        }
    }

    /**
     * 按钮点击事件
     */
    override fun onClick(v: View?) {
        // Only the clicked preset is selected and the others are cleared; a null view clears all
        // three.
        tv100.isSelected = if (v != null && v.id == tv100.id) true else false
        tv200.isSelected = if (v != null && v.id == tv200.id) true else false
        tv500.isSelected = if (v != null && v.id == tv500.id) true else false
        when (v?.id) {
            // Setting the text fires the watcher, so the change display updates for the preset
            // value.
            tv100.id -> etInputMoney.setText(Editable.Factory.getInstance().newEditable("100"))
            tv200.id -> etInputMoney.setText(Editable.Factory.getInstance().newEditable("200"))
            tv500.id -> etInputMoney.setText(Editable.Factory.getInstance().newEditable("500"))
            else -> {

            }
        }
    }

    /**
     * 现金支付成功
     */
    override fun showOrderSummary(orderDetailInfo: OrderDetailInfo) {
        LogWriter.logOrder(orderId, "现金支付成功,orderStep4")
        // needUpdateStatus keeps its default of false, so a completed order opens the success
        // screen and closes this one.
        onSuccessPay(btCheckOut, orderDetailInfo)
    }

}
