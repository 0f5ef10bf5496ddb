/*
 * Hosts the catering point-of-sale main screen: a tab strip drives a non-swipeable pager of order,
 * order-list, delivery and member pages, with header shortcuts and badges around it. initView
 * wires the views and a 20-second timer, and initData starts the invoice, WebSocket and MQTT
 * services, loads options and subscribes to EventBus. Results come back through the CashierView
 * callbacks, which store settings in SharedPrefs and BaseApplication, update badges, or repost
 * data on EventBus for the page fragments. EventBus subscribers move the pager, refresh badges and
 * start or stop the invoice service. onDestroy undoes the registration, the timer, the logo bitmap
 * and the three services.
 */
package com.braranor.umebiz.ui.catering.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.enums.CateringOrderStatusEnum
import com.braranor.baselibrary.data.enums.PrintTypeEnum
import com.braranor.baselibrary.data.event.CateringPrintEvent
import com.braranor.baselibrary.data.event.FreePacketEvent
import com.braranor.baselibrary.data.event.InvoiceNotifyEvent
import com.braranor.baselibrary.data.event.InvoiceServiceSwitchEvent
import com.braranor.baselibrary.data.event.PopuWindowVisiableEvent
import com.braranor.baselibrary.data.event.PrintResuletEvent
import com.braranor.baselibrary.data.event.ShowMsgEvent
import com.braranor.baselibrary.data.event.SwitchTakeOrderEvent
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.protocol.CustomPayTypeBean
import com.braranor.baselibrary.data.protocol.OrderInfoData
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.UnreadOrderData
import com.braranor.baselibrary.data.protocol.UnreadOrderEvent
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.BitmapSaver
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.invoicecenter.print.service.PrintService
import com.braranor.invoicecenter.print.service.PrinterInstance
import com.braranor.invoicecenter.print.support.PrintBitmapHelper
import com.braranor.invoicecenter.ui.activity.ModifyInvoiceSetActivity
import com.braranor.memberCenter.ui.catering.fragment.CateringMemberFragment
import com.braranor.ordercenter.ui.catering.activity.CateringUnprintOrdersActivity
import com.braranor.ordercenter.ui.catering.fragment.CateringDeliveryOrdersFragment
import com.braranor.ordercenter.ui.catering.fragment.CateringOrderFragment
import com.braranor.ordercenter.ui.catering.fragment.CateringOrdersFragment
import com.braranor.provide.helper.isLoggedIn
import com.braranor.umebiz.R
import com.braranor.umebiz.presenter.CashierPresenter2
import com.braranor.umebiz.view.CashierView
import com.braranor.umebiz.data.bean.OpenCashBoxResponse
import com.braranor.umebiz.data.events.OrderConfirmedEvent
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.ValidatePettyCashRequest
import com.braranor.umebiz.data.protocol.ValidatePettyCashResponse
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.service.invoice.AutoWriteInvoiceForCateringService
import com.braranor.umebiz.service.push.MMqttService
import com.braranor.umebiz.service.push.WebSocketService
import com.braranor.umebiz.ui.activity.SecondScreenPresentation
import com.braranor.umebiz.ui.catering.adapter.CateringMainPagerAdapter
import com.braranor.umebiz.ui.setting.BookkeepingActivity
import com.braranor.umebiz.ui.setting.SettingDeviceActivity
import com.braranor.umebiz.ui.widgets.CheckDevicePopup
import com.braranor.umebiz.ui.widgets.OpenCashBoxDialog
import com.braranor.usercenter.data.protocol.CallServiceInfo
import com.braranor.usercenter.ui.activity.LoginActivity
import com.braranor.usercenter.ui.catering.activity.MessageListForCateringActivity

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_catering_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import q.rorbin.badgeview.QBadgeView

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Uses CashierPresenter2 for network work and implements CashierView so that its results land in
 * the show* callbacks below.
 */
class CateringMainActivity : BaseMvpActivity<CashierPresenter2>(), CashierView {

