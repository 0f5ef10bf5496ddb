/*
 * Settings screen where a branch operator views and changes shop options. Each change goes to the
 * server through BespeakPresenter and is mirrored in SharedPrefs and in fields of
 * BaseApplication.context. On every onResume the presenter reloads reservation times, options and
 * a reserve count. showOptions first writes the loaded options into SharedPrefs and then rebuilds
 * the checkboxes, labels and row visibility from those prefs. Most click handlers flip a checkbox
 * before sending its new state through saveOption, so onOptionModified can read the checkbox as
 * the value just saved; reservation intervals go through saveReserveTime instead.
 */
package com.braranor.umebiz.ui.setting

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.event.SwitchOperateModelEvent
import com.braranor.baselibrary.data.protocol.PostBespeaktimeRequest
import com.braranor.baselibrary.data.protocol.ReserveTimeBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.ChooseNumberDialog
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.SimpleChooseDialog2
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.OptionRequest
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.BespeakPresenter
import com.braranor.umebiz.view.ReserveView
import com.braranor.usercenter.ui.activity.SetAcceptOrderTimeActivity
import kotlinx.android.synthetic.main.activity_setting_system.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 系统选项
 */
class SettingSystemActivity : BaseMvpActivity<BespeakPresenter>(), ReserveView {

    /**
     * Reservation bean of bespeakType 1 taken from showReserveTimes. It stays null until that load
     * arrives, and while it is null showReserveMinuteDialog only shows a toast; saveReserveTime
     * updates it in place after each change.
     */
    private var reserveTime: ReserveTimeBean? = null
    /**
     * Count delivered to showReserveCount after the loadReserveCount call in onResume. The
     * takeaway cash-pay dialog prints it in its message, and its confirm turns the option on only
     * when the count is above 0.
     */
    private var payPlaceCount = 0

    private var payPlaceDialog: SimpleChooseDialog2? = null /*来客取现*/
    private var promptCountDialog: SimpleChooseDialog2? = null /*提示次数*/

    private var scanTypeDialog: SimpleChooseDialog2? = null /*扫码设备*/
    private var cardTypeDialog: SimpleChooseDialog2? = null /*收款设备*/

    /**
     * Tells the shared reserve-minute dialog which interval a choice replaces: true for the first
     * interval, false for the following ones. Each click handler sets it right before showing the
     * dialog, and the listener reads it when an item is chosen.
     */
    private var isFirstMinuteMode: Boolean = false
    /**
     * Built once as "1".."60", so index i stands for i + 1 minutes.
     */
    private var reserveMinuteOptions: MutableList<String>? = null
    private var reserveMinuteDialog: ChooseNumberDialog? = null /*预约时段间隔*/
    private var takeawayIntervalDialog: ChooseNumberDialog? = null /*外卖天数配置*/
    /**
     * Selected pay-place item: 0 is the cash-table entry and 1 the user-table entry. showOptions
     * sets it from the come_receive_cash pref, and showPayPlaceDialog sends it to the server as
     * "0" or "1".
     */
    private var payPlaceIndex: Int = 0

    override val layoutId: Int get() {
        return R.layout.activity_setting_system
    }

