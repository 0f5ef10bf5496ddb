/*
 * Builds the device settings screen, which holds printer management, a payment device entry,
 * kitchen voice toggles, an order printing toggle and a print device binding. On each resume, four
 * server options are fetched. Each one is cached in a NewOptionVo field and mirrored into a view's
 * selected state and into SharedPrefs. Tapping a toggle flips that view's selection and sends an
 * OptionRequest: it updates through loadOptionText when the cached option has an optionId, and
 * creates through loadOption otherwise. After a save, the presenter answers through
 * showOptionValue or showOptionError, and a missing cache entry is then filled in with the
 * returned id, so later taps take the update path.
 */
package com.braranor.umebiz.ui.setting

import android.view.View
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.OptionRequest
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.view.OptionPresenter
import com.braranor.umebiz.view.OptionView
import com.braranor.usercenter.ui.activity.EditBannerImgActivity
import kotlinx.android.synthetic.main.activity_setting_device.*
import org.jetbrains.anko.startActivity

/**
 * 打印机与终端号设置，语音播报设置
 */
class SettingDeviceActivity : BaseMvpActivity<OptionPresenter>(), OptionView {

    /**
     * These stay null until showOption or showSaveResult fills them, and a null field or a null
     * optionId sends the next save down the create path.
     */
    private var printDeviceOption: NewOptionVo? = null       // 打印机选项
    private var kitchenSoundOption: NewOptionVo? = null      // 语音播报选项
    private var kitchenSoundTimeOption: NewOptionVo? = null  // 语音播报时间消息选项
    private var orderOfDishesOption: NewOptionVo? = null     // 是否打印单据

    override val layoutId: Int get() = R.layout.activity_setting_device

    /**
     * Wires only the header and click handlers, while initView sets labels and starting states.
     */
    override fun initData() {
        initTopBar(rlHeaderMenu)
        initListeners()
    }

    override fun initView() {

        tvTitlePad.text = getString(R.string.menu_setting_device)
        ci_1.setName(R.string.printer_manage)

        // Only the label is chosen here, and the same "N5" check in the ci_2 click handler picks
        // which screen opens, so the two checks should stay in step.
        if (BaseApplication.context.model == "N5") {
            ci_2.setName(R.string.pay_ip)
        } else {
            ci_2.setName(R.string.blue_pay_ip)
        }

        tvDeviceTitle.text = getString(R.string.setting_to_printer_phone)

        // Starting states come from the last values stored in SharedPrefs, so the screen shows
        // something before the fetches from onResume answer, and showOption later overwrites them.
        iv_open_kitchen_sound.isSelected = SharedPrefs.getBoolean("open_kitchen_sound")
        iv_open_kitchen_sound_time.isSelected = SharedPrefs.getBoolean("open_kitchen_sound_time")
        // The time toggle row is visible only while kitchen sound is enabled, and this rule is
        // repeated in the click handler and in showOption.
        view_open_kitchen_sound_time.visibility  = if(iv_open_kitchen_sound.isSelected) View.VISIBLE else View.GONE


        // The banner row is hidden when the stored banner value is "-1".
        if ("-1" == SharedPrefs.getString("SP_BANNER_IMG")) {
            ciBannerImg.visibility = View.GONE
        }

    }

    private fun initListeners() {
        ivBackImg.setOnClickAction {
            finish()
        }

        ci_1.setOnClickAction {
            // Without the permission the tap does nothing and shows no message.
            if (CommonUtils.hasPermission("FNB_PRINT")) {
                startActivity<ManagePrinterActivity>()
            }
        }

        ci_2.setOnClickAction {
            if (CommonUtils.hasPermission("FNB_ADVANCE_SETTING")) {
                if (BaseApplication.context.model == "N5") {
                    // This passes a title extra and a data extra of 5 to the target screen.
                    startActivity<ManageOtherActivity>("title" to getString(R.string.pay_ip) , "data" to 5)
                } else {
                    startActivity<BlueDeviceActivity>()
                }
            }
        }

        view_open_kitchen_sound.setOnClickAction {
            // The selection is flipped before saving, because the saved value and showSaveResult
            // both read this new selection state.
            iv_open_kitchen_sound.isSelected = !iv_open_kitchen_sound.isSelected
            setKitchenSound(if(iv_open_kitchen_sound.isSelected) "1" else "0")
            view_open_kitchen_sound_time.visibility  = if(iv_open_kitchen_sound.isSelected) View.VISIBLE else View.GONE
        }


        view_open_kitchen_sound_time.setOnClickAction {
            iv_open_kitchen_sound_time.isSelected = !iv_open_kitchen_sound_time.isSelected
            setKitchenSoundTime(if(iv_open_kitchen_sound_time.isSelected) "1" else "0")
        }

        view_order_of_dishes.setOnClickAction {
            iv_order_of_dishes.isSelected = !iv_order_of_dishes.isSelected
            setOrderOfDishes(if(iv_order_of_dishes.isSelected) "1" else "0")

        }

        // This alternates the binding: when isTableMode is true it saves an empty value, and
        // otherwise it saves `sn`. isTableMode changes only when the save answers, in
        // showSaveResult, so the next tap sees the new mode.
        view_content.setOnClickAction {
            if (BaseApplication.context.isTableMode) {
                setPrintDevice("")
            } else {
                setPrintDevice(BaseApplication.context.sn)
            }
        }

        ci_to_auto_check.setOnClickAction {
            startActivity<CheckSelfActivity>()
        }

        ciBannerImg.setOnClickAction {
            startActivity<EditBannerImgActivity>()
        }

    }


