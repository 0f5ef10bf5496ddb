/*
 * Builds a catering operation settings screen. It labels a column of setting items, opens
 * sub-screens behind permission checks, and edits two numeric settings through reusable
 * number-picker dialogs. The font size for adding food is kept only in local SharedPrefs. The
 * invalid-food-menu display time is a server option that the presenter loads at startup. The
 * presenter callbacks record the returned option in optionVo and copy the minutes into
 * SharedPrefs. A newly picked time is written to ci_9 first and then sent as an update or an add,
 * depending on whether optionVo already has an id.
 */
package com.braranor.umebiz.ui.setting

import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.ChooseNumberDialog
import com.braranor.baselibrary.widgets.CommonItem
import com.braranor.invoicecenter.ui.activity.InvoiceSetActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.OptionRequest
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.OptionPresenter3
import com.braranor.umebiz.view.OptionResultView
import kotlinx.android.synthetic.main.activity_setting_operate.*
import org.jetbrains.anko.startActivity

/**
 * 描述:经营设置
 */

class CateringOperateSettingActivity : BaseMvpActivity<OptionPresenter3>(), OptionResultView {

    /**
     * Last option record for the display time. It stays null until showOption or
     * updateOptionFromDisplay fills it, and its optionId decides between update and add in
     * saveDisplayTime.
     */
    private var optionVo: NewOptionVo? = null
    private var minuteDialog: ChooseNumberDialog? = null//时间选择
    private var fontSizeDialog: ChooseNumberDialog? = null//字体大小选择

    override fun initPresenter() {
        // Injection must run before mPresenter is used. Setting the view lets the presenter
        // deliver results to the OptionResultView callbacks below.
        AppComponentImpl.provideBuilder().baseModule(activityComponent).appModule(RetailServiceModule()).build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_setting_operate
    }

    override fun initData() {

        tvTitlePad.text = getString(R.string.menu_setting_operation)
        ciInvoice.setName(R.string.invoice_set)

        ci_1.setName(R.string.manage_table)
        ci_2.setName(R.string.qrcode_manage)
        ci_3.setName(R.string.fnb_fee_manager)
        ci_4.setName(R.string.manage_service_cost)
        ci_5.setName(R.string.manage_phone)
        ci_6.setName(R.string.setting_shop_address)
        ci_7.setName(R.string.font_size_in_add_food)
        ci_7.setValueColor(resources.getColor(R.color.text_dark))
        // The value text is drawn at the stored size itself, so the item previews it. 15 is the
        // fallback when nothing is saved.
        ci_7.setValueTextSize((SharedPrefs.getInt("USER_DEFINITION_TEXT_SIZE", 15)).toFloat())
        ci_7.setValue("" + SharedPrefs.getInt("USER_DEFINITION_TEXT_SIZE", 15))
        ci_discount.setName(R.string.discount_all_manager)
        ci_9.setName(R.string.display_invail_food_menu_time)
        // Shows 30 minutes until showOption replaces it with the server value.
        ci_9.setValue("30" + getString(R.string.minute_unit))

        val optionRequest = OptionRequest()
        optionRequest.optionType = "invalid_food_menu_display_time"
        // Only the option type is sent here. The reply arrives through showOption or the other
        // view callbacks.
        mPresenter.loadOptionsByMap(optionRequest)

    }

    /**
     * Seven of the eleven handlers check CommonUtils.hasPermission first, and a failed check makes
     * the click do nothing here. Invoice, back, font size and shop address open without a check.
     */
    private fun bindClickListeners() {
        ciInvoice.setOnClickAction {
            startActivity<InvoiceSetActivity>()
        }

        ivBackImg.setOnClickAction {
            finish()
        }

        ci_9.setOnClickAction {
            if (CommonUtils.hasPermission("FNB_TEMP_SHOW_CARD"))
                showMinutePicker()
        }

        ci_7.setOnClickAction {
            showFontSizePicker()
        }

        ci_discount.setOnClickAction {
            if (CommonUtils.hasPermission("FNB_WHOLER_ORDER_COUPON"))
                startActivity<DiscountManagerActivity>("title" to getString(R.string.discount_all_manager))
        }

        ci_6.setOnClickAction {
            startActivity<ManageShopAddressActivity>("title" to getString(R.string.setting_shop_address))

        }

        ci_5.setOnClickAction {
            if (CommonUtils.hasPermission("FNB_ADVANCE_SETTING"))
                // ManageOtherActivity gets the title and a "data" extra as Anko intent extras: 1
                // for ci_3, 2 for ci_4 and 3 for ci_5.
                startActivity<ManageOtherActivity>("title" to getString(R.string.manage_phone),"data" to 3)
        }

        ci_4.setOnClickAction {
            if (CommonUtils.hasPermission("FNB_ADVANCE_SETTING"))
                startActivity<ManageOtherActivity>("title" to getString(R.string.manage_service_cost),"data" to 2)
        }

        ci_3.setOnClickAction {
            if (CommonUtils.hasPermission("FNB_ADVANCE_SETTING"))
                startActivity<ManageOtherActivity>("title" to getString(R.string.fnb_fee_manager),"data" to 1)
        }

        ci_2.setOnClickAction {
            if (CommonUtils.hasPermission("FNB_QRCODE"))
                startActivity<QRCodeManageActivity>("title" to getString(R.string.qrcode_manage))
        }

        ci_1.setOnClickAction {
            if (CommonUtils.hasPermission("FNB_TABLE"))
                startActivity<ZoonDivisionManageActivity>("title" to getString(R.string.table_manage))
        }

    }