    /**
     * The inject call fills mPresenter, which every load and save call in this class uses, and the
     * next line hands this activity to the presenter as its ReserveView. It must run before any of
     * those calls.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder().baseModule(activityComponent).appModule(RetailServiceModule())
            .build().inject(this)
        mPresenter.view = this
    }

    override fun initData() {
        super.initData()
        // Reads the same "title" extra that this screen passes when it starts
        // CustomizePayTypeListActivity and SettingDecimalActivity.
        tvTitlePad.text = intent.getStringExtra("title")
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        // Seeds the eat-first checkbox from the application context so it shows a state before
        // options load; showOptions later overwrites it from the is_first_eat pref.
        cb_eat_first.setSelected(BaseApplication.context.isFirstEat)

        llInternalUseView.setVisibility(View.GONE)

        ci_1.setName(R.string.shop_open_time)

        ci_customize_pay_type.setName(R.string.customize_pay_type)
        ci_customize_pay_type.setLineVisible(false)

        ci_qrcode_scan_type.setName(R.string.scan_type_choose)
        ci_pay_card_type.setName(R.string.pay_card_k206)
        // Starting labels only: showOptions replaces both device labels with the ones matching
        // default_card_type and default_scan_type.
        ci_pay_card_type.setValue(getString(R.string.qrcode_card_type_k206))
        ci_qrcode_scan_type.setLineVisible(false)
        ci_qrcode_scan_type.setValue(getString(R.string.qrcode_scan_type_n5))

        ci_first_time_minute.setName(R.string.reserve_first_time_minute)
        ci_next_time_minute.setName(R.string.reserve_next_time_minute)

        ci_deal_decimal.setName(R.string.decimal_deal)

        ci_takeaway_interval_day.setName(R.string.takeaway_interval_day_tip)

        view_pay_place.setName(R.string.pay_place)

        // The beep flag defaults to true. When it is on, only the prompt-time row shows; the
        // prompt-count row is hidden in both branches here and in setBeepConfirm.
        iv_onfirmed_order_state.setSelected(SharedPrefs.getBoolean("DEFAUL_CNFIRMEDORDER_BEEP", true))
        if (iv_onfirmed_order_state.isSelected()) {
            ci_onfirmed_order_prompt_time.setVisibility(View.VISIBLE)
            ci_onfirmed_order_prompt_count.setVisibility(View.GONE)
        } else {
            ci_onfirmed_order_prompt_time.setVisibility(View.GONE)
            ci_onfirmed_order_prompt_count.setVisibility(View.GONE)
        }

        ci_onfirmed_order_prompt_time.setName(R.string.to_be_confirmed_order_prompt_tip1)
        ci_onfirmed_order_prompt_count.setName(R.string.to_be_confirmed_order_prompt_tip4)

        // On first use, with no stored prompt time, the default "3" is written to prefs so that
        // later reads find a value.
        val promptTime: String = SharedPrefs.getString("ONFIRMED_ORDER_PROMPT_TIME")
        if (!TextUtils.isEmpty(promptTime)) {
            ci_onfirmed_order_prompt_time.setValue(promptTime)
        } else {
            SharedPrefs.putString("ONFIRMED_ORDER_PROMPT_TIME", "3")
            ci_onfirmed_order_prompt_time.setValue("3")
        }

        // The stored prompt count defaults to 1 and is shown as text.
        val promptCount: Int = SharedPrefs.getInt("ONFIRMED_ORDER_PROMPT_COUNT", 1)
        ci_onfirmed_order_prompt_count.setValue(promptCount.toString())

        // Listeners are attached after the views have their names and values.
        initClickListeners()
    }

    private fun initClickListeners() {
        ivBackImg.setOnClickAction { finish() }
        /*堂食优先*/view_eat_first.setOnClickAction {
        // Turning eat-first on while SP_IS_FREE_PACKAGE is true only shows a warning dialog; the
        // checkbox stays off and nothing is sent. Turning it off is never blocked.
        if (!cb_eat_first.isSelected() && SharedPrefs.getBoolean("SP_IS_FREE_PACKAGE", false)) {
            CommonDialog.Builder(this, 1)
                .setTitle(getString(R.string.package_warn_title))
                .setMessage(getString(R.string.package_warn_msg))
                .setHideCancel(true)
                .create().show()
        } else {
            // The checkbox is flipped first, because onOptionModified for is_first_eat reads
            // cb_eat_first to decide what to persist and broadcast.
            cb_eat_first.setSelected(!cb_eat_first.isSelected())
            llInternalUseView.setVisibility(View.GONE)
            setIsFirstEat(cb_eat_first.isSelected())
        }
    }
        rl_includes_service_charge.setOnClickAction {
            val contentString: String
            // The message depends on the current state, so the user is told which way the switch
            // will go. Only the confirm button flips the state and sends open_service_discount;
            // cancelling leaves both unchanged.
            contentString = if (iv_offer_includes_service_charge_state.isSelected()) {
                getString(R.string.offer_includes_service_charge_tip_2)
            } else {
                getString(R.string.offer_includes_service_charge_tip_1)
            }
            CommonDialog.Builder(this, 1)
                .setTitle(getString(R.string.wxts_lable))
                .setMessage(contentString)
                .setConfirmListener { iv_offer_includes_service_charge_state.setSelected(!iv_offer_includes_service_charge_state.isSelected()); setOpenServiceDiscount(iv_offer_includes_service_charge_state.isSelected()) }
                .create().show()
        }
        /*堂食自助买单*/view_eat_at_room_pay_self.setOnClickAction {
            cb_eat_at_room_pay_self.setSelected(!cb_eat_at_room_pay_self.isSelected())
            setPayBySelf(cb_eat_at_room_pay_self.isSelected())
        }
        /*外卖*/view_bring_out.setOnClickAction {
            cb_bring_out.setSelected(!cb_bring_out.isSelected())
            // Turning takeaway on shows the cash-to-pay row and the auto-accept row together;
            // turning it off hides both. The checkbox is flipped before setTogo sends the new
            // value.
            view_h5_can_use_cash_to_pay2.setVisibility(if (cb_bring_out.isSelected()) View.VISIBLE else View.GONE)
            viewH5CanUseCashAuto.setVisibility(if (cb_bring_out.isSelected()) View.VISIBLE else View.GONE)
            setTogo(cb_bring_out.isSelected())
        }
        /*外卖预约*/view_reserve_bring_out.setOnClickAction {
            cb_reserve_bring_out.setSelected(!cb_reserve_bring_out.isSelected())
            setTogoBespeak(cb_reserve_bring_out.isSelected())
        }
        /*营业时间*/ci_1.setOnClickAction {
            // The business-hours entry opens SetAcceptOrderTimeActivity only while the takeaway
            // reservation checkbox is selected; otherwise it shows a toast.
            if (!cb_reserve_bring_out.isSelected()) {
                val toast: Toast = Toast.makeText(
                    this,
                    R.string.please_open_take_away_first,
                    Toast.LENGTH_SHORT
                )
                toast.show()
            } else {
                /*跳转到接单时间设置界面*/startActivity<SetAcceptOrderTimeActivity>()
            }
        }
        /*来客取现*/view_pay_place.setOnClickAction { showPayPlaceDialog() }
        /*堂食打印订单*/view_print_cash_order_by_self.setOnClickAction {
            cb_print_cash_order_by_self.setSelected(!cb_print_cash_order_by_self.isSelected())
            setPrintOrderBySelf(cb_print_cash_order_by_self.isSelected())
        }
        /*外卖可以用现金付款*/view_h5_can_use_cash_to_pay2.setOnClickAction {
            cb_h5_can_use_cash_to_pay2.setSelected(!cb_h5_can_use_cash_to_pay2.isSelected())
            if (cb_h5_can_use_cash_to_pay2.isSelected()) {
                viewH5CanUseCashAuto.setVisibility(View.VISIBLE)
            } else {
                viewH5CanUseCashAuto.setVisibility(View.GONE)
            }
            setBringOutCanUseCashToPay(cb_h5_can_use_cash_to_pay2.isSelected())
        }
        /*不需要桌号*/view_no_need_mark_no.setOnClickAction {
            cb_view_no_need_mark_no.setSelected(!cb_view_no_need_mark_no.isSelected())
            setOpenOrderMenuNumber(cb_view_no_need_mark_no.isSelected())
        }
        /*人数控制*/view_people_number_control.setOnClickAction {
            cb_people_number_control.setSelected(!cb_people_number_control.isSelected())
            setPeopleNumberControl(cb_people_number_control.isSelected())
        }
        /*自定义支付方式*/ci_customize_pay_type.setOnClickAction {
            startActivity<CustomizePayTypeListActivity>(
                "title" to getString(R.string.customize_pay_type)
            )
        }
        /*扫码类型选择*/ci_qrcode_scan_type.setOnClickAction { showScanTypeChooser() }

        /*K206二维码类型*/ci_pay_card_type.setOnClickAction {
            // Logs the current brand, which holds the default_scan_type value, before the
            // card-type dialog checks it.
            LogUtils2.log("scan---->>>>>:" + BaseApplication.context.brand)
            showCardTypeDialog()
        }

        /*拆单打印*/view_chaidan_print.setOnClickAction {
            cb_view_chaidan_print.setSelected(!cb_view_chaidan_print.isSelected())
            setPrintKitchenOrderChange(cb_view_chaidan_print.isSelected())
        }
        /*h5可以下单，可以用现金或刷卡付款*/view_h5_can_use_cash_to_pay.setOnClickAction {
            cb_h5_can_use_cash_to_pay.setSelected(!cb_h5_can_use_cash_to_pay.isSelected())
            setH5CanUseCashToPay(cb_h5_can_use_cash_to_pay.isSelected())
        }
        /*第一次预约时段相隔时间*/ci_first_time_minute.setOnClickAction {
            // The mode must be set before showing, because the dialog is shared and its listener
            // reads the flag when an item is chosen.
            isFirstMinuteMode = true
            showReserveMinuteDialog()
        }
        /*之后预约时段相隔时间*/ci_next_time_minute.setOnClickAction {
            isFirstMinuteMode = false
            showReserveMinuteDialog()
        }
        /*打印退菜单*/view_print_kitchen_order_refund.setOnClickAction {
            cb_print_kitchen_order_refund.setSelected(!cb_print_kitchen_order_refund.isSelected())
            setPrintKitchenOrderRefund(cb_print_kitchen_order_refund.isSelected())
        }
        /*价格保留小数*/ci_deal_decimal.setOnClickAction {
            startActivity<SettingDecimalActivity>(
                "title" to getString(R.string.decimal_deal)
            )
        }
        /*预约单是否接单*/view_reserve_make_order.setOnClickAction { toggleReserveMakeOrder() }
        // The row and the checkbox share one handler, so a tap on either toggles the option once.
        cb_reserve_make_order.setOnClickAction { toggleReserveMakeOrder() }

        /*外卖现金支付*/viewBringOutCashPay.setOnClickAction {
            // Turning cash pay on needs confirmation in a dialog that prints payPlaceCount.
            // Turning it off takes effect at once and is sent without a dialog.
            if (!cbBringOutCashPay.isSelected()) {
                CommonDialog.Builder(this, 1)
                    .setTitle(getString(R.string.wxts_lable))
                    .setMessage(String.format(getString(R.string.warn_togo_cash), payPlaceCount))
                    .setConfirmListener {
                        // With a count of 0, confirming only shows a toast and leaves the option
                        // off.
                        if (payPlaceCount > 0) {
                            cbBringOutCashPay.setSelected(true)
                            setOpenTogoOrderCash(true)
                        } else {
                            val toast: Toast = Toast.makeText(
                                this,
                                R.string.cant_open_togo_cash,
                                Toast.LENGTH_SHORT
                            )
                            toast.show()
                        }
                    }
                    .create().show()
            } else {
                cbBringOutCashPay.setSelected(false)
                setOpenTogoOrderCash(false)
            }
        }