    override fun onResume() {
        super.onResume()
        // All four requests go out together, and each answer is matched by its type in showOption,
        // so the order in which they arrive does not matter.
        fetchOption("print_device")
        fetchOption("open_kitchen_sound")
        fetchOption("open_kitchen_sound_time")
        fetchOption("open_print_order_of_dishes")
    }

    private fun fetchOption(type: String) {
        // The request carries only optionType, and the presenter reports back with that same type.
        val optionRequest = OptionRequest()
        optionRequest.optionType = type
        mPresenter.loadOptionByMap(optionRequest )
    }


    /**
     * The cached value is changed before the request, so the local copy already holds the new
     * value while the save is in flight.
     */
    private fun setPrintDevice(value:String?) {
        if(printDeviceOption != null) {
            printDeviceOption?.optionValue = value
        }
        // cb becomes selected only when `sn` equals the value being saved.
        cb.isSelected = BaseApplication.context.sn == value

        val optionRequest = OptionRequest()
        optionRequest.optionValue = value
        optionRequest.braId = SharedPrefs.getString("KEY_BRA_ID")
        optionRequest.optionType = "print_device"

        // If a cached option has an optionId, the request updates the existing option. If it has
        // none, the request creates one, and showSaveResult records the id it returns.
        if (printDeviceOption != null && printDeviceOption?.optionId != null) {
            optionRequest.optionId = printDeviceOption?.optionId
            mPresenter.loadOptionText(optionRequest)
        }else {
            mPresenter.loadOption(optionRequest)
        }
    }

    //保存时间播报信息
    private fun setKitchenSoundTime(value:String) {
        if(kitchenSoundTimeOption != null) {
            kitchenSoundTimeOption?.optionValue = value
        }
        val optionRequest = OptionRequest()
        optionRequest.optionValue = value
        optionRequest.braId = SharedPrefs.getString("KEY_BRA_ID")
        optionRequest.optionType = "open_kitchen_sound_time"
        if (kitchenSoundTimeOption != null && kitchenSoundTimeOption?.optionId != null) {
            optionRequest.optionId = kitchenSoundTimeOption?.optionId
            mPresenter.loadOptionText(optionRequest)
        }else {
            mPresenter.loadOption(optionRequest)
        }
    }


    //保存是否打印单据
    private fun setOrderOfDishes(value:String) {
        if(orderOfDishesOption != null) {
            orderOfDishesOption?.optionValue = value
        }
        val optionRequest = OptionRequest()
        optionRequest.optionValue = value
        optionRequest.braId = SharedPrefs.getString("KEY_BRA_ID")
        optionRequest.optionType = "open_print_order_of_dishes"
        if (orderOfDishesOption != null && orderOfDishesOption?.optionId != null) {
            optionRequest.optionId = orderOfDishesOption?.optionId
            mPresenter.loadOptionText(optionRequest)
        }else {
            mPresenter.loadOption(optionRequest)
        }
    }


    //保存语音播报信息
    private fun setKitchenSound(value:String) {
        if(kitchenSoundOption != null) {
            kitchenSoundOption?.optionValue = value
        }
        val optionRequest = OptionRequest()
        optionRequest.optionValue = value
        optionRequest.braId = SharedPrefs.getString("KEY_BRA_ID")
        optionRequest.optionType = "open_kitchen_sound"
        if (kitchenSoundOption != null && kitchenSoundOption?.optionId != null) {
            optionRequest.optionId = kitchenSoundOption?.optionId
            mPresenter.loadOptionText(optionRequest)
        }else {
            mPresenter.loadOption(optionRequest)
        }
    }

