/*
 * Collects a customer signature after a card payment, attaches it to the payment result, posts
 * order and result together as CardPaySignPrintData on the default EventBus and moves on to
 * PaySuccessActivity. initView reads the order and payment result from the intent and tracks
 * whether anything was drawn, and initData wires the clear and confirm buttons. The signed flag is
 * the only state shared between the pad listener and the buttons, and confirm is refused while it
 * is false. Confirming the back dialog posts the same event without setting a signature bitmap and
 * still goes to the success screen.
 */
package com.braranor.ordercenter.ui.activity

import android.widget.Toast
import com.github.gcacace.signaturepad.views.SignaturePad
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.CardPaySignPrintData
import com.braranor.baselibrary.data.protocol.DevicePayResultInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.OrderDataPresenter
import com.braranor.ordercenter.view.OrderListComponent
import kotlinx.android.synthetic.main.activity_n5_pay_sign.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class N5PaySignActivity : BaseMvpActivity<OrderDataPresenter>(), OrderListComponent {

    private lateinit var mOrderInfo: OrderDetailInfo
    private lateinit var devicePayResultInfo: DevicePayResultInfo

    /**
     * True once a stroke starts; reset by the pad's clear callback and by the clear-all button.
     */
    private var signed: Boolean = false

    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectN5PaySignActivity(this)
        // Binding uses the presenter, so it comes after the inject call.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_n5_pay_sign
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)
        signaturePad.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {
                // Set on the first touch rather than in onSigned, so even a single stroke counts
                // as signed.
                signed = true
            }

            override fun onSigned() {
            }

            override fun onClear() {
                signed = false
            }

        })
        // Both lateinit fields are filled here and used later by the buttons and the back dialog;
        // a missing extra makes the cast throw.
        devicePayResultInfo = intent.getSerializableExtra("KEY_CARD_PAY_RESULT")as DevicePayResultInfo
        mOrderInfo = intent.getSerializableExtra("KEY_ORDER_INFO")as OrderDetailInfo

    }

    override fun initData() {
        tvClearAll.setOnClickAction {
            signaturePad.clear()
            // Resets the flag together with clearing, so confirm is refused until a new stroke.
            signed = false
        }
        btConfirm.setOnClickAction {
            if (!signed) {
                Toast.makeText(this,getString(R.string.sign_error_tip),Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            val signatureBitmap = signaturePad.signatureBitmap
            // The bitmap travels inside the result object, so subscribers get it along with the
            // order.
            devicePayResultInfo.signBitMap = signatureBitmap

            EventBus.getDefault().post(CardPaySignPrintData(mOrderInfo, devicePayResultInfo));
            startActivity<PaySuccessActivity>("KEY_ORDER_AMOUNT" to mOrderInfo.orderPayAmt, "location" to "")
            // Finishing keeps this screen out of the back stack behind the success screen.
            finish()

        }
    }


    /**
     * Does not call super, so back leaves this screen only through the dialog's confirm.
     */
    override fun onBackPressed() {

        SimpleDialog.Builder(this, SimpleDialog.DIALOG_TYPE_MESSAGE).setMessage(getString(R.string.abandon_sign_pay)).setClickListener(object : SimpleDialog.OnInputConfirmListener {
            override fun onConfirm(inputStr: String) {
                EventBus.getDefault().post(CardPaySignPrintData(mOrderInfo, devicePayResultInfo));
                startActivity<PaySuccessActivity>("KEY_ORDER_AMOUNT" to mOrderInfo.orderPayAmt, "location" to "")
                finish()
            }
        }).build().show()
    }
}