        /*外卖现金单自动接单*/viewBringOutCashAuto.setOnClickAction {
            // Flipped and sent at once. The row is only visible while takeaway cash pay is on; see
            // showOptions and onOptionModified.
            cbBringOutCashAuto.setSelected(!cbBringOutCashAuto.isSelected())
            setTogoCashOrderAutoAccept(cbBringOutCashAuto.isSelected())
        }
        /*外卖天数设置*/ci_takeaway_interval_day.setOnClickAction { showTakeawayIntervalDialog() }
        /*未确认订单提示*/rl_onfirmed_order_prompt.setOnClickAction {
            // Passes the current state; setBeepConfirm asks first and flips the state only on
            // confirm.
            setBeepConfirm(iv_onfirmed_order_state.isSelected())
        }
        /*未确认订单提示时间*/ci_onfirmed_order_prompt_time.setOnClickAction {
            // The confirm listener does not close the dialog itself, so an empty or out-of-range
            // entry leaves the dialog open for another try. An empty entry does nothing at all.
            CommonDialog.Builder(this, 3)
                .setTitle(getString(R.string.to_be_confirmed_order_prompt_tip1))
                .setNumberInput(true)
                .setHint(getString(R.string.to_be_confirmed_order_prompt_tip2))
                .setConfirmNoDismissListener { inputStr, dialog ->
                    if (!TextUtils.isEmpty(inputStr)) {
                        val mount: Int = inputStr!!.toInt()
                        // The accepted range is 1..10 inclusive. For example, "0" and "11" show
                        // the range toast, while "5" updates the label, is stored as a string and
                        // closes the dialog.
                        if (1 > mount || 10 < mount) {
                            val toast: Toast = Toast.makeText(
                                    this,
                                    getString(R.string.to_be_confirmed_order_prompt_tip3),
                                    Toast.LENGTH_SHORT
                                )
                            toast.show()
                        } else {
                            ci_onfirmed_order_prompt_time.setValue(inputStr)
                            // Stored only in local prefs; no server request is made for this
                            // value.
                            SharedPrefs.putString(
                                "ONFIRMED_ORDER_PROMPT_TIME",
                                inputStr
                            )
                            dialog.dismiss()
                        }
                    }
                }.create().show()
        }
        /*未确认订单提示次数*/ci_onfirmed_order_prompt_count.setOnClickAction {
            showPromptCountDialog()
        }
        /*外卖完成写提货码*/viewBringOutCashNeedCode.setOnClickAction {
            // Enabling the pickup-code option needs confirmation; disabling it is sent at once
            // without a dialog.
            if (!cbBringOutCashNeedCode.isSelected()) {
                CommonDialog.Builder(this, 2)
                    .setMessage(getString(R.string.warn_togo_cash1))
                    .setConfirmListener {
                        cbBringOutCashNeedCode.setSelected(true)
                        setOpenTogoOrderCashNeedCode(true)
                    }
                    .create().show()
            } else {
                cbBringOutCashNeedCode.setSelected(false)
                setOpenTogoOrderCashNeedCode(false)
            }
        }
        /*线上未确认订单自动接受*/viewH5CanUseCashAuto.setOnClickAction {
            // Sent under unConfirm_order_cash_card_auto_accept. showOptions restores the checkbox
            // from the pref of the same name.
            cbH5CanUseCashAuto.setSelected(!cbH5CanUseCashAuto.isSelected())
            setUnConfirmOrderCashCardAutoAccept(cbH5CanUseCashAuto.isSelected())
        }
        rlInternalUseConfirmOrderView.setOnClickAction {
            // Flip first: onOptionModified reads ivInternalUseConfirmOrder to store the pref and
            // set keyboardVisible.
            ivInternalUseConfirmOrder.setSelected(!ivInternalUseConfirmOrder.isSelected())
            setInternalUseConfirmOrder(ivInternalUseConfirmOrder.isSelected())
        }
        rlInternalUsePayView.setOnClickAction {
            // Flip first: onOptionModified reads ivInternalUsePay to store the pref and set
            // sessionStarted.
            ivInternalUsePay.setSelected(!ivInternalUsePay.isSelected())
            setInternalUsePay(ivInternalUsePay.isSelected())
        }
    }

    // The internal use options are stored inverted on the server
    private fun setInternalUseConfirmOrder(checked: Boolean) {
        // A checked box sends "0" and an unchecked one sends "1". showOptions reverses this by
        // storing a received "1" as false.
        saveBooleanOption(!checked, "internal_use_confirm_order")
    }

    private fun setInternalUsePay(checked: Boolean) {
        saveBooleanOption(!checked, "internal_use_pay")
    }

    /**
     * Stored counts 1..5 map to dialog indexes 0..4. The dialog and its listener are created once
     * and reused on later taps.
     */
    private fun showPromptCountDialog() {
        if (promptCountDialog == null) {
            promptCountDialog = SimpleChooseDialog2(
                this,
                SharedPrefs.getInt("ONFIRMED_ORDER_PROMPT_COUNT", 1) - 1
            )
            val items: MutableList<String> = ArrayList()
            items.add("1")
            items.add("2")
            items.add("3")
            items.add("4")
            items.add("5")
            promptCountDialog?.setItems(items)
            promptCountDialog?.setTitle(getString(R.string.to_be_confirmed_order_prompt_tip4))
            promptCountDialog?.setListener(object : SimpleChooseDialog2.OnItemChosenListener {
                override fun onItemChosen( index: Int, text: String) {
                    ci_onfirmed_order_prompt_count.setValue(text)
                    // Choosing index 2 (text "3") stores 3. The count is kept only in local prefs.
                    SharedPrefs.putInt("ONFIRMED_ORDER_PROMPT_COUNT",index + 1)
                }
            })
        }
        // Re-synced on every call, because the constructor index applies only to the first
        // creation.
        promptCountDialog?.setSelectedIndex(
            SharedPrefs.getInt("ONFIRMED_ORDER_PROMPT_COUNT", 1) - 1
        )
        // Calls show only when the dialog is not already on screen, so repeated taps do not show
        // it twice.
        val showing: Boolean? = promptCountDialog?.isShowing()
        if (!showing!!) {
            promptCountDialog?.show()
        }
    }

    /**
     * `checked` is the state before the change. True asks whether to close the beep and false asks
     * whether to open it; the dialog's confirm performs the flip.
     */
    private fun setBeepConfirm(checked: Boolean) {
        CommonDialog.Builder(this, 1)
            .setTitle(getString(R.string.kind_reminder_tip))
            .setMessage(if (checked) getString(R.string.sure_close_tip) else getString(R.string.sure_open_tip))
            .setConfirmListener {
                iv_onfirmed_order_state.setSelected(!iv_onfirmed_order_state.isSelected())
                // Stores the inverse of the state at the time the dialog opened, which matches the
                // flipped view on the line above.
                SharedPrefs.putBoolean("DEFAUL_CNFIRMEDORDER_BEEP", !checked)
                if (checked) {
                    ci_onfirmed_order_prompt_time.setVisibility(View.GONE)
                } else {
                    ci_onfirmed_order_prompt_time.setVisibility(View.VISIBLE)
                }
                // The prompt-count row stays hidden whichever way the beep is switched.
                ci_onfirmed_order_prompt_count.setVisibility(View.GONE)
            }
            .create().show()
    }

    /**
     * Offers takeaway day counts "1" to "7". The dialog and its listener are built on the first
     * call and reused on later calls.
     */
    private fun showTakeawayIntervalDialog() {
        val takeawayIntervalOptions: MutableList<String> = ArrayList()
        for (i in 1..7) {
            takeawayIntervalOptions.add(i.toString())
        }
        if (takeawayIntervalDialog == null) {
            takeawayIntervalDialog = ChooseNumberDialog(
                this,
                takeawayIntervalOptions,
                object : ChooseNumberDialog.OnNumberChosenListener {
                    override fun onItemChosen(position: Int, number: String) {
                        // For example, choosing "3" shows "3" followed by the day unit and sends
                        // optionValue "3" under togo_order_day. showOptions stores togo_order_day
                        // as a string.
                        ci_takeaway_interval_day.setValue(number + getString(R.string.day_unit))

                        var request: OptionRequest = OptionRequest();
                        request.optionType = "togo_order_day"
                        request.braId = SharedPrefs.getString("KEY_BRA_ID")
                        request.optionValue = number + ""
                        mPresenter.addReserve(request);
                    }

                    // Nothing happens on an empty click, and no value is sent.
                    override fun onEmptyClicked() {

                    }
                });
            takeawayIntervalDialog?.setTitle(getString(R.string.takeaway_interval_day_tip))
        }
        // Calls show only when the dialog is not already showing.
        val showing: Boolean? = takeawayIntervalDialog?.isShowing()
        if (!showing!!) {
            takeawayIntervalDialog?.show()
        }
    }

    /*外卖现金支付*/
    private fun setOpenTogoOrderCash(checked: Boolean) {
        saveBooleanOption(checked, "open_togo_order_cash")
    }
    /*外卖完成写提货码*/
    private fun setOpenTogoOrderCashNeedCode(checked: Boolean) {
        saveBooleanOption(checked, "open_togo_order_cash_need_code")
    }
    /*外卖现金单自动接单*/
    private fun setTogoCashOrderAutoAccept(checked: Boolean) {
        saveBooleanOption(checked, "togo_cash_order_auto_accept")
    }
    /*线上未确认订单自动接受*/
    private fun setUnConfirmOrderCashCardAutoAccept(checked: Boolean) {
        saveBooleanOption(checked, "unConfirm_order_cash_card_auto_accept")
    }
    /*人数控制*/
    private fun setPeopleNumberControl(checked: Boolean) {
        saveBooleanOption(checked, "people_number_control")
    }
    /*不需要桌号*/
    private fun setOpenOrderMenuNumber(checked: Boolean) {
        saveBooleanOption(checked, "open_order_menu_number")
    }
    /*拆單打印*/
    private fun setPrintKitchenOrderChange(checked: Boolean) {
        saveBooleanOption(checked, "cb_print_kitchen_order_change")
    }
    /*h5可以下单，可以用现金或刷卡付款*/
    private fun setH5CanUseCashToPay(checked: Boolean) {
        saveBooleanOption(checked, "h5_can_use_cash_to_pay")
    }
    /*外卖可以用现金付款*/
    private fun setBringOutCanUseCashToPay(checked: Boolean) {
        saveBooleanOption(checked, "bring_out_can_use_cash_to_pay")
    }
    /*打印退菜单*/
    private fun setPrintKitchenOrderRefund(checked: Boolean) {
        saveBooleanOption(checked, "is_print_kitchen_order_refund")
    }
    /*预约单是否接单*/
    private fun setReserveMakeOrder(checked: Boolean) {
        saveBooleanOption(checked, "reserve_make_order")
    }
    /*堂食打印订单*/
    private fun setPrintOrderBySelf(checked: Boolean) {
        saveBooleanOption(checked, "print_order_by_self")
    }
    /*开通服务费优惠*/
    private fun setOpenServiceDiscount(checked: Boolean) {
        saveBooleanOption(checked, "open_service_discount")
    }
    /*设置是否堂食优先*/
    private fun setIsFirstEat(checked: Boolean) {
        saveBooleanOption(checked, "is_first_eat")
    }
    /*设置堂食自助买单*/
    private fun setPayBySelf(checked: Boolean) {
        saveBooleanOption(checked, "pay_by_self")
    }
    /*设置外卖 */
    private fun setTogo(checked: Boolean){
        saveBooleanOption(checked, "togo")
    }
    /*设置开启外卖预约*/
    private fun setTogoBespeak(checked: Boolean){
        saveBooleanOption(checked, "togo_bespeak")
    }
    /*设置默认扫码设备*/
    private fun setDefaultScanType(value: String) {
        saveOption(value, "default_scan_type")
    }

    /*设置默认收款设备*/
    private fun setDefaultCardType(value: String) {
        saveOption(value, "default_card_type")
    }

    /**
     * Maps true to "1" and false to "0". These are the only two values that showOptions turns back
     * into booleans.
     */
    private fun saveBooleanOption(checked: Boolean, type: String) {
        saveOption(if (checked) "1" else "0", type)
    }

    /**
     * Each option save sends a request with the branch id from KEY_BRA_ID. The saveReserve
     * callback passes the same request to onOptionModified, which reacts according to its
     * optionType.
     */
    private fun saveOption(value: String, type: String) {
        var request: OptionRequest = OptionRequest()
        request.optionType = type
        request.braId = SharedPrefs.getString("KEY_BRA_ID")
        request.optionValue = value
        mPresenter.addReserve(request)
    }

    /**
     * The preselected index comes from the current label: the K206 label gives 0, the N5 label
     * gives 1, and any other text falls back to 0.
     */
    private fun showCardTypeDialog() {
        val cardType: String = ci_pay_card_type.getValue()
        val k206: String = getString(R.string.qrcode_card_type_k206)
        val position: Int
        position = if (cardType.equals(k206)) 0 else if (cardType.equals(getString(R.string.qrcode_scan_type_n5))) 1 else 0
        if (cardTypeDialog == null) {
            // Built once. Item 0 is the K206 label and item 1 the N5 label, in the same order the
            // position above assumes.
            cardTypeDialog = SimpleChooseDialog2(this, position)
            val items: MutableList<String> = ArrayList()
            items.add(getString(R.string.qrcode_card_type_k206))
            items.add(getString(R.string.qrcode_scan_type_n5))
            cardTypeDialog?.setItems(items)
            cardTypeDialog?.setTitle(getString(R.string.choose_scan_type))
            cardTypeDialog?.setListener(object : SimpleChooseDialog2.OnItemChosenListener {
                override fun onItemChosen(position: Int, text: String) {
                    when (position) {
                        // While brand, the stored scan type, is "N5", item 0 is refused with a
                        // toast. The return skips both the save and the label update, so the label
                        // keeps its old value.
                        0 -> if (BaseApplication.context.brand == "N5") {
                            Toast.makeText(this@SettingSystemActivity, R.string.select_scan_device_hint, Toast.LENGTH_SHORT).show()
                            return
                        } else {
                            // Sends the label text of the chosen item as the default_card_type
                            // value.
                            setDefaultCardType(getString(R.string.qrcode_card_type_k206))
                        }
                        1 -> setDefaultCardType(getString(R.string.qrcode_scan_type_n5))
                    }
                    // Reached only for accepted choices, so the label always matches the item that
                    // was sent.
                    ci_pay_card_type.setValue(text)
                }
            })
        }
        // Re-applies the position computed on this call, because the constructor index only counts
        // for the first creation.
        cardTypeDialog?.setSelectedIndex(position)
        val showing: Boolean? = cardTypeDialog?.isShowing()
        if (!showing!!) {
            cardTypeDialog?.show()
        }
    }


    private fun showScanTypeChooser() {

        var position = 0

        // The N5 item is offered only when model, the stored card type, is "N5". This shifts the
        // other items: with N5 the phone item is index 1 and USB is 2, without N5 they are 0 and
        // 1. Unknown labels fall back to 0.
        if (BaseApplication.context.model == "N5") {
            val scanType: String = ci_qrcode_scan_type.getValue()
            position =
                if (scanType.equals("N5")) 0 else if (scanType.equals(
                        getString(R.string.qrcode_scan_type_phone)
                    )
                ) 1
                else if (scanType.equals(getString(R.string.qrcode_scan_type_usb))) 2 else 0
        } else {
            val scanType: String = ci_qrcode_scan_type.getValue()
            position =
                if (scanType.equals(getString(R.string.qrcode_scan_type_phone))) 0 else if (scanType.equals(
                        getString(R.string.qrcode_scan_type_usb)
                    )
                ) 1 else 0
        }
        // The dialog is rebuilt on every call because its item list depends on the current model,
        // which onOptionModified can change. A reused dialog could list items that no longer match
        // the indexes below.
        if (scanTypeDialog != null) {
            scanTypeDialog!!.dismiss();
            scanTypeDialog = null;
        }
        if (scanTypeDialog == null) {
            scanTypeDialog = SimpleChooseDialog2(this, position)
            val items: MutableList<String> = ArrayList()
            if (BaseApplication.context.model == "N5") {
                items.add(getString(R.string.qrcode_scan_type_n5))
            }
            items.add(getString(R.string.qrcode_scan_type_phone))
            items.add(getString(R.string.qrcode_scan_type_usb))

            scanTypeDialog?.setItems(items)
            scanTypeDialog?.setTitle(getString(R.string.choose_scan_type))
            scanTypeDialog?.setListener(object : SimpleChooseDialog2.OnItemChosenListener {
                override fun onItemChosen(position: Int, text: String) {
                    ci_qrcode_scan_type.setValue(text)
                    // Indexes map to stored codes: with N5 they are 0 "N5", 1 "lens", 2 "sanGun";
                    // without it they are 0 "lens", 1 "sanGun". showOptions maps these codes back
                    // to labels.
                    if (BaseApplication.context.model == "N5") {
                        when (position) {
                            0 -> {
                                setDefaultScanType("N5")
                            }
                            1 -> {
                                setDefaultScanType("lens")
                            }
                            2 -> {
                                setDefaultScanType("sanGun")
                            }
                        }
                    } else {
                        when (position) {
                            0 -> {
                                setDefaultScanType("lens")
                            }
                            1 -> {
                                setDefaultScanType("sanGun")
                            }
                        }
                    }
                }
            })
        }
        scanTypeDialog?.setSelectedIndex(position)
        val showing: Boolean? = scanTypeDialog?.isShowing()
        if (!showing!!) {
            scanTypeDialog?.show()
        }
    }

    /**
     * Needs reserveTime loaded by showReserveTimes, because every save copies the other fields of
     * that bean.
     */
    private fun showReserveMinuteDialog() {
        if (reserveTime == null) {
            val toast: Toast =
                Toast.makeText(this, R.string.please_set_reserve_time_first, Toast.LENGTH_SHORT)
            toast.show()
        } else {
            if (reserveMinuteOptions == null) {
                reserveMinuteOptions = ArrayList()
                for (minute in 1..60) {
                    reserveMinuteOptions?.add(minute.toString())
                }
            }
            if (reserveMinuteDialog == null) {
                reserveMinuteDialog = ChooseNumberDialog(
                    this,
                    reserveMinuteOptions,
                    object : ChooseNumberDialog.OnNumberChosenListener {
                        override fun onItemChosen(position: Int, number: String) {
                            // Only the interval named by the mode is replaced. For example, in
                            // first mode index 29 sends firstMinute 30 together with the unchanged
                            // stepMinute and start and end times.
                            if (isFirstMinuteMode) {
                                saveReserveTime(
                                    reserveTime!!.startHour,
                                    reserveTime!!.startMinute,
                                    reserveTime!!.endHour,
                                    reserveTime!!.endMinute,
                                    position + 1,
                                    reserveTime!!.stepMinute
                                )
                                ci_first_time_minute.setValue(number + getString(R.string.minutes))
                            } else {
                                saveReserveTime(
                                    reserveTime!!.startHour,
                                    reserveTime!!.startMinute,
                                    reserveTime!!.endHour,
                                    reserveTime!!.endMinute,
                                    reserveTime!!.firstMinute,
                                    position + 1
                                )
                                ci_next_time_minute.setValue(number + getString(R.string.minutes))
                            }
                        }

                        override fun onEmptyClicked() {}
                    })
            }
            // Preselects the stored interval: firstMinute 15 selects index 14. Stored values
            // outside 1..60 select index 0, which is 1 minute.
            var selected = 0
            if (isFirstMinuteMode) {
                if (reserveMinuteDialog != null) {
                    if (reserveTime!!.firstMinute > 0 && reserveTime!!.firstMinute < 61) {
                        selected = reserveTime!!.firstMinute - 1
                    }
                    reserveMinuteDialog!!.setSelectedIndex(selected)
                }
                // The title is reset on every show because one dialog serves both modes.
                reserveMinuteDialog?.setTitle(getString(R.string.reserve_first_time_minute))
            } else {
                if (reserveMinuteDialog != null) {
                    if (reserveTime!!.stepMinute > 0 && reserveTime!!.stepMinute < 61) {
                        selected = reserveTime!!.stepMinute - 1
                    }
                    reserveMinuteDialog!!.setSelectedIndex(selected)
                }
                reserveMinuteDialog?.setTitle(getString(R.string.reserve_next_time_minute))
            }
            val showing: Boolean? = reserveMinuteDialog?.isShowing()
            if (!showing!!) {
                reserveMinuteDialog?.show()
            }
        }
    }

    /**
     * When eat-first is off, a tap on an unchecked box only shows a toast, while a tap on a
     * checked box still unchecks it. When eat-first is on, every tap toggles.
     */
    private fun toggleReserveMakeOrder() {
        // Without eat-first mode the option may only be switched off
        if (!cb_eat_first.isSelected() && !(!cb_eat_first.isSelected() && cb_reserve_make_order.isSelected())) {
            val toast: Toast =
                Toast.makeText(this, getString(R.string.this_function_only_support_eat_first), Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        (cb_reserve_make_order.setSelected(!cb_reserve_make_order.isSelected()))
        // The flip above runs before the save, so the value sent is the new checkbox state.
        setReserveMakeOrder(cb_reserve_make_order.isSelected())
    }

    /**
     * The two items map to indexes 0 and 1. The dialog is built once with the index current at
     * that moment; later calls re-sync it through setSelectedIndex.
     */
    private fun showPayPlaceDialog() {
        if (payPlaceDialog == null) {
            payPlaceDialog = SimpleChooseDialog2(this, payPlaceIndex)
            val items: MutableList<String> = ArrayList()
            items.add(getString(R.string.pay_in_cash_table))
            items.add(getString(R.string.pay_in_user_table))
            payPlaceDialog?.setItems(items)
            payPlaceDialog?.setTitle(getString(R.string.pay_place))
            payPlaceDialog?.setListener(object : SimpleChooseDialog2.OnItemChosenListener {
                override fun onItemChosen(
                    position: Int,
                    text: String
                ) {
                    LogUtils2.log("position:" + position.toString() + " ->txt:" + text)
                    view_pay_place.setValue(text)
                    payPlaceIndex = position
                    // Sends the index as a string, "0" or "1". showOptions reads come_receive_cash
                    // back as a boolean, where "1" selects the user-table item.
                    setComeReceiveCash(payPlaceIndex.toString())

                }
            })
        }
        payPlaceDialog?.setSelectedIndex(payPlaceIndex)
        val showing: Boolean? = payPlaceDialog?.isShowing()
        if (!showing!!) {
            payPlaceDialog?.show()
        }
    }

    /*来客取现*/
    private fun setComeReceiveCash(value: String) {
        saveOption(value, "come_receive_cash")
    }

    /*预约*/
    private fun saveReserveTime(
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
        firstMinute: Int,
        stepMinute: Int
    ) {
        // Parameters are copied into vars so that non-positive intervals can be replaced below.
        var firstMinute: Int = firstMinute
        var stepMinute: Int = stepMinute
        // Creates the bean if it is missing, then updates it in place, so the next dialog opening
        // preselects the new values.
        if (reserveTime == null) {
            reserveTime  = ReserveTimeBean()
        }
        reserveTime?.bespeakType = 1
        reserveTime?.startHour = startHour
        reserveTime?.startMinute = startMinute
        reserveTime?.endHour = endHour
        reserveTime?.endMinute = endMinute
        // A non-positive interval falls back to the bean's current value, or to 15 if that is also
        // non-positive. For example, firstMinute 0 with a stored 20 sends 20, and with a stored 0
        // sends 15.
        if (firstMinute <= 0) {
            firstMinute = if (reserveTime!!.firstMinute <= 0) 15 else reserveTime!!.firstMinute
        }
        if (stepMinute <= 0) {
            stepMinute = if (reserveTime!!.stepMinute <= 0) 15 else reserveTime!!.stepMinute
        }
        reserveTime!!.firstMinute = firstMinute
        reserveTime!!.stepMinute = stepMinute
        // Every field is sent as a string, with bespeakType fixed at 1, the same type
        // showReserveTimes filters for.
        val request: PostBespeaktimeRequest = PostBespeaktimeRequest()
        request.startHour = (startHour.toString())
        request.startMinute = (startMinute.toString())
        request.endHour = (endHour.toString())
        request.endMinute = (endMinute.toString())
        request.firstMinute = (firstMinute.toString())
        request.stepMinute = (stepMinute.toString())
        request.braId = (SharedPrefs.getString("KEY_BRA_ID"))
        request.bespeakType = (1)
        // Without a togoBespeakId, postBespeakTime is called. With one, the id is attached and
        // cancelBespeakTime is called on the same request.
        if (reserveTime?.togoBespeakId == null) {
            this.mPresenter.postBespeakTime(request)
        } else {
            request.togoBespeakId = (reserveTime!!.togoBespeakId)
            this.mPresenter.cancelBespeakTime(request)
        }
    }

    /**
     * Reloads every time the screen returns to the foreground, so changes made in screens started
     * from here, such as decimal or accept-time settings, are reflected.
     */
    override fun onResume() {
        super.onResume()
        this.mPresenter.loadReserveTimes()
        this.mPresenter.loadNewOptions()
        // This count call uses the SP_BARID pref, while option saves use KEY_BRA_ID; the result
        // arrives in showReserveCount.
        this.mPresenter.loadReserveCount(SharedPrefs.getString("SP_BARID"), "fnbqrcode")
    }

    override fun showReserveCount(count: Int) {
        // Only stores the count; it is read when the takeaway cash-pay dialog opens.
        payPlaceCount = count
    }

    /*系统选项*/
    override fun showOptions(options: MutableList<NewOptionVo>) {
        // Every option goes into SharedPrefs before any view is refreshed, because the rest of
        // this method reads the prefs and not the list.
        for (item: NewOptionVo in options) {
            if (item.optionType == null) {
                continue
            }
            // A null value becomes "" and is then stored as a string, since it is neither "0" nor
            // "1".
            if (item.optionValue == null) {
                item.optionValue = ""
            }
            val value: String = item.optionValue!!
            val key: String =  item.optionType!!
            // togo_order_day is always stored as a string, even when its value is "1", so
            // getString can later read it for the day label.
            if(key.equals("togo_order_day")){
                SharedPrefs.putString(key,value)
            }else if(key.equals("internal_use_confirm_order") || key.equals("internal_use_pay")){
                // Inverted: a received "1" becomes false, which undoes the inversion in
                // setInternalUseConfirmOrder and setInternalUsePay.
                if(value.equals("1")){
                    SharedPrefs.putBoolean(key,false)
                }else{
                    SharedPrefs.putBoolean(key,true)
                }
            } else if (!value.equals("1") && !value.equals("0")) {
                // Any other value that is not "0" or "1" is stored as a string, for example
                // default_scan_type "lens". "0" and "1" become booleans on the next line.
                SharedPrefs.putString(key, value)
            } else {
                SharedPrefs.putBoolean(key, value.equals("1"))
            }
        }
        // Copies pref values into application context fields under different names: brand takes
        // the scan type, model takes the card type, and the three boolean fields take the decimal,
        // table-number and service-discount flags.
        BaseApplication.context.brand = SharedPrefs.getString("default_scan_type")
        BaseApplication.context.model = SharedPrefs.getString("default_card_type")
        BaseApplication.context.isTableOrderEnabled = SharedPrefs.getBoolean("is_price_retain_decimal")
        BaseApplication.context.cardPayReady = SharedPrefs.getBoolean("open_order_menu_number")
        BaseApplication.context.demoMode = SharedPrefs.getBoolean("open_service_discount")
        iv_offer_includes_service_charge_state.setSelected(
            SharedPrefs.getBoolean("open_service_discount")
        )
        (cb_eat_first.setSelected(SharedPrefs.getBoolean("is_first_eat")))
        // The self-print and reserve-order rows are shown only in eat-first mode. The internal-use
        // checkboxes are only restored from prefs in that mode.
        if (cb_eat_first.isSelected()) {
            view_print_cash_order_by_self.setVisibility(View.VISIBLE)
            view_reserve_make_order.setVisibility(View.VISIBLE)
            ivInternalUseConfirmOrder.setSelected(SharedPrefs.getBoolean("internal_use_confirm_order"))
            ivInternalUsePay.setSelected(SharedPrefs.getBoolean("internal_use_pay"))
        } else {
            view_print_cash_order_by_self.setVisibility(View.GONE)
            view_reserve_make_order.setVisibility(View.GONE)
            llInternalUseView.setVisibility(View.GONE)
        }
        // The no-table-number row is hidden after every load, although its checkbox is still
        // restored below.
        view_no_need_mark_no.setVisibility(View.GONE)
        cb_print_cash_order_by_self.setSelected(SharedPrefs.getBoolean("print_order_by_self"))
        cb_view_no_need_mark_no.setSelected(SharedPrefs.getBoolean("open_order_menu_number"))
        cb_people_number_control.setSelected(SharedPrefs.getBoolean("people_number_control"))
        cb_h5_can_use_cash_to_pay2.setSelected(SharedPrefs.getBoolean("bring_out_can_use_cash_to_pay"))
        // A stored "1" for come_receive_cash selects index 1, the user-table item; anything else
        // selects index 0.
        if (SharedPrefs.getBoolean("come_receive_cash")) {
            payPlaceIndex = 1
            view_pay_place.setValue(getString(R.string.pay_in_user_table))
        } else {
            payPlaceIndex = 0
            view_pay_place.setValue(getString(R.string.pay_in_cash_table))
        }
        cb_eat_at_room_pay_self.setSelected(SharedPrefs.getBoolean("pay_by_self"))

        cbBringOutCashAuto.setSelected(SharedPrefs.getBoolean("togo_cash_order_auto_accept"))
        cbH5CanUseCashAuto.setSelected(SharedPrefs.getBoolean("unConfirm_order_cash_card_auto_accept"))
        cbBringOutCashNeedCode.setSelected(SharedPrefs.getBoolean("open_togo_order_cash_need_code"))

        cb_bring_out.setSelected(SharedPrefs.getBoolean("togo"))

        // The auto-accept row appears only when takeaway and takeaway cash-to-pay are both on.
        if(cb_bring_out.isSelected()){
            view_h5_can_use_cash_to_pay2.setVisibility(View.VISIBLE)
            if(cb_h5_can_use_cash_to_pay2.isSelected()){
                viewH5CanUseCashAuto.setVisibility(View.VISIBLE)
            }else{
                viewH5CanUseCashAuto.setVisibility(View.GONE)
            }
        }else{
            view_h5_can_use_cash_to_pay2.setVisibility(View.GONE)
            viewH5CanUseCashAuto.setVisibility(View.GONE)
        }

        // The takeaway reservation flag controls the reservation rows and the cash-pay row. When
        // it is off, the cash-pay and auto-accept checkboxes are cleared in the view only and no
        // option is sent.
        if(SharedPrefs.getBoolean("togo_bespeak")){
            cb_reserve_bring_out.setSelected(true)
            ci_takeaway_interval_day.setVisibility(View.VISIBLE)
            ci_next_time_minute.setVisibility(View.VISIBLE)
            ci_first_time_minute.setVisibility(View.VISIBLE)
            ci_1.setVisibility(View.VISIBLE)

            viewBringOutCashPay.setVisibility(View.VISIBLE)
            viewBringOutCashAuto.setVisibility(View.VISIBLE)
            cbBringOutCashPay.setSelected(SharedPrefs.getBoolean("open_togo_order_cash"))
            // Cash pay controls the auto-accept and pickup-code rows. When it is off, their
            // checkboxes are cleared in the view only, without a server request.
            if(cbBringOutCashPay.isSelected()){
                viewBringOutCashAuto.setVisibility(View.VISIBLE)

                //只有打开了外卖现金支付，才可以开启外卖完成写提货码
                viewBringOutCashNeedCode.setVisibility(View.VISIBLE)
            }else{
                cbBringOutCashAuto.setSelected(false)
                viewBringOutCashAuto.setVisibility(View.GONE)

                cbBringOutCashNeedCode.setSelected(false)
                viewBringOutCashNeedCode.setVisibility(View.GONE)
            }
        }else{
            ci_takeaway_interval_day.setVisibility(View.GONE)
            cb_reserve_bring_out.setSelected(false)
            ci_next_time_minute.setVisibility(View.GONE)
            ci_first_time_minute.setVisibility(View.GONE)
            ci_1.setVisibility(View.GONE)

            cbBringOutCashPay.setSelected(false)
            cbBringOutCashAuto.setSelected(false)
            viewBringOutCashPay.setVisibility(View.GONE)
            viewBringOutCashAuto.setVisibility(View.GONE)

            viewBringOutCashNeedCode.setVisibility(View.GONE)
        }

        cb_view_chaidan_print.setSelected(SharedPrefs.getBoolean("cb_print_kitchen_order_change"))
        cb_h5_can_use_cash_to_pay.setSelected(SharedPrefs.getBoolean("h5_can_use_cash_to_pay"))

        // Maps the stored code to a label: "N5" gives the N5 label, "sanGun" the USB label, and
        // anything else, including the default "lens", the phone label.
        when (SharedPrefs.getString("default_scan_type", "lens")) {
            "N5" -> {
                ci_qrcode_scan_type.setValue(getString(R.string.qrcode_scan_type_n5))
            }
            "sanGun" -> {
                ci_qrcode_scan_type.setValue(getString(R.string.qrcode_scan_type_usb))
            }
            else -> {
                ci_qrcode_scan_type.setValue(getString(R.string.qrcode_scan_type_phone))
            }
        }

        // Only an exact "N5" shows the N5 label; any other value, including the default "K206",
        // shows the K206 label.
        val cardType: String = SharedPrefs.getString("default_card_type", "K206")
        if (cardType != "N5") {
            ci_pay_card_type.setValue(getString(R.string.qrcode_card_type_k206))
        } else {
            ci_pay_card_type.setValue(getString(R.string.qrcode_scan_type_n5))
        }
        cb_print_kitchen_order_refund.setSelected(SharedPrefs.getBoolean("is_print_kitchen_order_refund"))

        cb_reserve_make_order.setSelected(SharedPrefs.getBoolean("reserve_make_order"))

        // Shows the stored day count as plain text; the day unit is added only when the user picks
        // a value in the dialog.
        ci_takeaway_interval_day.setValue(SharedPrefs.getString("togo_order_day"))
    }

    override fun showReserveTimes(times: MutableList<ReserveTimeBean>) {
        // Uses the first bean whose bespeakType is 1 and returns after it, so later type-1 beans
        // are ignored. With no match, reserveTime keeps its previous value.
        if (!times.isEmpty()) {
            for (item: ReserveTimeBean in times) {
                if (item.bespeakType != 1) {
                    continue
                }
                reserveTime = item
                var time: String =
                    "" + formatTwoDigits(reserveTime?.startHour) + ":"
                time += formatTwoDigits(reserveTime?.startMinute) + "~"
                time += formatTwoDigits(reserveTime?.endHour) + ":"
                time += formatTwoDigits(reserveTime?.endMinute)
                // Intervals are shown padded to two digits, so 5 reads "05" followed by the
                // minutes label.
                ci_first_time_minute.setValue(
                    formatTwoDigits
                        (reserveTime?.firstMinute)
                            + getString(R.string.minutes)
                )
                ci_next_time_minute.setValue(
                    formatTwoDigits
                        (reserveTime?.stepMinute)
                            + getString(R.string.minutes)
                )
                return
            }
        }
    }

    override fun saveReserve(request: OptionRequest, data: String) {
        // Passes the request that was sent, so onOptionModified can read its optionType and
        // optionValue.
        onOptionModified(request, data)
    }

    private fun onOptionModified(request: OptionRequest, text: String) {
        // The success toast is shown for every option type before the type-specific handling
        // below.
        val toast: Toast = Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT)
        toast.show()
        // The card type is taken from the request value, or "K206" when it is null, and stored in
        // both the context model and prefs. This lets showScanTypeChooser see the new model
        // without waiting for a reload.
        if (request.optionType.equals("default_card_type")) {
            val vo: NewOptionVo = NewOptionVo()
            vo.optionValue = request.optionValue
            BaseApplication.context.model = vo.optionValue ?: "K206"
            SharedPrefs.putString(
                "default_card_type",
                BaseApplication.context.model
            )
        } else if (request.optionType.equals("default_scan_type")) {
            val vo: NewOptionVo = NewOptionVo()
            vo.optionValue = request.optionValue
            // Any scan type containing "N5" shows the N5 notice and every other value shows the
            // phone notice. The value, or "lens" when null, then becomes the context brand and the
            // pref.
            if (!TextUtils.isEmpty(vo.optionValue)
                && vo.optionValue!!.indexOf("N5") != -1
            ) {
                CommonDialog.Builder(this, 2)
                    .setHideCancel(true)
                    .setMessage(getString(R.string.use_n5))
                    .create().show()
            } else {
                CommonDialog.Builder(this, 2)
                    .setHideCancel(true)
                    .setMessage(getString(R.string.use_phone))
                    .create().show()
            }
            BaseApplication.context.brand = vo.optionValue ?: "lens"
            SharedPrefs.putString(
                "default_scan_type",
                BaseApplication.context.brand
            )
        } else if (request.optionType
                .equals("people_number_control")
        ) {
            // isAutoPrint and the pref both follow the checkbox, which the click handler flipped
            // before sending.
            BaseApplication.context
                .isAutoPrint = cb_people_number_control.isSelected()
            SharedPrefs.putBoolean(
                "people_number_control",
                cb_people_number_control.isSelected()
            )
        } else if (request.optionType.equals("open_togo_order_cash")) {

            // Changing takeaway cash pay clears the auto-accept and pickup-code checkboxes in the
            // view in both directions, and shows their rows only while cash pay is on.
            cbBringOutCashAuto.setSelected(false)
            cbBringOutCashNeedCode.setSelected(false)

            if (!cbBringOutCashPay.isSelected()) {
                viewBringOutCashAuto.setVisibility(View.GONE)
                viewBringOutCashNeedCode.setVisibility(View.GONE)
            } else {
                viewBringOutCashAuto.setVisibility(View.VISIBLE)
                viewBringOutCashNeedCode.setVisibility(View.VISIBLE)
            }
        } else if (request.optionType.equals("togo_bespeak")){
            val vo: NewOptionVo = NewOptionVo()
            vo.optionId = text
            // The reservation rows follow the checkbox. Cash pay and auto-accept are cleared in
            // the view, and their dependent rows are hidden until cash pay is turned on again.
            ci_next_time_minute.setVisibility(if (cb_reserve_bring_out.isSelected()) View.VISIBLE else View.GONE)
            ci_first_time_minute.setVisibility(if (cb_reserve_bring_out.isSelected()) View.VISIBLE else View.GONE)
            ci_1.setVisibility(if (cb_reserve_bring_out.isSelected()) View.VISIBLE else View.GONE)

            cbBringOutCashPay.setSelected(false)
            cbBringOutCashAuto.setSelected(false)
            viewBringOutCashAuto.setVisibility(View.GONE)
            viewBringOutCashNeedCode.setVisibility(View.GONE)
            if(!cb_reserve_bring_out.isSelected()){
                viewBringOutCashPay.setVisibility(View.GONE)
                ci_takeaway_interval_day.setVisibility(View.GONE)
            }else{
                viewBringOutCashPay.setVisibility(View.VISIBLE)
                ci_takeaway_interval_day.setVisibility(View.VISIBLE)
            }
        } else if (request.optionType.equals("is_first_eat")) {
            val vo: NewOptionVo = NewOptionVo()
            vo.optionId = text
            // Stores the flag and copies it into the context. It is then posted on the default
            // EventBus as a SwitchOperateModelEvent so subscribers elsewhere can react to the mode
            // change.
            SharedPrefs.putBoolean(
                "is_first_eat",
                cb_eat_first.isSelected()
            )
            vo.optionValue = if (cb_eat_first.isSelected()) "1" else "0"
            BaseApplication.context.isFirstEat = cb_eat_first.isSelected()
            EventBus.getDefault().post(
                SwitchOperateModelEvent(
                    cb_eat_first.isSelected()
                )
            )
            if (cb_eat_first.isSelected()) {
                view_print_cash_order_by_self.setVisibility(View.VISIBLE)
                view_reserve_make_order.setVisibility(View.VISIBLE)
            } else {
                view_print_cash_order_by_self.setVisibility(View.GONE)
                view_reserve_make_order.setVisibility(View.GONE)
                llInternalUseView.setVisibility(View.GONE)
            }
            view_no_need_mark_no.setVisibility(View.GONE)
        } else if (request.optionType
                .equals("open_order_menu_number")
        ) {
            // Stores the flag and mirrors it into cardPayReady, the same field showOptions sets
            // from this pref.
            SharedPrefs.putBoolean(
                "open_order_menu_number",
                cb_view_no_need_mark_no.isSelected()
            )
            BaseApplication.context.cardPayReady = cb_view_no_need_mark_no.isSelected()
        } else if (request.optionType
                .equals("open_service_discount")
        ) {
            // Stores the flag and mirrors it into demoMode, the same field showOptions sets from
            // this pref.
            SharedPrefs.putBoolean(
                "open_service_discount",
                iv_offer_includes_service_charge_state.isSelected()
            )
            BaseApplication.context
                .demoMode = iv_offer_includes_service_charge_state.isSelected()
        }else if(request.optionType.equals("open_togo_order_cash_need_code")){

        } else if(request.optionType.equals("internal_use_confirm_order")){
            // Stores the view state as it is, without inversion, and copies it into
            // keyboardVisible.
            SharedPrefs.putBoolean("internal_use_confirm_order", ivInternalUseConfirmOrder.isSelected())
            BaseApplication.context.keyboardVisible = ivInternalUseConfirmOrder.isSelected()
        }else if(request.optionType.equals("internal_use_pay")){
            SharedPrefs.putBoolean("internal_use_pay", ivInternalUsePay.isSelected())
            // Copies the stored internal-use pay state into sessionStarted.
            BaseApplication.context.sessionStarted = ivInternalUsePay.isSelected()
        }
    }

    /**
     * Stores data as the togoBespeakId of the current bean when one exists, so the next
     * saveReserveTime takes the cancelBespeakTime branch with that id. It then shows the same
     * success toast as an option save.
     */
    override fun showReserveError(data: String) {
        if (reserveTime != null) {
            if (reserveTime != null) {
                reserveTime!!.togoBespeakId = data
            }
        }
        val toast: Toast = Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun showReserveFailure(data: String) {
        // Handled the same way as showReserveError.
        showReserveError(data)
    }

    /**
     * Pads values below 10 with a leading zero: 5 gives "05" and 12 gives "12". The argument must
     * not be null, because the !! throws on null.
     */
    private fun formatTwoDigits(value: Int?): String {
        return if (value!! < 10) {
            "0$value"
        } else {
            value.toString() + ""
        }
    }
}
