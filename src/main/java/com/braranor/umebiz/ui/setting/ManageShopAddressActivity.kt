/*
 * Lets the user view and save one option of type "shop_address", reusing the food-type layout with
 * its title and hint swapped. initData asks the presenter for the stored option. When it arrives
 * through showOption, the activity keeps it and fills the edit field with its value. The add
 * button then sends an update request that carries the kept optionId, or an add request without
 * one if no id was received. Both requests carry the braId read from SharedPrefs under
 * "KEY_BRA_ID", and each of the two other presenter callbacks shows a toast and closes the screen.
 */
package com.braranor.umebiz.ui.setting

import android.view.Gravity
import android.widget.Toast

import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.OptionRequest
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.NewOptionPresenter
import com.braranor.umebiz.view.OptionTextView
import kotlinx.android.synthetic.main.activity_add_food_type.*

class ManageShopAddressActivity : BaseMvpActivity<NewOptionPresenter>(), OptionTextView {
    private val optionType = "shop_address"
    // Null until showOption delivers the stored option; its optionId decides between update and
    // add on save.
    private var selectedOption:NewOptionVo?=null

    private var saving = true

    override val layoutId: Int get() {
        return R.layout.activity_add_food_type
    }

    // Builds the component from this activity's base module and a RetailServiceModule, injects
    // mPresenter, then attaches this activity as its view so presenter results reach the overrides
    // below.
    override fun initPresenter() {
        AppComponentImpl
            .provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        initListeners()
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text  = intent.getStringExtra("title")
        edit_type_name.gravity = Gravity.CENTER
        tv_title.text = getString(R.string.shop_address)
        edit_type_name.hint = getString(R.string.please_enter_shop_address)
        saving = true
        // The fetch request carries only the optionType, so the stored value is looked up by type
        // alone.
        var request = OptionRequest()
        request.optionType = optionType
        mPresenter.getNewOption(request)
    
    }

    private fun initListeners() {
        ivBackImg.setOnClickAction {
            finish()
        }
        btn_add_food_type.setOnClickAction {
            var optionValue = edit_type_name.text.toString()
            // Empty text stops the save with a toast; text made only of spaces passes this check
            // and is sent.
            if(optionValue.isEmpty()){
                val toast = Toast.makeText(this, R.string.please_enter_shop_address, Toast.LENGTH_SHORT)
                toast.show();
                return@setOnClickAction
            }
            optionValue = edit_type_name.text.toString()
            saving = false
            // With the safe call, a null selectedOption and a null optionId both lead to the add
            // branch; for example, a shop with no stored address sends addOption.
            if(selectedOption?.optionId!=null){
                val request = OptionRequest()
                request.optionId = selectedOption?.optionId
                request.optionType = optionType
                request.optionValue = optionValue
                request.braId = SharedPrefs.getString("KEY_BRA_ID")
                mPresenter.updateOption(request)
            }else {
                val request = OptionRequest()
                request.optionType = optionType
                request.optionValue = optionValue
                request.braId = SharedPrefs.getString("KEY_BRA_ID")
                mPresenter.addOption(request)
            }
        }
    }

    // Keeping the received option lets a later save update it through its optionId instead of
    // adding another one.
    override fun showOption(vo: NewOptionVo) {
        selectedOption = vo
        edit_type_name.setText(selectedOption?.optionValue)
    }
    override fun showOptionValue(data: String) {
        val toast = Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT)
        toast.show();
        finish()
    }

    override fun showOptionError(data: String) {
        val toast = Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT)
        toast.show();
        finish()
    }

}
