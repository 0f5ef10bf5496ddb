/*
 * Lets the user pick an integral charge option and pay for it by QR code. initView fills a
 * three-column grid from UmeIntegralChargeAdapter.getDefaultOptions. The confirm button sends the
 * bar ID and the adapter's total to the presenter, which answers through showChargeCommitted. That
 * callback keeps the order number and shows the pay QR dialog. Confirming the dialog asks the
 * presenter for the order detail, and showOrderDetail closes the screen only once the status is
 * "payed".
 */
package com.braranor.memberCenter.ui.activity

import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.UmeIntegralOrderDetailInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.PayQrCodeDialog
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.IntegralChargeCommitOrderInfo
import com.braranor.memberCenter.data.protocol.IntegralChargeReq
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.IntegralChargePresenter
import com.braranor.memberCenter.presenter.view.IntegralOrderView
import com.braranor.memberCenter.ui.adapter.UmeIntegralChargeAdapter
import kotlinx.android.synthetic.main.activity_ume_integral_charge.*

class UmeIntegralChargeActivity : BaseMvpActivity<IntegralChargePresenter>(), IntegralOrderView {
    override fun initPresenter() {
        DaggerMemberCenterComponent.builder().appComponent(activityComponent)
                .memberModule(MemberServiceCaster())
                .build()
                .inject(this)
        // inject() assigns mPresenter, so setView has to follow it. The mPresenter reports back
        // through showChargeCommitted and showOrderDetail.
        mPresenter.view = this
    }

    // Both lateinit fields are set in initView; reading either before then throws
    // UninitializedPropertyAccessException.
    private lateinit var umeIntegralChargeAdapter: UmeIntegralChargeAdapter
    private lateinit var showPayQrcodeDialog: PayQrCodeDialog
    override val layoutId: Int get() {
        return R.layout.activity_ume_integral_charge
    }

    // Order number of the latest committed charge. Each showChargeCommitted overwrites it, and the
    // dialog's onConfirm sends it to look the order up.
    private var orderNo = ""
    override fun initView() {
        initTopBar(headerBar as HeaderBarForPad)
        // The click lambda reads umeIntegralChargeAdapter only when clicked, so it can be
        // registered before the adapter is assigned below.
        btConfirmOrder.setOnClickAction {
            mPresenter.commitIntegralCharge(IntegralChargeReq(SharedPrefs.getString("SP_BARID"), umeIntegralChargeAdapter.getTotalIntegral()))
        }
        umeIntegralChargeAdapter = UmeIntegralChargeAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                umeIntegralChargeAdapter.setSelectedPosition(position)
            }
        }
        rvChargeExample.layoutManager = GridLayoutManager(this, 3)
        rvChargeExample.adapter = umeIntegralChargeAdapter
        umeIntegralChargeAdapter.setNewData(UmeIntegralChargeAdapter.getDefaultOptions())
        // One dialog instance serves every commit, and cancelling it ends the activity without
        // checking payment.
        showPayQrcodeDialog = PayQrCodeDialog(this, object : PayQrCodeDialog.PayQrCodeListener {
            override fun onConfirm() {
                this@UmeIntegralChargeActivity.mPresenter.loadIntegralOrderDetail(this@UmeIntegralChargeActivity.orderNo)
            }

            override fun onCancel() {
                finish()
            }

        })
    }

    override fun showChargeCommitted(integralChargeCommitOrderInfo: IntegralChargeCommitOrderInfo) {
        orderNo = integralChargeCommitOrderInfo.orderNo
        showPayQrcodeDialog.showPayQrCode(integralChargeCommitOrderInfo.qrcodeUrl, integralChargeCommitOrderInfo.amount)

    }

    override fun showOrderDetail(umeIntegralOrderDetailInfo: UmeIntegralOrderDetailInfo) {
        // Only the exact string "payed" counts as paid. Any other status shows a toast and neither
        // dismisses the dialog nor finishes here, so the user can confirm again.
        if (umeIntegralOrderDetailInfo.orderStatus == "payed") {
            Toast.makeText(this, R.string.pay_success_1, Toast.LENGTH_SHORT).show()
            showPayQrcodeDialog.dismiss()
            finish()
        } else {
            Toast.makeText(this, R.string.sorry_order_have_not_payed, Toast.LENGTH_SHORT).show()
        }
    }
}
