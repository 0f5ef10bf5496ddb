/*
 * Lets the user choose the change way setting, "round" or "angle", and saves each choice at once.
 * initData asks ClearZeroPresenter for the common config, which comes back to showClearZeroConfig.
 * That method checks the matching radio button and only then attaches the change listener, so the
 * initial check sends no save. Each later change builds a ClearZeroSetReq, and a successful save
 * ends in showClearZeroRequest, which just shows a toast.
 */
package com.braranor.ordercenter.ui.activity

import android.widget.Toast

import com.braranor.baselibrary.data.protocol.CommonSetConfigInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.data.protocol.ClearZeroSetReq
import com.braranor.ordercenter.presenter.ClearZeroPresenter
import com.braranor.ordercenter.view.ClearZeroSetView

import kotlinx.android.synthetic.main.activity_clear_zero.*

class ClearZeroSetActivity : BaseMvpActivity<ClearZeroPresenter>(), ClearZeroSetView {

    // Stays null until the config arrives; the listener does nothing before then.
    private var configInfo: CommonSetConfigInfo? = null


    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectClearZeroSetActivity(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_clear_zero

    override fun initView() {
        initTopBar(headerBar)
    }

    override fun initData() {
        mPresenter.loadCommonConfig()
    }

    override fun showClearZeroConfig(commonSetConfigInfo: CommonSetConfigInfo) {
        configInfo = commonSetConfigInfo

        // Any other value leaves both buttons unchecked.
        when (commonSetConfigInfo.changeWay) {
            "round" -> rgClearType.check(rbSiSheWuRu.id)
            "angle" -> rgClearType.check(rbClearJiao.id)
        }

        // Calling showClearZeroConfig again replaces this listener rather than adding a second
        // one.
        rgClearType.setOnCheckedChangeListener { radioGroup, id ->
            if (configInfo != null) {
                when (id) {
                    // Updates the held config in place, so it keeps the latest choice for later
                    // changes.
                    rbClearJiao.id -> configInfo?.changeWay = "angle"
                    rbSiSheWuRu.id -> configInfo?.changeWay = "round"
                }
                val clearZeroSetReq = ClearZeroSetReq()
                // Empty strings stand in if the config fields are null.
                clearZeroSetReq.braId = configInfo?.braId ?: ""
                // The switch is always sent as "on"; only the way varies.
                clearZeroSetReq.changeSwitch = "on"
                clearZeroSetReq.changeWay = configInfo?.changeWay ?: ""
                mPresenter.saveClearZeroSet(clearZeroSetReq)
            }
        }
    }

    override fun showClearZeroRequest(clearZeroSetReq: ClearZeroSetReq) {
        // Nothing but the toast happens on success, and the request passed in is not read.
        val snackbar = Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT)
        snackbar.show()
    }
}
