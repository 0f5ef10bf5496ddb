/*
 * Shows the operations-event screen: it inflates the layout and sets up the header bar, then binds
 * click actions on three entry rows. Two of the rows open the newer-present and integral-consume
 * screens. The share-to-earn and integral-withdraw rows are hidden unless the application reports
 * catering mode.
 */
package com.braranor.memberCenter.ui.activity

import android.os.Bundle
import android.view.View
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.memberCenter.R
import kotlinx.android.synthetic.main.activity_operate_event.*
import org.jetbrains.anko.startActivity

/**
 * describe ：运营活动响应页面
 */
class OperateEventActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_operate_event)
        initTopBar(findViewById(R.id.headerBar))
        initData()
    }

    /**
     * 初始化数据
     */
    fun initData() {
        llNewerPresent.setOnClickAction { startActivity<NewerPresentActivity>() }
        llShareToEarn.setOnClickAction { }
        llIntegralWithdraw.setOnClickAction { startActivity<IntegralConsumeActivity>() }

        // INVISIBLE rather than GONE keeps the hidden rows' space in the layout, so the remaining
        // newer-present row stays where it is.
        if (!BaseApplication.context.isCateringMode) {
            llShareToEarn.visibility = View.INVISIBLE
            llIntegralWithdraw.visibility = View.INVISIBLE
        }
    }

}
