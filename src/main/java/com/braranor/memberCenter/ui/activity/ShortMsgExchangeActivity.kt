/*
 * Builds the SMS exchange screen. The adapter's grid of charge options reports a running total and
 * the presenter reports the integral balance, and both feed one check that shows or hides the
 * not-enough link. Confirming compares total and balance again. If the balance covers the total, a
 * password dialog collects two passwords, and the charge request is built from saved store data
 * and sent through the presenter. The balance is fetched again on every resume, so coming back
 * from the top-up screen updates the hint.
 */
package com.braranor.memberCenter.ui.activity

import android.graphics.Paint
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.PasswordDialog
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.IntegralAccountInfo
import com.braranor.memberCenter.data.protocol.SmsChargeReq
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.IntegralAccountPresenter
import com.braranor.memberCenter.presenter.view.IntegralAccountView
import com.braranor.memberCenter.ui.adapter.ShortMsgExchangeAdapter
import kotlinx.android.synthetic.main.activity_msg_exchange.*
import org.jetbrains.anko.startActivity

/**
 * Lets the user pick an SMS bundle and pay for it from the integral balance. The balance comes
 * from the mPresenter and the cost comes from the adapter.
 */
class ShortMsgExchangeActivity : BaseMvpActivity<IntegralAccountPresenter>(), IntegralAccountView {


    private lateinit var shortMsgExchangeAdapter: ShortMsgExchangeAdapter

    /**
     * Last balance reported by showAccount. It stays 0.0 until the first reply, so until then any
     * positive total counts as not enough.
     */
    private var integralBalance: Double = 0.0

    override fun initPresenter() {
        // Injection must fill mPresenter before the next line attaches this view to it.
        DaggerMemberCenterComponent.builder().appComponent(activityComponent).memberModule(MemberServiceCaster()).build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_msg_exchange

    override fun initView() {

        initTopBar(headerBar)

        shortMsgExchangeAdapter = ShortMsgExchangeAdapter()
        shortMsgExchangeAdapter.setOnCountChangeListener(object : ShortMsgExchangeAdapter.OnCountChangeListener {
            // The adapter calls this when the selection changes the total, and the label and hint
            // are refreshed together so they never disagree.
            override fun onTotalChanged(totalPrice: Long) {
                tvNeedPayIntegral.text = totalPrice.toString()
                refreshHint()
            }

        })
        shortMsgExchangeAdapter.setOnItemClickListener { adapter, view, position ->
            shortMsgExchangeAdapter.setSelectedPosition(position)
        }
        // Charge options are laid out four per row.
        rvExchangeExample.layoutManager = GridLayoutManager(this, 4)
        rvExchangeExample.adapter = shortMsgExchangeAdapter
        shortMsgExchangeAdapter.setNewData(ShortMsgExchangeAdapter.createChargeOptions())
        //TextView加下划线
        tvIntegralNotEnough.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvIntegralNotEnough.setOnClickAction {
            startActivity<UmeIntegralChargeActivity>()
        }

        btConfirm.setOnClickAction {
            // Checked again at click time because the balance may have changed since the hint was
            // drawn. Example: a total of 500 against a balance of 300.0 gives the toast and no
            // dialog, while a total of 300 goes on to the dialog.
            val totalPrice = shortMsgExchangeAdapter.getTotalPrice()
            if (totalPrice > integralBalance) {
                Toast.makeText(this, R.string.integral_not_enough_charge_now2, Toast.LENGTH_SHORT).show()
            } else {
                // The second dialog argument is true only when the saved user number is "1001".
                // The request is built inside the callback, so it is sent only after the dialog
                // returns both passwords.
                PasswordDialog(this, SharedPrefs.getString("SP_USER_NO") == "1001").setListener(object : PasswordDialog.VerifyListener {
                    override fun onVerify(stuffPsw: String, superManagePsw: String) {
                        val smsChargeReq = SmsChargeReq()
                        smsChargeReq.braId = SharedPrefs.getString("SP_BARID")
                        smsChargeReq.merId = SharedPrefs.getString("SP_MERID")
                        // The adapter's total is sent as the SMS count.
                        smsChargeReq.smsNum = totalPrice
                        smsChargeReq.adminUserPassword = superManagePsw
                        smsChargeReq.userPassword = stuffPsw
                        // The platform tag is picked by whether the app runs in catering mode.
                        smsChargeReq.platform = if (BaseApplication.context.isCateringMode) {
                            "fnbqrcode"
                        } else {
                            "umepos"
                        }
                        mPresenter.chargeBySms(smsChargeReq)
                    }
                }).show()
            }
        }
    }

    override fun onResume() {
        // Reloading on each resume picks up any top-up done in the charge screen opened from the
        // hint.
        mPresenter.loadIntegralAccount()
        super.onResume()
    }

    override fun showAccount(integralAccountInfo: IntegralAccountInfo) {
        tvBalanceIntegral.text = integralAccountInfo.integralNum.toString()
        // Stored before refreshHint so the check uses the new balance.
        integralBalance = integralAccountInfo.integralNum
        refreshHint()
    }

    /**
     * Shows the charge-success message and closes the screen whenever the presenter calls it.
     */
    override fun showAccountEmpty() {
        Toast.makeText(this, R.string.charge_success, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * 刷新积分不足提示
     */
    private fun refreshHint() {
        // Example: a total of 120 with a balance of 100.0 shows the link, while a total of 100
        // hides it, since an equal balance is enough.
        if (shortMsgExchangeAdapter.getTotalPrice() > integralBalance) {
            tvIntegralNotEnough.visibility = View.VISIBLE
        } else {
            tvIntegralNotEnough.visibility = View.GONE
        }
    }
}
