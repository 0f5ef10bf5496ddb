/*
 * Shows the paid amount after a successful payment. If "location" is "package", it retitles the
 * screen and hides both the continue-cashier button and the countdown text. Otherwise a
 * four-second AutoFinishTimer updates the countdown text and then navigates to the POS main page.
 * The continue button does the same navigation at once. onDestroy cancels the timer only if this
 * activity created one.
 */
package com.braranor.ordercenter.ui.activity

import android.os.CountDownTimer
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.OrderExtraPresenter
import com.braranor.ordercenter.view.OrderDetailComponent
import com.braranor.provide.helper.navigate
import com.braranor.provide.helper.navigateForResult
import kotlinx.android.synthetic.main.activity_pay_success.*

/**
 * 訂單付款結果頁
 */
class PaySuccessActivity : BaseMvpActivity<OrderExtraPresenter>(), OrderDetailComponent {

    // Created only outside the "package" branch, so it may never be initialized.
    private lateinit var myCountDownTimer: AutoFinishTimer
    // Falls back to 0.0 when the intent has no KEY_ORDER_AMOUNT.
    private var orderAmount : Double = 0.0
    private var location : String = ""

    override fun initData() {
        orderAmount = intent.getDoubleExtra("KEY_ORDER_AMOUNT", 0.0)
        location = intent.getStringExtra("location")

        tvPayAmount.text = orderAmount.formatTwdRounded()

        // Only the exact value "package" takes this branch; any other value, including empty,
        // starts the countdown.
        if (location.isNotEmpty() && location == "package") {

            headerBar.setTitle(getString(R.string.pay_success_1))

            tvPayState.text = getString(R.string.pay_success_1)

            // INVISIBLE rather than GONE keeps the hidden views' layout space.
            btContinueCash.visibility = View.INVISIBLE

            tvAutoFinish.visibility = View.INVISIBLE
        }
        else {
            // 自動返回首頁
            myCountDownTimer = AutoFinishTimer()
            myCountDownTimer.start()
        }
    }

    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectPaySuccessActivity(this)

        // Lets the presenter call back into this activity as its view.
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_pay_success

    override fun initView() {
        //header
        ImmersionBar.setTitleBar(this, headerBar)

        //繼續收銀
        btContinueCash.setOnClickAction {
            navigate("/retail2/POSMain")
            // Finishing after navigating keeps this result page off the back stack.
            finish()
        }
    }

    override fun onDestroy() {
        // The check avoids touching an uninitialized lateinit in the "package" case. Cancelling
        // stops onFinish from navigating after the activity is destroyed.
        if (this::myCountDownTimer.isInitialized) {
            myCountDownTimer.cancel()
        }
        super.onDestroy()
    }

    // Runs for 4000 ms in total and ticks about every 1000 ms.
    inner class AutoFinishTimer : CountDownTimer(4000L, 1000L) {
        override fun onFinish() {
            navigate("/retail2/POSMain")
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division shows whole seconds left, for example 2950 ms shows "2", followed
            // by the auto-return text.
            tvAutoFinish.text = "${millisUntilFinished / 1000}" + getString(R.string.auto_to_main)
        }
    }
}