    /**
     * Offers sizes 15 through 30 (16 entries) and stores the pick only in SharedPrefs.
     */
    private fun showFontSizePicker() {
        val fontSizes = ArrayList<String>()
        for (i in 15..30) {
            fontSizes.add("" + i)
        }

        // The dialog is built once and reused, with its items and title reset on every open.
        if (null == fontSizeDialog) {
            fontSizeDialog = ChooseNumberDialog(this, fontSizes,
                    object : ChooseNumberDialog.OnNumberChosenListener {
                        override fun onItemChosen(position: Int, item: String?) {
                            // The chosen text is parsed with 15 as fallback, then applied as both
                            // the preview size and the saved preference.
                            ci_7.setValueTextSize((CommonUtils.parseIntSafe(item!!, 15)).toFloat())
                            ci_7.setValue(item)
                            SharedPrefs.putInt("USER_DEFINITION_TEXT_SIZE",
                                    CommonUtils.parseIntSafe(item, 15))
                        }

                        override fun onEmptyClicked() {

                        }
                    })
        }

        fontSizeDialog!!.setItems(fontSizes)
        fontSizeDialog!!.setTitle(getString(R.string.font_size_in_add_food))
        // The index is the stored size minus the list start, so a stored 20 gives index 5, which
        // is entry "20". Stored values outside 15..30 give an index outside 0..15 and leave the
        // selection untouched.
        val initSelection = SharedPrefs.getInt("USER_DEFINITION_TEXT_SIZE", 15) - 15
        if (initSelection in 0..(fontSizes.size - 1))
            fontSizeDialog!!.setSelectedIndex(initSelection)
        if (!fontSizeDialog!!.isShowing)
            fontSizeDialog!!.show()
    }

    /**
     * Offers 10 through 99 minutes (90 entries). A pick updates ci_9 and then persists through
     * saveDisplayTime.
     */
    private fun showMinutePicker() {
        val times = ArrayList<String>()
        for (i in 10..99) {
            times.add("" + i)
        }

        if (minuteDialog == null)
            minuteDialog = ChooseNumberDialog(this, times, object : ChooseNumberDialog.OnNumberChosenListener {
                override fun onItemChosen(position: Int, number: String) {
                    ci_9.setValue(number + getString(R.string.minute_unit))
                    saveDisplayTime(number)
                }

                override fun onEmptyClicked() {

                }
            })
        minuteDialog?.setItems(times)
        minuteDialog?.setTitle(getString(R.string.display_invail_food_menu_time))
        // The current minutes are read back from ci_9's text, which is expected to be the number
        // followed by the unit.
        var time = ci_9.getValue()
        // Drops the last two characters as the unit, so "45" plus a two-character unit becomes
        // "45". Text of two characters or fewer is parsed as it is.
        if (time.length > 2) {
            time = time.substring(0, time.length - 2)
        }
        //列表从10开始
        val selection = CommonUtils.parseIntSafe(time, 10) - 10
        if (selection in 0..(times.size - 1))
            minuteDialog?.setSelectedIndex(selection)
        // Calls show only when the dialog is not already visible.
        if (!minuteDialog?.isShowing!!) {
            minuteDialog?.show()
        }
    }

    /**
     * Sends the chosen minutes with the branch id from SharedPrefs. An existing optionId leads to
     * updateOption, and otherwise addOption creates a new option.
     */
    private fun saveDisplayTime(item: String?) {

        if (optionVo != null && optionVo?.optionId != null){
            val optionRequest = OptionRequest()
            optionRequest.optionType = "invalid_food_menu_display_time"
            optionRequest.optionId = optionVo?.optionId
            optionRequest.optionValue = item
            optionRequest.braId = SharedPrefs.getString("KEY_BRA_ID")
            mPresenter.updateOption(optionRequest)
        } else{
            val optionRequest = OptionRequest()
            optionRequest.optionType = "invalid_food_menu_display_time"
            optionRequest.optionValue = item
            optionRequest.braId = SharedPrefs.getString("KEY_BRA_ID")
            mPresenter.addOption(optionRequest)
        }

    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        bindClickListeners()
    }

    /**
     * Both the value reply and the error reply pass their text to updateOptionFromDisplay.
     */
    override fun showOptionValue(data: String) {
        updateOptionFromDisplay(data)
    }

    override fun showOptionError(data: String) {
        updateOptionFromDisplay(data)
    }

    /**
     * Stores the record and shows its value, or 30 when the value is null or empty. The same value
     * is saved in SharedPrefs.
     */
    override fun showOption(vo: NewOptionVo) {
        optionVo = vo
        if (optionVo != null && !optionVo!!.optionValue.isNullOrEmpty()) {
            ci_9.setValue(optionVo!!.optionValue + getString(R.string.minute_unit))
            SharedPrefs.putString("show_all_food_contain_invalid_food_menu_time",
                    optionVo?.optionValue)
        } else {
            ci_9.setValue("30" + getString(R.string.minute_unit))
            SharedPrefs.putString("show_all_food_contain_invalid_food_menu_time", "30")
        }
    }


    /**
     * When no record exists yet, it creates one whose optionId is the reply text, so a later
     * saveDisplayTime takes the update path.
     */
    private fun updateOptionFromDisplay(msg: String?) {
        if (optionVo == null) {
            optionVo = NewOptionVo()
            optionVo?.optionId = msg
        }
        // Copies the minutes shown in ci_9 into optionVo and SharedPrefs, stripping the suffix the
        // same way as showMinutePicker. Text of two characters or fewer leaves both untouched.
        var time = ci_9.getValue()
        if (time.length > 2) {
            time = time.substring(0, time.length - 2)
            optionVo?.optionValue = time
            SharedPrefs.putString("show_all_food_contain_invalid_food_menu_time",     optionVo?.optionValue)
        }
    }
}
