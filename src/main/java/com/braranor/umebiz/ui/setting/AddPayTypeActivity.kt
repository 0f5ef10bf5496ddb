/*
 * Shows a form for adding or editing a custom pay type, made of a name field and a toggle for its
 * cash-open flag, and sends the result through the injected CustomPayTypePresenter. When the
 * launching intent carries a CustomPayTypeBean under "data", initData fills the form from it and
 * the save request carries that bean's customPayId. The presenter answers through showError, which
 * shows an add or modify toast and closes the screen.
 */
package com.braranor.umebiz.ui.setting

import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CustomPayTypeBean
import com.braranor.baselibrary.data.protocol.CustomPayWayRequest
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.presenter.CustomPayTypePresenter
import com.braranor.umebiz.view.PayTypeView
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import kotlinx.android.synthetic.main.activity_add_paytype.*

class AddPayTypeActivity : BaseMvpActivity<CustomPayTypePresenter>(), PayTypeView {

    // Holds the bean passed in for editing. A non-null value means edit mode, which decides both
    // the customPayId in the request and which toast showError shows.
    private var payType: CustomPayTypeBean? = null
    // Holds 0 or 1 and is kept in step with ivPayTypeState's selected state. It is seeded from the
    // edited bean and flipped by each tap on the icon.
    var cashOpen: Int = 0

    override fun initPresenter() {
        AppComponentImpl
            .provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        // The view is set after injection so that the presenter's callbacks reach this activity.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_add_paytype
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        initListeners()
    }

    private fun initListeners() {
        ivBackImg.setOnClickAction { finish() }
        btnSavePayType.setOnClickAction {
            val name = etPayTypeName.text.toString().trim()
            // A name that is blank after trimming stops the save with a toast and sends no
            // request.
            if (name.isEmpty()) {
                Toast.makeText(this, R.string.please_enter_pay_type_name, Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickAction
            }

            // The icon's selected state decides the flag that is sent. For example, a selected
            // icon sends cashOpen 1, and an unselected one falls back to the default of 0.
            if (ivPayTypeState.isSelected) {
                doSavePayType(name, 1)
            } else {
                doSavePayType(name)
            }
        }

        ivPayTypeState.setOnClickAction {
            if (cashOpen == 0) {
                cashOpen = 1
                ivPayTypeState.isSelected = true
            } else {
                cashOpen = 0
                ivPayTypeState.isSelected = false
            }
        }
    }

    // The cashOpen parameter shadows the field of the same name. Only the argument goes into the
    // request.
    private fun doSavePayType(name: String, cashOpen: Int = 0) {
        val request = CustomPayWayRequest()
        request.payName = name
        request.cashOpen = cashOpen

        // Only edit mode sets customPayId, so a new pay type is sent without one.
        payType?.let {
            request.customPayId = it.customPayId
        }

        mPresenter.requestCustomPayWay(request)
    }

    override fun initData() {
        super.initData()

        tvTitlePad.text = intent.getStringExtra("title")

        if (intent.getSerializableExtra("data") != null) {
            payType = intent.getSerializableExtra("data") as CustomPayTypeBean

            etPayTypeName.setText(payType!!.payName)
            cashOpen = payType!!.cashOpen
            // The icon is selected only when the stored flag equals 1. Any other value leaves it
            // unselected.
            ivPayTypeState.isSelected = payType!!.cashOpen == 1
        }
    }

    override fun showLoading7() {
        super<PayTypeView>.showLoading7()
    }

    override fun showPayTypes(list: MutableList<CustomPayTypeBean>) {
        super<PayTypeView>.showPayTypes(list)
    }

    override fun showError(data: String) {
        // Whatever string arrives, the toast is picked by edit mode and the screen then closes.
        if (payType != null) {
            Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT).show()
        }

        finish()
    }
}
