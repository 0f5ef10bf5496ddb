/*
 * Shows the payment-failure screen. onCreate sets the layout and status bar, then initData reads
 * the order number and binds a retry button. The button reopens the payment-type page with that
 * same number.
 */
package com.braranor.ordercenter.ui.activity

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.activity_pay_fail.*

class PayFailActivity : BaseActivity() {

    // Readable from outside, but only this class assigns it.
    var orderNum = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pay_fail)

        //status bar
        immersionBar = ImmersionBar.with(this)
        immersionBar.init()

        //header
        ImmersionBar.setTitleBar(this, headerBar)

        initData()

    }

    fun initData(){
        // The order number from the launching intent, passed on unchanged when retrying.
        orderNum = intent.getStringExtra("KEY_ORDERNUM")

        btPayAgain.setOnClickAction {
            ARouter.getInstance().build("/orderCenter6/payType")
                    .withString("KEY_ORDERNUM", orderNum).navigation()
            // Finishing removes the failure screen, so going back from the payment page does not
            // return here.
            finish()
        }
    }
}