    override fun initPresenter() {
        // Injection has to run before mPresenter is used, and setting mPresenter.view routes the
        // presenter's callbacks to this activity.
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build().inject(this)
        mPresenter.view = this
    }

    override fun showOption(type: String, bean: NewOptionVo) {
        var isChecked:Boolean
        when (type) {
            "print_device" -> {
                this.printDeviceOption = bean
                // isTableMode is set from whether the server's value equals `sn`, so it follows
                // the server on every resume.
                cb.isSelected = BaseApplication.context.sn == bean.optionValue
                BaseApplication.context.isTableMode = cb.isSelected
            }
            "open_print_order_of_dishes" -> {
                orderOfDishesOption = bean
                // For example, an optionValue of "1" gives true, while "0", null or empty gives
                // false, and the result is written to both the view and SharedPrefs.
                isChecked = !bean.optionValue.isNullOrEmpty() && ("1" == orderOfDishesOption?.optionValue)
                iv_order_of_dishes.isSelected = isChecked
                SharedPrefs.putBoolean("open_print_order_of_dishes", isChecked)
            }
            "open_kitchen_sound" -> {
                kitchenSoundOption = bean
                isChecked = !bean.optionValue.isNullOrEmpty() && ("1" == kitchenSoundOption?.optionValue)
                iv_open_kitchen_sound.isSelected =  isChecked
                SharedPrefs.putBoolean("open_kitchen_sound", isChecked)
                // The time row is shown or hidden again here, because the server value can differ
                // from the state stored in SharedPrefs.
                view_open_kitchen_sound_time.visibility = if (iv_open_kitchen_sound.isSelected) View.VISIBLE else View.GONE
            }
            "open_kitchen_sound_time" -> {
                kitchenSoundTimeOption = bean
                isChecked = !bean.optionValue.isNullOrEmpty() && ("1" == kitchenSoundTimeOption?.optionValue)
                iv_open_kitchen_sound_time.isSelected =  isChecked
                SharedPrefs.putBoolean("open_kitchen_sound_time", isChecked)
            }
        }
    }

    /**
     * The returned string is passed on as an optionId.
     */
    override fun showOptionValue(type: String, data: String) {
        showSaveResult(type,data)
    }

    override fun showOptionError(type: String, data: String) {
        showSaveResult(type,data)
    }

    /**
     * For a type with no cached option, this creates a NewOptionVo holding the returned id, so the
     * next toggle updates that option instead of creating another. The cached value and
     * SharedPrefs are then set from the view's current selection.
     */
    private fun showSaveResult(type: String, optionId: String) {
        Toast.makeText(this@SettingDeviceActivity, R.string.modify_success, Toast.LENGTH_SHORT).show()
        when (type) {
            "print_device" -> {
                if (printDeviceOption == null) {
                    printDeviceOption = NewOptionVo()
                    printDeviceOption?.optionId = optionId
                }
                // The mode is read from cb, which setPrintDevice set before the request was sent.
                BaseApplication.context.isTableMode = cb.isSelected
            }
            "open_print_order_of_dishes" -> {
                if (orderOfDishesOption == null) {
                    orderOfDishesOption = NewOptionVo()
                    orderOfDishesOption?.optionId = optionId
                }
                // The cache is rebuilt from the view, because a NewOptionVo created just above has
                // no value yet.
                orderOfDishesOption?.optionValue = if (iv_order_of_dishes.isSelected) "1" else "0"
                SharedPrefs.putBoolean("open_print_order_of_dishes", iv_order_of_dishes.isSelected)
            }
            "open_kitchen_sound" -> {
                if (kitchenSoundOption == null) {
                    kitchenSoundOption = NewOptionVo()
                    kitchenSoundOption?.optionId = optionId
                }
                kitchenSoundOption?.optionValue = if (iv_open_kitchen_sound.isSelected) "1" else "0" 
                SharedPrefs.putBoolean("open_kitchen_sound", iv_open_kitchen_sound.isSelected)
            }
            "open_kitchen_sound_time" -> {
                if (kitchenSoundTimeOption == null) {
                    kitchenSoundTimeOption = NewOptionVo()
                    kitchenSoundTimeOption?.optionId = optionId
                }
                kitchenSoundTimeOption?.optionValue = if (iv_open_kitchen_sound_time.isSelected) "1" else "0" 
                SharedPrefs.putBoolean("open_kitchen_sound_time", iv_open_kitchen_sound_time.isSelected)
            }
        }
    }
}