    private lateinit var cateringMainPagerAdapter: CateringMainPagerAdapter
    private lateinit var checkDeviceStatusWindow: CheckDevicePopup
    /**
     * Assigned in initView and unsubscribed in onDestroy, so initView must run before the activity
     * can be destroyed.
     */
    private lateinit var intervalSubscription: Subscription
    /**
     * Created lazily by showSecondScreen and reused, so a second presentation is never stacked on
     * the same display.
     */
    private var secondScreenDialog: SecondScreenPresentation? = null
    private lateinit var unPrintCountView: QBadgeView
    private lateinit var callServiceCountView: QBadgeView
    /**
     * Kept so that showOpenCashBox can dismiss the credentials dialog once the presenter answers.
     */
    private var openCashBoxDialog: OpenCashBoxDialog? = null
    /**
     * Kept so that the confirm listener can dismiss the same dialog it belongs to before
     * validating.
     */
    private var pettyCashDialog: OpenCashBoxDialog? = null
    /**
     * Time in milliseconds of the last first Back press, compared against a 2000 ms window in
     * onKeyDown.
     */
    private var lastBackPressTime = 0L

    override fun initPresenter() {
        // Injects mPresenter, and the presenter's view is pointed back at this activity, so the
        // presenter must not be used before this runs.
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int
        get() = R.layout.activity_catering_main

    /**
     * Counts 20-second timer ticks. Thirty ticks, about ten minutes, trigger a menu refresh.
     */
    private var idleCounter = 0
    override fun initView() {
        ImmersionBar.setTitleBar(this, rlHeader)
        immersionBar.statusBarDarkFont(true, 0f).init()
        tvUserAccount.text = SharedPrefs.getString("SP_USER_NO")
        tvMoreMenu.text = SharedPrefs.getString("SP_BARNAME")
        val tags = resources.getStringArray(R.array.main_menu)
        val cateringOrderFragment = CateringOrderFragment()
        val cateringOrdersFragment = CateringOrdersFragment()
        val cateringDeliveryOrdersFragment = CateringDeliveryOrdersFragment()
        val cateringMemberFragment = CateringMemberFragment()
        cateringMainPagerAdapter = CateringMainPagerAdapter(supportFragmentManager, tags, cateringOrderFragment, cateringOrdersFragment,
                cateringDeliveryOrdersFragment, cateringMemberFragment,lifecycle)
        mViewPage.adapter = cateringMainPagerAdapter
        // Swiping is turned off, so pages change only through the tab strip and the code paths
        // that set currentItem.
        mViewPage.isUserInputEnabled = false
        tvRoleName.text = SharedPrefs.getString("SP_USRRONAME")

        stlMainMenu.setTabData(resources.getStringArray(R.array.main_menu))
        stlMainMenu.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // While SP_IS_FREE_PACKAGE is true, tab 0 is refused. The strip is set back to the
                // page already showing so the highlight and the pager stay in step, and a warning
                // dialog is shown instead.
                if (position == 0 && SharedPrefs.getBoolean("SP_IS_FREE_PACKAGE", false)) {
                    stlMainMenu.currentTab = mViewPage.currentItem
                    val title = getString(R.string.package_warn_title)
                    val msg = getString(R.string.package_warn_msg)
                    CommonDialog.Builder(this@CateringMainActivity, 1)
                            .setTitle(title)
                            .setMessage(msg)
                            .setHideCancel(true)
                            .create().show()
                    return
                }
                mViewPage.setCurrentItem(position, false)
                // Tells open popups to hide whenever the page changes.
                EventBus.getDefault().post(PopuWindowVisiableEvent(false))
            }

            override fun onTabReselect(position: Int) {}
        })
        val context = this
        unPrintCountView = QBadgeView(context)
        callServiceCountView = QBadgeView(context)
        // Badge for the unprinted-orders icon. Its number is set by onShowMsgEvent, and it is
        // hidden when the count is zero or below.
        unPrintCountView.setBadgeGravity(Gravity.TOP or Gravity.END).setGravityOffset(0f, -1f, true).setBadgeTextSize(13f, true).setBadgePadding(2f, true).stroke(ContextCompat.getColor(context, R.color.common_white), 1f, false).bindTarget(ivNoPrintOrders)
        // Badge for the messages icon, fed both by onShowMsgEvent and by showServiceCalls.
        callServiceCountView.setBadgeGravity(Gravity.TOP or Gravity.END).setGravityOffset(0f, -1f, true).setBadgeTextSize(13f, true).setBadgePadding(2f, true).stroke(ContextCompat.getColor(context, R.color.common_white), 1f, false).bindTarget(ivMsgs)

        // An empty click action. It only makes the focus sink clickable, and the timer below keeps
        // moving focus back to it.
        vFouces.setOnClickAction {

        }
        tvMoreMenu.setOnClickAction {
            AnalyticsUtils.getInstance().logEvent("table_tab_setting")
            startActivity<MenusActivity>()
        }

        ivMine.setOnClickAction {
            AnalyticsUtils.getInstance().logEvent("table_tab_mine")
            EventBus.getDefault().post(PopuWindowVisiableEvent(false))
            if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.openDrawer(Gravity.END)
            }
        }
        dtvLogout.setOnClickAction {
            // The token check is sent before the login screen opens. The print bitmap cache is
            // then cleared and this activity finishes, so the next session starts without it.
            mPresenter.checkToken(SharedPrefs.getString("SP_TOKEN"))
            startActivity<LoginActivity>()
            PrintBitmapHelper.clearCache()
            finish()
        }

        ivNoPrintOrders.setOnClickAction {
            AnalyticsUtils.getInstance().logEvent("table_tab_noprint")
            startActivity<CateringUnprintOrdersActivity>()
        }
        ivMsgs.setOnClickAction {
            AnalyticsUtils.getInstance().logEvent("table_tab_text")
            // Request code 127. onActivityResult reloads call services when any child returns
            // result code 226, whatever the request code.
            startActivityForResult<MessageListForCateringActivity>(127)
        }
        tvNoProcess.setOnClickAction {
            // Jumps to the second page, the same page that the unread-order tab badges count.
            stlMainMenu.currentTab = 1
            mViewPage.currentItem = 1
            EventBus.getDefault().post(PopuWindowVisiableEvent(false))
        }
        //每20秒重新获取焦点，累计30次后触发空闲处理
        intervalSubscription = Observable.interval(20, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            vFouces.requestFocus()
            idleCounter++
            if (idleCounter >= 30 && !SharedPrefs.getBoolean("SP_IS_FREE_PACKAGE",false)) {
                idleCounter = 0
               cateringMainPagerAdapter.refreshShowAllMenu()
            }
        }
        checkDeviceStatusWindow = CheckDevicePopup(context)
        ivDeviceStatus.setOnClickAction {
            // The device status popup opens only later, in showPrintInfo, once the print manager
            // list has loaded.
            mPresenter.loadPrintInfo()
        }
        ivOpenCashBox.setOnClickAction {
            // Two steps: a yes/no prompt first, then a credentials dialog whose account and
            // password are sent to openCashBox. The drawer itself is opened in showOpenCashBox.
            CommonDialog.Builder(this, 1)
                    .setTitle(getString(R.string.wxts_lable))
                    .setMessage(getString(R.string.open_cash_box_tip))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            openCashBoxDialog = OpenCashBoxDialog(this@CateringMainActivity).setOpenCashBoxListener(object : OpenCashBoxDialog.OpenCashBoxListener {
                                override fun onConfirm(account: String, password: String, dialog: OpenCashBoxDialog) {
                                    mPresenter.openCashBox(account, password)
                                }
                            })
                            openCashBoxDialog?.show()
                        }
                    })
                    .create().show()
        }
        ivBookkeeping.setOnClickAction {
            AnalyticsUtils.getInstance().logEvent("iv_Bookkeeping")
            pettyCashDialog = OpenCashBoxDialog(this)
                    .setCashboxTitle(getString(R.string.temp_income_and_expenditure_title))
                    .setOpenCashBoxListener(object : OpenCashBoxDialog.OpenCashBoxListener {
                        override fun onConfirm(account: String, password: String, dialog: OpenCashBoxDialog) {
                            // The credentials dialog is dismissed before the request is sent, and
                            // the request carries this device's serial number along with the
                            // credentials.
                            pettyCashDialog?.dismiss()
                            val vpcr = ValidatePettyCashRequest(
                                    account,
                                    password,
                                    BaseApplication.context.sn
                            )
                            mPresenter.validatePettyCash(vpcr)
                        }
                    })
            pettyCashDialog?.show()
        }
    }

    override fun showPrintInfo(printInfoVos: List<PrintInfoVo>) {
        LogWriter.logNetwork("qrcode/meal/printmanager", "请求结束")
        // Anchors the device status popup under the header.
        checkDeviceStatusWindow.show(rlHeader, printInfoVos)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent while logged out always sends the user to the login screen and finishes
        // this activity. When logged in, the "type" extra picks a page.
        if (isLoggedIn) {
            if (intent != null) {
                when (intent.getStringExtra("type")) {
                    "0", "1", "2", "3" -> startActivity<MessageListForCateringActivity>()
                    "order_confirm" -> {
                        EventBus.getDefault().post(PopuWindowVisiableEvent(false))
                        stlMainMenu.currentTab = 1
                        mViewPage.currentItem = 1
                        // order_confirm and new_order both land on the second page and differ only
                        // in the order type passed, 0 versus 2.
                        cateringMainPagerAdapter.selectOrderType(0)
                    }
                    "new_order" -> {
                        EventBus.getDefault().post(PopuWindowVisiableEvent(false))
                        stlMainMenu.currentTab = 1
                        mViewPage.currentItem = 1
                        cateringMainPagerAdapter.selectOrderType(2)
                    }
                    "uberEats" -> {
                        // uberEats goes to the third page. Unlike the other two cases, it does not
                        // hide popups first.
                        stlMainMenu.currentTab = 2
                        mViewPage.currentItem = 2
                        cateringMainPagerAdapter.setOrderType(0)
                    }
                }
            }
        } else {
            startActivity<LoginActivity>()
            PrintBitmapHelper.clearCache()
            finish()
        }
    }

    override fun initData() {
        vFouces.requestFocus()
        // Invoice work happens only when an invoice token exists. Love codes are fetched only when
        // the local Room table is empty, and showLoveCodes saves them there.
        if (InvoiceUtils.hasInvoiceToken()) {
            startInvoiceService()
            if (RoomDbManager.INSTANCE.queryCount() == 0) {
                mPresenter.loadLoveCodes()
            }
            //添加发票报打提醒
            checkInvoiceRemind()
        }
        startWebSocketService()
        loadBrandLogo()
        // Log file setup needs storage permission, so LogWriter.init runs either here or later in
        // onRequestPermissionsResult.
        requestPermissions()
        // showOptions chains the custom pay-type request after this one.
        mPresenter.loadNewOptions()
        // Registered here and unregistered in onDestroy. Events posted before this point are not
        // received.
        EventBus.getDefault().register(this)
        checkSecondScreen()
        // After 2 s, a free-package account is moved to the second page, matching the tab 0 block
        // in the tab listener.
        stlMainMenu.postDelayed({
            if (SharedPrefs.getBoolean("SP_IS_FREE_PACKAGE", false)) {
                stlMainMenu.currentTab = 1
                mViewPage.currentItem = 1
            }
        }, 2000)
        startMqttService()
        mPresenter.loadUnreadOrders(false)
    }

    private fun checkSecondScreen() {
        // The overlay check applies only from API 23, where Settings.canDrawOverlays exists.
        val sAboveM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        val displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val displays = displayManager.displays
        // Logs how many displays there are and describes each one.
        LogWriter.ignoreLevel(displays.size)
        for (display in displays) {
            LogWriter.ignoreMessage(display.toString())
        }
        // A second display is used only when more than one exists. On API 23+ without overlay
        // permission, the user is sent to the settings screen with request code 2022, and
        // showSecondScreen then waits for onActivityResult.
        if (displays.size > 1) {
            if (sAboveM) {
                if (!Settings.canDrawOverlays(this)) {
                    CommonDialog.Builder(this, 1)
                            .setTitle(getString(R.string.wxts_lable))
                            .setMessage(getString(R.string.you_have_second_screen))
                            .setHideCancel(true)
                            .setRightButtonText(getString(R.string.go_to_open))
                            .setConfirmListener(object : CommonDialog.ConfirmListener {
                                override fun onConfirm(inputStr: String) {
                                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:$packageName"))
                                    startActivityForResult(intent, 2022)

                                }
                            })
                            .create().show()
                    return
                }
            }
            showSecondScreen()
        } else {
            //当前设备没有副屏
            SharedPrefs.putString("SP_BANNER_IMG", "-1")
            LogUtils2.log("--> initDeputy 当前设备没有副屏")
        }
    }

    private fun showSecondScreen() {
        if (secondScreenDialog == null) {
            val displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            val displays = displayManager.displays
            // Index 1 is the first display after the default one. Callers reach this only when
            // more than one display was found.
            val display = displays[1]
            secondScreenDialog = SecondScreenPresentation(applicationContext, display)
            // Overlay window types need the overlay permission. This is why checkSecondScreen
            // asks for it on API 23+ before calling here. From API 30 a presentation made from the
            // application context has its own presentation window context, whose type it must keep.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                secondScreenDialog!!.window!!.setType(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
            }
        }
        // Shows the presentation only if it is not already showing, so repeated calls after the
        // permission result do nothing extra.
        if (!secondScreenDialog!!.isShowing) {
            secondScreenDialog!!.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first matching branch runs. A 2022 result without overlay permission falls
        // through to the result-code check.
        when {
            requestCode == 2022 && Settings.canDrawOverlays(this) -> showSecondScreen()
            resultCode == 226 -> mPresenter.loadCallServices()
        }
    }

    private fun startInvoiceService() {
        startServiceCompat(AutoWriteInvoiceForCateringService::class.java)
    }

    private fun startMqttService() {
        startServiceCompat(MMqttService::class.java)
    }
    private fun startWebSocketService() {
        startServiceCompat(WebSocketService::class.java)
    }

    /**
     * From Android O, a background-started service must go through startForegroundService, and the
     * service then has to call startForeground promptly. Older versions use a plain startService.
     */
    private fun startServiceCompat(clazz: Class<*>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(Intent(this, clazz))
        } else {
            startService(Intent(this, clazz))
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Stops the 20-second focus and refresh timer so it no longer touches this activity's
        // views.
        intervalSubscription.unsubscribe()
        //回收自定义生成的logo图片
        PrinterInstance.logoBitmap?.recycle()
        PrinterInstance.logoBitmap = null
        stopService(Intent(this, AutoWriteInvoiceForCateringService::class.java))
        stopService(Intent(this, WebSocketService::class.java))
        stopService(Intent(this, MMqttService::class.java))
        super.onDestroy()
    }

    override fun showLoveCodes(loveCodes: List<LoveCodeBean>) {
        // Stores the downloaded love codes in Room. This also makes queryCount non-zero, so
        // initData skips the download next time.
        RoomDbManager.INSTANCE.saveLoveCodes(loveCodes.toMutableList())
    }

    /**
     * Tracks whether the activity is in the foreground. onprintResultEvent uses it to choose a
     * toast or a dialog.
     */
    private var isResumed = false
    override fun onResume() {
        super.onResume()
        isResumed = true
        if (!SharedPrefs.getBoolean("SP_IS_FREE_PACKAGE",false)){
            // printCopies serves as a one-shot refresh code set elsewhere: 1 to 4 each trigger one
            // adapter reload, and any other value does nothing. It is reset to 0 below, so each
            // code is acted on once. On the free package the code is discarded without a reload.
            when (BaseApplication.context.printCopies) {
                1 -> cateringMainPagerAdapter.refreshOrder()
                2 -> cateringMainPagerAdapter.loadTableAreas()
                3 -> cateringMainPagerAdapter.restoreSwitchStates()
                4 -> cateringMainPagerAdapter.loadCategories()
            }
        }
        // The second page is always reset and reloaded on resume, whatever the code.
        if (stlMainMenu.currentTab == 1) {
            cateringMainPagerAdapter.resetAndReload()
        }
        BaseApplication.context.printCopies = 0
    }

    override fun onPause() {
        isResumed = false
        super.onPause()
    }

    override fun showPayTypes(customPayList: List<CustomPayTypeBean>) {
        LogWriter.logNetwork("qrcode/meal/custompayway", "请求结束")
        BaseApplication.context.customPayTypes = customPayList.toMutableList()
    }

    /**
     * Each option is stored under its optionType key. "1" and "0" become booleans, and any other
     * value, including a null turned into "", is stored as a string. Example: optionType
     * "print_device" with value "ABC" is saved as the string "ABC", while value "1" is saved as
     * true. Entries without a type are skipped.
     */
    override fun showOptions(newOptionList: List<NewOptionVo>) {
        LogWriter.logNetwork("advanced/option/list", "请求结束")
        mPresenter.loadCustomPayTypes()
        newOptionList.forEach {
            if (it.optionType == null) return@forEach
            if (it.optionValue == null) it.optionValue = ""
            if ("1" == it.optionValue || "0" == it.optionValue) {
                SharedPrefs.putBoolean(it.optionType!!, "1" == it.optionValue)
            } else {
                SharedPrefs.putString(it.optionType!!, it.optionValue)
            }
        }
        // These fields are copied from the option keys just saved, so they must be read after the
        // loop.
        BaseApplication.context.brand = SharedPrefs.getString("default_scan_type")
        BaseApplication.context.model = SharedPrefs.getString("default_card_type")
        BaseApplication.context.isTableOrderEnabled = SharedPrefs.getBoolean("is_price_retain_decimal")
        BaseApplication.context.cardPayReady = SharedPrefs.getBoolean("open_order_menu_number")
        BaseApplication.context.isAutoPrint = SharedPrefs.getBoolean("people_number_control")

        //如果未设置打印机信息，弹出提示框
        val bindDeviceName = SharedPrefs.getString("print_device")
        // Table mode is on when the bound print device name equals this device's serial number.
        BaseApplication.context.isTableMode = bindDeviceName == BaseApplication.context.sn
        // An empty print_device, whether missing or sent as null, prompts the user to pick a
        // printer in SettingDeviceActivity.
        if (bindDeviceName.isEmpty()) {
            CommonDialog.Builder(this, 1)
                    .setTitle(getString(R.string.setting_to_printer_phone))
                    .setMessage(getString(R.string.un_found_pri_device))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            startActivity<SettingDeviceActivity>()
                        }
                    })
                    .create().show()
        }
    }

    override fun showOrderInfo(orderInfoData: OrderInfoData) {
        LogWriter.logNetwork("qrcode/meal/sale/list", "请求结束")
    }

    private fun requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val context = this
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // One request asks for all three permissions when any one is missing. Results come
                // back with code 2020.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA), 2020)
                return
            }
        }
        LogWriter.init()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result, for WRITE_EXTERNAL_STORAGE, is checked before the log file setup.
        if (requestCode == 2020 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LogWriter.init()
        }
    }

    /**
     * An empty SP_BRA_LOGO clears the shared logo. A value starting with "http" is downloaded. Any
     * other value leaves the current logo as it is.
     */
    private fun loadBrandLogo() {
        val brandLogo = SharedPrefs.getString("SP_BRA_LOGO")
        if (brandLogo.isEmpty()) {
            PrinterInstance.logoBitmap = null
        } else if (brandLogo.startsWith("http")) {
            ImageLoader.loadBitmap(this, brandLogo, LogoBitmapTarget())
        }
    }

    /**
     * Writes the loaded logo to PrintService.logoPath rather than keeping it in memory. Nothing is
     * released on clear because no bitmap is held.
     */
    class LogoBitmapTarget : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            BitmapSaver.save(resource, PrintService.logoPath)
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * 双击退出函数
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {

            // Example: a press at t=10000 ms shows the toast. A second press at t=11500 ms falls
            // within 2000 ms and finishes the activity. A press at t=12500 ms instead shows the
            // toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                val string = getString(R.string.again_quit)
                Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
                lastBackPressTime = System.currentTimeMillis()
                return true
            } else {
                finish()
                return true
            }
        }
        // Keys other than Back, and Back key-up events, go to the default handling.
        return super.onKeyDown(keyCode, event)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFreePacketEvent(event: FreePacketEvent) {
        // Moves to the second page, the same page that free-package accounts are sent to.
        stlMainMenu.currentTab = 1
        mViewPage.currentItem = 1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchTakeOrderEvent(event: SwitchTakeOrderEvent) {
        LogUtils2.log("SwitchTakeOrderEvent==EventBus==$event")
        // The pager is set first, so the order page is current when the adapter applies the
        // switch.
        mViewPage.currentItem = 0
        stlMainMenu.currentTab = 0
        cateringMainPagerAdapter.switchTakeOrder(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceNotifyEvent(event: InvoiceNotifyEvent) {
        LogUtils2.log("InvoiceNotifyEvent==EventBus==$event")
        // notifyType 1 left-aligns the message and, on confirm, opens the invoice edit screen for
        // that order when a stored invoice exists. notifyType 2 hides the cancel button.
        CommonDialog.Builder(this, 2)
                .setMessage(event.msg)
                .setMessageGravityLeft(event.notifyType == 1)
                .setHideCancel(event.notifyType == 2)
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        if (event.notifyType == 1) {
                            val invoice = RoomDbManager.INSTANCE.getInvoiceInfoByOrderId(event.orederNo)
                            if (invoice != null) {
                                startActivity<ModifyInvoiceSetActivity>("KEY_ORDER_ID" to event.orederNo,
                                        "KEY_INVOICE_INFO" to invoice)
                            }
                        }
                    }
                })
                .create().show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceServiceSwitchEvent(event: InvoiceServiceSwitchEvent) {
        LogUtils2.log("InvoiceServiceSwitchEvent==EventBus==$event")
        // Lets other screens turn the background invoice service on or off without holding a
        // reference to it.
        if (event.openIt) startInvoiceService() else stopService(Intent(this, AutoWriteInvoiceForCateringService::class.java))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowMsgEvent(event: ShowMsgEvent) {
        LogUtils2.log("ShowMsgEvent==EventBus==$event")
        if (stlMainMenu != null) {
            // A count of -110 makes this screen reload unconfirmed orders itself, page 1.
            if (event.unConfirmCount == -110) {
                mPresenter.loadOrderInfo(CateringOrderStatusEnum.UNCONFIRM.orderStatus, 1, false)
            }
            // Take-out orders and unread counts reload only when the second page is showing.
            if (stlMainMenu.currentTab == 1) {
                cateringMainPagerAdapter.loadTakeOutOrders(event.unConfirmCount)
               mPresenter.loadUnreadOrders(false)
            }
        }
        // Both badges are hidden when their count is zero or below, and otherwise show the exact
        // count.
        if (event.messageCount <= 0) {
            callServiceCountView.visibility = View.INVISIBLE
        } else {
            callServiceCountView.setBadgeNumber(event.messageCount)
            callServiceCountView.visibility = View.VISIBLE
        }
        if (event.unPrintCount <= 0) {
            unPrintCountView.visibility = View.INVISIBLE
        } else {
            unPrintCountView.setBadgeNumber(event.unPrintCount)
            unPrintCountView.visibility = View.VISIBLE
        }
    }

    override fun showUnreadOrders(orderInfoData: UnreadOrderData) {
        LogWriter.logNetwork("unread/order/v1", "请求结束")
        // Example: dine-in not confirmed 2, not paid 0, take-out not confirmed 1, not paid 0 gives
        // 3 on tab 1. With Uber unconfirmed at 0, tab 2's mark is hidden, and the "not processed"
        // label shows because one of the counts is positive.
        val countConfirm = countDineInUnprocessed(orderInfoData)
        val countUberNoFirm = countUberUnconfirmed(orderInfoData)
        if (countConfirm <=0 && countUberNoFirm<=0) {
            tvNoProcess.visibility = View.GONE
        } else {
            tvNoProcess.visibility = View.VISIBLE
        }
        if(countConfirm>0){
            stlMainMenu.showMsg(1,countConfirm)
        }else{
            stlMainMenu.hideMsg(1)
        }
        if(countUberNoFirm>0){
            stlMainMenu.showMsg(2,countUberNoFirm)
        }else{
            stlMainMenu.hideMsg(2)
        }
        // Reposts the same data so that other EventBus subscribers can update from it.
        EventBus.getDefault().post(orderInfoData)
    }
    private fun countDineInUnprocessed(data: UnreadOrderData): Int {
        // Adds the four dine-in and take-out counts for unconfirmed or unpaid orders.
        return data.dingRoomNotConfirm + data.dingRoomNotPayed + data.takeOutNotConfirm + data.takeOutNotPayed
    }

    private fun countUberUnconfirmed(data: UnreadOrderData): Int {
        return  data.togoUberNotConfirm
    }
    /**
     * The message badge shows the number of service calls in the list, and it is hidden when the
     * list is empty.
     */
    override fun showServiceCalls(callServiceInfoList: List<CallServiceInfo>) {
        LogWriter.logNetwork("meal/service/alert", "请求结束")
        if (callServiceInfoList.isEmpty()) {
            callServiceCountView.visibility = View.INVISIBLE
        } else {
            callServiceCountView.setBadgeNumber(callServiceInfoList.size)
            callServiceCountView.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onprintResultEvent(printResultEvent: PrintResuletEvent) {
        // Only failures, any code other than 200, are handled, and only for the "invoice_print"
        // tag. Other failed prints are only logged.
        if (printResultEvent.rstCode != 200) {
            Log.e("printer", printResultEvent.TAG.toString() + "打印机无法打印")
            if ("invoice_print" == printResultEvent.TAG) {
                // In the background a short toast is shown. In the foreground a dialog is shown,
                // and for network printers (non-empty IP) its message is replaced with the generic
                // invoice print failure text.
                if (!isResumed) {
                    Toast.makeText(this, R.string.fpdysb, Toast.LENGTH_SHORT).show()
                } else {
                    if (printResultEvent.printIp.isNotEmpty()) {
                        printResultEvent.exceptionMsg = getString(R.string.fpdysb)
                    }
                    CommonDialog.Builder(this, 2)
                            .setMessage(printResultEvent.exceptionMsg)
                            .setHideCancel(true)
                            .create().show()
                }
            }
        }
    }

    class InvoiceRemindLaterCallback : CommonDialog.CancelListener {
        override fun onCancel() {
            //延迟提醒，准备下次提醒的日期
            SharedPrefs.putInt("invoice_remind_day", 19)
            // MONTH + 2 is next month, 1-based. Tapped in April, MONTH is 3, so 5 is stored, and
            // checkInvoiceRemind skips the rest of April because 5 is the month after 4.
            val month = Calendar.getInstance().get(Calendar.MONTH) + 2
            SharedPrefs.putInt("invoice_remind_month", month)
        }
    }

    class InvoiceRemindConfirmCallback : CommonDialog.ConfirmListener {
        override fun onConfirm(inputStr: String) {
            //今天已提醒
            SharedPrefs.putInt("invoice_remind_day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
        }
    }

    private fun checkInvoiceRemind() {
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val month = calendar.get(Calendar.MONTH) + 1
        // Runs only in even 1-based months from day 20 onward. With the defaults (day 19 and the
        // current month), a first run on, say, June 20 passes both checks and shows the dialog.
        if (month % 2 == 0 && day >= 20) {
            //已提醒一次
            val lastRemindDay = SharedPrefs.getInt("invoice_remind_day", 19)
            // Already handled today, for example a confirm earlier on the same day.
            if (lastRemindDay == day) return
            val remindMonth = SharedPrefs.getInt("invoice_remind_month", month)
            // A stored month one after the current one suppresses the prompt. For example, 5
            // stored during April skips the rest of April.
            if (remindMonth == month + 1) return
            val content = String.format(getString(R.string.remind_content),
                    InvoiceUtils.toBimonthPeriod(calendar.get(Calendar.MONTH) + 2))
            CommonDialog.Builder(this, 1)
                    .setTitle(this.getString(R.string.wxts_lable))
                    .setMessage(content)
                    .setLeftButtonText(this.getString(R.string.no_remind_again))
                    .setRightButtonText(this.getString(R.string.remind_later))
                    .setCancelListener(InvoiceRemindLaterCallback())
                    .setConfirmListener(InvoiceRemindConfirmCallback())
                    .create().show()
        }
    }
    /**
     * Posts OrderConfirmedEvent when run, which makes onQueryOrderConfirmedEvent reload
     * unconfirmed orders. Being a single object, it can be posted repeatedly without creating new
     * runnables.
     */
    private object OrderConfirmedPoster : Runnable {
        override fun run() {
            EventBus.getDefault().post(OrderConfirmedEvent())
        }
    }

    /**
     * Incremented on each reload triggered by OrderConfirmedEvent, and set back to 1 when no
     * unconfirmed orders remain.
     */
    private var orderConfirmCount = 1
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryOrderConfirmedEvent(event: OrderConfirmedEvent) {
        mPresenter.loadOrderInfo(CateringOrderStatusEnum.UNCONFIRM.orderStatus, 1, false)
        orderConfirmCount++
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryUnreadOrderEvent(event: UnreadOrderEvent) {
        // Any UnreadOrderEvent refreshes the unread counts, which showUnreadOrders then shows as
        // tab marks.
        mPresenter.loadUnreadOrders(false)
    }
    override fun showOrderDetail(orderDetail: OrderInfoData) {
        LogWriter.logNetwork("qrcode/meal/sale/list", "请求结束")
        // While unconfirmed orders remain, a toast is shown and, if ONFIRMED_ORDER_PROMPT_TIME is
        // set, a recheck is scheduled that many minutes later. For example "5" gives 5 × 60 × 1000
        // = 300000 ms. The setting must be a whole number string, because toInt is used on any
        // non-blank value.
        if (orderDetail.orderNumber > 0) {
            ToastUtils.showMessageToast(getString(R.string.call_has_no_confirm_order))
            val timeStr = SharedPrefs.getString("ONFIRMED_ORDER_PROMPT_TIME")
            if (timeStr.isNotBlank()) {
                val time = timeStr.toInt()
                Handler().postDelayed(OrderConfirmedPoster, time * 60 * 1000L)
            }
        } else {
            orderConfirmCount = 1
        }
    }

    override fun showOpenCashBox(bean: OpenCashBoxResponse) {
        // The credentials dialog is closed whatever the outcome. On success the drawer is opened
        // through a print event, and on failure the server message is shown.
        openCashBoxDialog?.dismiss()
        if (bean.status) {
            /**
             * 这里调用打印机打开
             */
            EventBus.getDefault().post(CateringPrintEvent(PrintTypeEnum.OPENCASHBOX))
        } else {
            Toast.makeText(this,bean.msg.toString(),Toast.LENGTH_SHORT).show()
        }
    }

    override fun showPettyCash(t: ValidatePettyCashResponse) {
        Toast.makeText(this,t.msg,Toast.LENGTH_SHORT).show()
        // The server message is always shown. The bookkeeping screen opens only when the
        // credentials were accepted.
        if (t.status) {
            startActivity<BookkeepingActivity>()
        }
    }

}
