/*
 * Lets the user choose two decimal settings, whether a single price keeps a decimal and how totals
 * are processed, and saves each change through the presenter. initData starts a chain of loads.
 * The first option's result checks its radio button and then asks for the second option.
 * optionsLoaded is set only when that second result arrives. The radio listeners save changes only
 * once the flag is set, and submitOption, which runs after each save, shows a toast and copies the
 * checked state into fields on BaseApplication.context.
 */
package com.braranor.umebiz.ui.setting

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.OptionRequest
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.OptionPresenter2
import com.braranor.umebiz.view.OptionRequestView

class SettingDecimalActivity : BaseMvpActivity<OptionPresenter2>(), OptionRequestView {

    // Set once both options have been loaded, so the initial check changes are not saved back
    private var optionsLoaded = false

    /**
     * Builds the injection component that fills mPresenter, then sets the presenter's view so its
     * results reach submitOption and submitOptionWithResult.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_set_decimal
    }

    override fun initView() {
        val topBarLayout = findViewById<RelativeLayout>(R.id.rlHeaderMenu)
        initTopBar(topBarLayout)
        initListeners()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }
        // This listener also fires when submitOptionWithResult checks a button in code. Visibility
        // is updated on every change, but saving waits for optionsLoaded.
        findViewById<RadioGroup>(R.id.rg_single).setOnCheckedChangeListener { radioGroup, i ->
            val singlePriceOne = i == findViewById<RadioButton>(R.id.rb_single_price_one).id
            // The total-price section is shown only while rb_single_price_one is checked.
            updateTotalVisibility(singlePriceOne)
            if (optionsLoaded) {
                saveRetainDecimal(i == findViewById<RadioButton>(R.id.rb_single_price_one).id)
            }
        }
        findViewById<RadioGroup>(R.id.rg_total).setOnCheckedChangeListener { radioGroup, i ->
            if (optionsLoaded) {
                saveProcessMethod(i == findViewById<RadioButton>(R.id.rb_total_price_one).id)
            }
        }
    }

    /**
     * Sends "1" when retain is true and "0" otherwise, with the branch id read from KEY_BRA_ID.
     */
    private fun saveRetainDecimal(retain: Boolean) {
        val request = OptionRequest()
        request.optionType = "is_price_retain_decimal"
        request.optionValue = if (retain) "1" else "0"
        request.braId = SharedPrefs.getString("KEY_BRA_ID")
        mPresenter.saveOption(request)
    }

    private fun updateTotalVisibility(show: Boolean) {
        findViewById<TextView>(R.id.tv2).visibility = if(show) View.VISIBLE else View.GONE
        findViewById<RadioGroup>(R.id.rg_total).visibility = if(!show) View.GONE else View.VISIBLE
    }

    /**
     * Checking rb_total_price_one sends "giveup", and checking any other button sends "rounding".
     */
    private fun saveProcessMethod(round: Boolean) {
        val request = OptionRequest()
        request.optionType = "decimal_process_method"
        request.optionValue = if (round) "giveup" else "rounding"
        request.braId = SharedPrefs.getString("KEY_BRA_ID")
        mPresenter.saveOption(request)
    }

    /**
     * Sets the title from the launching intent's "title" extra. Only is_price_retain_decimal is
     * requested here; the second option is requested from the result handler.
     */
    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvTitlePad).text = intent.getStringExtra("title")
        val request = OptionRequest()
        request.optionType = "is_price_retain_decimal"
        mPresenter.loadOptions(request)
    }

    /**
     * Handles each load result by its option type. Any value other than "1" or "giveup" falls back
     * to the matching int button.
     */
    override fun submitOptionWithResult(request: OptionRequest, bean: NewOptionVo) {
        if (request.optionType == "is_price_retain_decimal") {
            if ("1" == bean.optionValue) {
                findViewById<RadioButton>(R.id.rb_single_price_one).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.rb_single_price_int).isChecked = true
            }
            // Changes the type on the same request object and loads again, so the options always
            // load in order: retain-decimal first, then process-method.
            request.optionType = "decimal_process_method"
            mPresenter.loadOptions(request)
        } else if (request.optionType == "decimal_process_method") {
            if ("giveup" == bean.optionValue) {
                findViewById<RadioButton>(R.id.rb_total_price_one).isChecked =  true
            } else {
                findViewById<RadioButton>(R.id.rb_total_price_int).isChecked = true
            }
            // Set only after both options are applied, so the checks made in code above do not
            // trigger saves.
            optionsLoaded = true
        }
    }

    /**
     * Runs after a save and reads the group's current checked button, not the value that was sent.
     * For example, a saved decimal_process_method with rb_total_price_one checked sets
     * kitchenPrint to true.
     */
    override fun submitOption(request: OptionRequest) {
        val toast = Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT)
        toast.show()
        if (request.optionType == "decimal_process_method") {
            BaseApplication.context.kitchenPrint = findViewById<RadioGroup>(R.id.rg_total)
                .checkedRadioButtonId == findViewById<RadioButton>(R.id.rb_total_price_one).id
        } else if (request.optionType == "is_price_retain_decimal") {
            BaseApplication.context.isTableOrderEnabled = findViewById<RadioGroup>(R.id.rg_single)
                .checkedRadioButtonId == findViewById<RadioButton>(R.id.rb_single_price_one).id
        }
    }
}
