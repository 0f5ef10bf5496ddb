/*
 * Runs the main point-of-sale screen: a tab strip and view pager switch among three fragments, and
 * a right-side drawer holds account actions such as logout. During start-up it asks the presenter
 * for payment types, printers, ticket settings, the package state and the picking-ticket setup,
 * and stores the results in global holders used by PrintRouter and PrinterInstance. EventBus is
 * registered in initView and unregistered in onDestroy. Print, invoice and order events arrive on
 * the main thread and are routed to the printer. Scans come from a USB keyboard-style reader, a
 * Bluetooth serial scanner or the phone, chosen by the stored SP_SCAN_TYPE, and are re-posted as
 * scan events for the tab that is showing.
 */
package com.braranor.umebiz.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.utils.UnreadMsgUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.AppConfig
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.CardPaySignPrintData
import com.braranor.baselibrary.data.event.GetCustomPayEvent
import com.braranor.baselibrary.data.event.InvoiceNotifyEvent
import com.braranor.baselibrary.data.event.InvoiceServiceSwitchEvent
import com.braranor.baselibrary.data.event.PopuWindowVisiableEvent
import com.braranor.baselibrary.data.event.PrintMsgEvent
import com.braranor.baselibrary.data.event.ScanResult4PayEvent
import com.braranor.baselibrary.data.event.ScanResult4QuickEvent
import com.braranor.baselibrary.data.event.ScanResultEvent
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.PickingTicketModel
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.ActivityUtils
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.KeyboardInputReader
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.ScreenUtil
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.utils.bluetooth.BluetoothCallback
import com.braranor.baselibrary.utils.bluetooth.BluetoothHelper
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.goodscenter.data.events.HungOrderEvent
import com.braranor.goodscenter.ui.fragment.PosProductsFragment
import com.braranor.goodscenter.ui.fragment.QuickCashFragment
import com.braranor.invoicecenter.data.beans.NoteType
import com.braranor.invoicecenter.print.service.PrintRouter
import com.braranor.invoicecenter.print.service.PrinterInstance
import com.braranor.invoicecenter.ui.activity.ModifyInvoiceSetActivity
import com.braranor.memberCenter.ui.activity.OpenMerVipActivity
import com.braranor.memberCenter.ui.catering.fragment.CateringMemberFragment
import com.braranor.ordercenter.widgets.QrCodeDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.data.bean.PushTokenEvent
import com.braranor.umebiz.data.protocol.PackageSimpleInfo
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.PrintSettingPresenter
import com.braranor.umebiz.view.PrintSettingView
import com.braranor.umebiz.service.invoice.AutoWriteInvoiceService
import com.braranor.umebiz.service.push.WebSocketService
import com.braranor.umebiz.ui.adapter.GoodsTabPagerAdapter
import com.braranor.usercenter.ui.activity.LoginActivity
import com.braranor.usercenter.ui.activity.MessageListActivity
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_pos_main.*
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

/**
 * Implements PrintSettingView, so the injected PrintSettingPresenter reports its loads back
 * through the show* callbacks and onNoData below.
 */
class POSMainActivity : BaseMvpActivity<PrintSettingPresenter>(),
    PrintSettingView {

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private var lastBackPressTime = 0L

    private lateinit var posMainPagerAdapter: GoodsTabPagerAdapter

    /**
     * Set by handlePackageFlag for the "expire" and "off" flags. While it is true, onResume asks
     * for the package info again.
     */
    private var vipExpired = false

    /**
     * Built once, on the first expired or missing package, and then shown again rather than
     * rebuilt.
     */
    private var vipDialog: CommonDialog? = null

    override val layoutId: Int
        get() = R.layout.activity_pos_main

    /**
     * The component must inject mPresenter before its view is set, because mPresenter is not
     * assigned until inject runs.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder().baseModule(activityComponent)
            .appModule(
                RetailServiceModule()
            )
            .build().inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        // Registration happens here and is undone in onDestroy. The @Subscribe methods receive
        // nothing before this point.
        EventBus.getDefault().register(this)
        ScreenUtil.init(this)
        ImmersionBar.setTitleBar(this, rlHeader)
        immersionBar.statusBarDarkFont(true, 0f).init()
        val menuTitles = resources.getStringArray(R.array.main_menu)
        val mQuickCashFragment = QuickCashFragment()
        val mPosProductsFragment = PosProductsFragment()
        val mCateringMemberFragment = CateringMemberFragment()
        // The adapter gets its titles from main_menu, while the tab strip below uses pos_menu, so
        // the two arrays are expected to describe the same three pages in the same order.
        posMainPagerAdapter =
            GoodsTabPagerAdapter(
                supportFragmentManager,
                menuTitles,
                mQuickCashFragment, mPosProductsFragment, mCateringMemberFragment
            )
        mViewPage.adapter = posMainPagerAdapter
        // A limit of 2 with three pages keeps every fragment alive whichever page is selected.
        // Scan events posted to a tab that is not showing still reach a live fragment.
        mViewPage.offscreenPageLimit = 2
        stlMainMenu.setTabData(resources.getStringArray(R.array.pos_menu))
        // Listeners are attached only after the adapter and tab data are set, because the
        // page-change callback moves the tab strip.
        initListeners()
    }

    override fun initData() {
        super.initData()
        // Moves focus to an empty view, so no input field has the keyboard focus when the screen
        // opens.
        vFouces.requestFocus()
        tvMoreMenu.text = SharedPrefs.getString("SP_BARNAME")
        tvUserAccount.text = SharedPrefs.getString("SP_USER_NO")
        tvRoleName.text = SharedPrefs.getString("SP_USRRONAME")
        // 显示待处理订单的条数
        onHungOrderEvent(HungOrderEvent())
        // These three presenter loads answer through showPayInfos, showPrinters and showTicketSet.
        mPresenter.loadDefinedPayInfos()
        mPresenter.loadPrinters()
        mPresenter.loadTicketSet()
        // Invoice work runs only when an invoice token exists: the background service, the
        // one-time love-code download (only when the local table is empty) and the bimonthly
        // reminder.
        if (InvoiceUtils.hasInvoiceToken()) {
            // 有开票权限才启动此服务
            startAutoWriteInvoiceService()
            // 若本地没有爱心码数据则去下载
            if (RoomDbManager.INSTANCE.queryCount() == 0) {
                mPresenter.loadLoveCodes()
            }
            showInvoiceRemindDialog()
        }
        startWebSocketService()
        initFirebaseMessaging()
        requestPermissions()
        initDeputyScreen()
        loadBraLogo()
        // A caller that already knows the package state passes it as packageFlag, which skips the
        // loadPackageInfo request. Both paths end in handlePackageFlag.
        if (intent.hasExtra("packageFlag")) {
            val pkgFlag = intent.getStringExtra("packageFlag")!!
            handlePackageFlag(pkgFlag)
        } else {
            mPresenter.loadPackageInfo()
        }
        AnalyticsUtils.getInstance().setUserProperty("braId", SharedPrefs.getString("SP_BARID"))
        // The chooser reports back through onScanTypeSelected.
        ivScanType.setOnClickListener { showScanTypeDialog() }
    }

    /**
     * Stores the chosen mode and applies it at once. refreshScanType reads SP_SCAN_TYPE, so the
     * write must come first.
     */
    override fun onScanTypeSelected(type: Int, typeStr: String) {
        SharedPrefs.putInt("SP_SCAN_TYPE", type)
        refreshScanType()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceInfo(invoiceInfo: InvoiceInfo) {
        // Any InvoiceInfo posted on the bus is printed directly, whichever screen posted it.
        PrintRouter.getInstance().printInvoice(invoiceInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrintMsg(msgEvent: PrintMsgEvent) {
        LogWriter.logPrint(msgEvent)
        // The print-success text, matched against the string resource, shows as a plain short
        // toast. Every other message, errors included, goes through ToastUtils.
        if (msgEvent.msg == getString(R.string.print_success)) {
            Toast.makeText(this, msgEvent.msg, Toast.LENGTH_SHORT).show()
        } else {
            ToastUtils.showMessageToast(msgEvent.msg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceNotifyEvent(notifyEvent: InvoiceNotifyEvent) {
        // A notifyType of 2 gives a confirm-only dialog. Confirming a type 1 notice opens the
        // invoice editor for that order, but only when Room holds an invoice for it. Other types
        // do nothing more on confirm.
        val dialog =
            CommonDialog.Builder(this, 2).setMessage(notifyEvent.msg)
                .setHideCancel(notifyEvent.notifyType == 2)
                .setConfirmListener(
                    object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            if (notifyEvent.notifyType == 1) {
                                val invoiceInfo =
                                    RoomDbManager.INSTANCE.getInvoiceInfoByOrderId(notifyEvent.orederNo)
                                if (invoiceInfo != null) {
                                    startActivity<ModifyInvoiceSetActivity>(
                                        "KEY_ORDER_ID" to notifyEvent.orederNo,
                                        "KEY_INVOICE_INFO" to invoiceInfo
                                    )
                                }
                            }
                        }
                    }
                )
                .create()
        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceServiceSwitchEvent(event: InvoiceServiceSwitchEvent) {
        // The same event can start or stop the invoice service while this screen is open.
        if (event.openIt) {
            startAutoWriteInvoiceService()
        } else {
            stopService(Intent(this, AutoWriteInvoiceService::class.java))
        }
    }

    /**
     * Decides from today's date and two stored values whether to show the bimonthly invoice
     * reminder.
     */
    private fun showInvoiceRemindDialog() {
        val cal = Calendar.getInstance()
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val month = cal.get(Calendar.MONTH) + 1 // 注意月份从0开始
        // isSingleMonth is true for even 1-based months, that is February, April and so on through
        // December.
        val isSingleMonth = month % 2 == 0
        val symbol = day >= 20
        // 不再提醒月 xx月
        val noRemindMonth = SharedPrefs.getInt("invoice_remind_month", month)
        // 不再提醒日 xx日
        val noRemindDay = SharedPrefs.getInt("invoice_remind_day", 19)
        // In April (month 4) on day 22 with nothing stored, the stored month defaults to 4 and the
        // day to 19, so the dialog shows. After RemindLaterListener stores month 5, the check 5 !=
        // 4 + 1 fails for the rest of April. In June, 5 != 7 passes again.
        if (isSingleMonth && symbol && noRemindDay != day && noRemindMonth != month + 1) {
            val remindMessage = getString(R.string.remind_content)
            // The message gets InvoiceUtils.toBimonthPeriod of the current 1-based month plus one.
            // In April, Calendar.MONTH is 3, so it passes 5.
            val dialog = CommonDialog.Builder(this, 1)
                .setTitle(getString(R.string.wxts_lable))
                .setMessage(
                    String.format(
                        remindMessage,
                        InvoiceUtils.toBimonthPeriod(cal.get(Calendar.MONTH) + 2)
                    )
                )
                .setLeftButtonText(getString(R.string.no_remind_again))
                .setRightButtonText(getString(R.string.remind_later))
                .setCancelListener(RemindLaterListener())
                .setConfirmListener(InvoiceRemindListener())
                .create()
            dialog.show()
        }
    }

    /**
     * Created lazily by showDeputyScreen and then reused, so the second display gets a single
     * presentation.
     */
    private var deputyScreen: PosSecondScreenPresentation? = null

    /**
     * Only acts when DisplayManager reports more than one display. On API 23 and later it needs
     * overlay permission first, and without it the user is sent to the settings page.
     */
    private fun initDeputyScreen() {
        val manager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val displays = manager.displays
        LogUtils2.debug("--> initDeputy ${displays.size}")
        if (displays.size > 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                val dialog =
                    CommonDialog.Builder(this, 1).setTitle(getString(R.string.wxts_lable))
                        .setMessage(getString(R.string.you_have_second_screen))
                        .setHideCancel(true)
                        .setRightButtonText(getString(R.string.go_to_open))
                        .setConfirmListener(
                            object : CommonDialog.ConfirmListener {
                                override fun onConfirm(inputStr: String) {
                                    // 打开悬浮窗权限设置页
                                    val intent = Intent(
                                        Settings
                                            .ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:$packageName")
                                    )
                                    // Request code 2022 is the value onActivityResult checks
                                    // before it shows the second screen.
                                    startActivityForResult(intent, 2022)
                                }
                            }
                        )
                        .create()
                dialog.show()
            } else {
                showDeputyScreen()
            }
        } else {
            LogUtils2.debug("--> initDeputy 当前设备没有副屏")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 2022 is sent only from the API 23+ branch above, so the canDrawOverlays call that
        // follows the short-circuit runs only there. Returning without the permission leaves the
        // second screen hidden.
        if (requestCode == 2022 && Settings.canDrawOverlays(this)) {
            showDeputyScreen()
        }
    }

    /**
     * Always shows on displays[1], the second display. Callers reach this only after
     * initDeputyScreen has found more than one display.
     */
    private fun showDeputyScreen() {
        if (deputyScreen == null) {
            deputyScreen =
                PosSecondScreenPresentation(
                    applicationContext,
                    (getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).displays[1]
                )
            // This window type draws as a system overlay. That is why canDrawOverlays is checked
            // before this point. From API 30 a presentation made from the application context has
            // its own presentation window context, whose type it must keep.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                deputyScreen!!.window!!.setType(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                )
            }
        }
        // The isShowing check lets this run again from onActivityResult without a second show on
        // an open presentation.
        if (!deputyScreen!!.isShowing) {
            deputyScreen!!.show()
        }
    }

    private fun startWebSocketService() {
        // From API 26 a background start of this service needs startForegroundService. The same
        // split is used for the invoice service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, WebSocketService::class.java))
        } else {
            startService(Intent(this, WebSocketService::class.java))
        }
    }

    private fun initFirebaseMessaging() {
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        // The token arrives asynchronously and is forwarded as a PushTokenEvent by
        // PushTokenListener.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(PushTokenListener)
    }

    override fun onResume() {
        super.onResume()
        // While the package is expired or missing, each return to this screen checks again, unless
        // the VIP dialog is already up. A valid reply clears vipExpired through handlePackageFlag.
        if (vipExpired) {
            val mDialog = vipDialog
            if (mDialog == null || !mDialog.isShowing) {
                mPresenter.loadPackageInfo()
            }
        }
        // Runs on every resume, so a scan mode changed elsewhere takes effect here, and returning
        // from Bluetooth settings tries the scanner connection again.
        refreshScanType()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardPaySignPrintData(signPrintData: CardPaySignPrintData) {
        // 读卡支付签名打印
        PrintRouter.getInstance().printCardSign(signPrintData)
    }

    private lateinit var blueOperator: BluetoothHelper
    private var usbScanHelper: KeyboardInputReader? = null
    /**
     * Applies the stored scan mode: 1 is the USB reader, 2 is the Bluetooth scanner, and any other
     * value, including the default 0, only shows the phone-scan icon. Each branch sets the
     * matching icon.
     */
    private fun refreshScanType() {
        val scanType =
            SharedPrefs.getInt("SP_SCAN_TYPE", 0)
        if (scanType == 1) {
            ivScanType.setBackgroundResource(R.mipmap.icon_usb_conn)
            // The reader is created once and kept across mode changes. dispatchKeyEvent feeds it
            // only while the mode is 1.
            if (usbScanHelper == null) {
                usbScanHelper = KeyboardInputReader(object : KeyboardInputReader.KeyInputListener {
                    override fun onInput(content: String) {
                        Log.d("usb扫码", "扫码的值:$content")
                        // scanType is captured when the listener is created inside the USB branch.
                        // Tab 1 gets ScanResultEvent and every other tab gets
                        // ScanResult4QuickEvent.
                        if (scanType == 1) {
                            if (stlMainMenu.currentTab == 1) {
                                val er = ScanResultEvent()
                                er.result = content
                                EventBus.getDefault().post(er)
                            } else {
                                val er4QuickEvent = ScanResult4QuickEvent()
                                er4QuickEvent.result = content
                                EventBus.getDefault().post(er4QuickEvent)
                            }
                        } else {
                            Toast.makeText(this@POSMainActivity, content, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        } else if (scanType == 2) {
            AppConfig.logEnabled = false
            // The helper and its callback are created once, the first time Bluetooth mode is
            // applied. Later resumes reuse them, so the callback is never added twice.
            if (!::blueOperator.isInitialized) {
                blueOperator = BluetoothHelper(this)
                blueOperator.addCallback(blueCallback)
            }
            // Returns before the icon is changed, so on an unsupported device the icon keeps its
            // last state.
            if (!blueOperator.isSupported()) {
                Toast.makeText(this, R.string.device_no_support_blue, Toast.LENGTH_SHORT).show()
                return
            }
            ivScanType.setBackgroundResource(R.mipmap.icon_blue)
            if (blueOperator.isEnabled()) {
                // Marks that the adapter was on when this mode was applied. onDestroy reads this
                // flag to decide whether to disconnect.
                blueDeviceReady = true
                // Connects only when no link is up. Once connected, later resumes just restore the
                // connected icon.
                if (!blueConnected) {
                    // 蓝牙已打开但未连接，去连接扫码枪
                    connectBlueDevice()
                } else {
                    // 若已经连上蓝牙，更新连接成功图标
                    ivScanType.setBackgroundResource(R.mipmap.icon_blue_conn)
                }
            } else {
                // 蓝牙没有打开，提示打开
                blueOpenDialog = CommonDialog.Builder(this, 2)
                    .setHideCancel(true)
                    .setMessage(getString(R.string.device_blue_cloase))
                    .setRightButtonText(getString(R.string.go_to_open))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                        }
                    }).create()
                blueOpenDialog?.show()
            }
        } else {
            AppConfig.logEnabled = false
            ivScanType.setBackgroundResource(R.mipmap.icon_phone_scan)
        }
    }

    private var blueDeviceReady = false

    var blueConnected = false

    /**
     * Receives Bluetooth scanner events. It keeps blueConnected, the scan icon and the three
     * Bluetooth dialogs in step with the link state.
     */
    private val blueCallback = object : BluetoothCallback() {

        override fun onConnectResult(status: Int, desc: String) {
            // A status of 0 means the connect worked. Any other status clears blueConnected and
            // opens the no-device dialog.
            blueConnected = status == 0
            if (status != 0) {
                Log.d("blue串口", "Bluetooth connect fail")
                showNoBlueDeviceDialog()
                ivScanType.setBackgroundResource(R.mipmap.icon_blue)
            } else {
                ivScanType.setBackgroundResource(R.mipmap.icon_blue_conn)
                // On success every pending Bluetooth dialog is closed, and two of them are cleared
                // so that a later failure can build them again.
                noBlueDeviceDialog?.dismiss()
                blueScanDialog?.dismiss()
                blueOpenDialog?.dismiss()
                noBlueDeviceDialog = null
                blueScanDialog = null
                Toast.makeText(this@POSMainActivity, R.string.pos_scan_type_blue_succ, Toast.LENGTH_SHORT).show()
                Log.d("blue串口", "Bluetooth connect succ")
            }
        }

        override fun onDataReceived(status: Int, desc: String, data: ByteArray, length: Int) {
            if (status == 0) {
                // Only the first length bytes are decoded, with the platform default charset, and
                // whitespace is trimmed.
                val resultStr = String(data, 0, length).trim()
                Log.d("blue串口", "Bluetooth receive data:$resultStr")
                // 蓝牙扫码支付如果是在pos主界面接收到的数据
                if (SharedPrefs.getInt("SP_SCAN_TYPE", 0)
                    == 2
                ) {
                    // On top, tab 1 gets ScanResultEvent, tab 0 gets ScanResult4QuickEvent and tab
                    // 2 gets nothing. When another activity is on top, the code goes to
                    // ScanResult4PayEvent.
                    if (ActivityUtils.isTopActivity(this@POSMainActivity)) {
                        if (stlMainMenu.currentTab == 1) {
                            val er = ScanResultEvent()
                            er.result = resultStr
                            EventBus.getDefault().post(er)
                        } else if (stlMainMenu.currentTab == 0) {
                            val er4QuickEvent = ScanResult4QuickEvent()
                            er4QuickEvent.result = resultStr
                            EventBus.getDefault().post(er4QuickEvent)
                        }
                    } else {
                        val er4Pay = ScanResult4PayEvent()
                        er4Pay.result = resultStr
                        EventBus.getDefault().post(er4Pay)
                    }
                } else {
                    // With the stored mode no longer 2, scanner data only shows as a toast.
                    Toast.makeText(this@POSMainActivity, resultStr, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Resets the icon and flag, closes the other dialogs, and shows the disconnect dialog.
        // While it is still held, the dialog is not built a second time.
        override fun onDisconnected() {
            super.onDisconnected()
            ivScanType.setBackgroundResource(R.mipmap.icon_blue)
            blueConnected = false
            Log.d("blue串口", "设备蓝牙关闭----")
            if (noBlueDeviceDialog != null) {
                noBlueDeviceDialog?.dismiss()
                noBlueDeviceDialog = null
            }
            if (blueOpenDialog != null) {
                blueOpenDialog?.dismiss()
            }
            if (blueScanDialog == null) {
                blueScanDialog = CommonDialog.Builder(this@POSMainActivity, 2).setHideCancel(
                    true
                )
                    .setMessage(getString(R.string.pos_no_scan_type_blue)).setConfirmListener(
                        object : CommonDialog.ConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                blueScanDialog?.dismiss()
                                blueScanDialog = null
                                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                            }
                        }
                    ).create()
                blueScanDialog?.show()
            }
        }
    }

    /**
     * Other classes can read it and dismiss it, but only this activity assigns it.
     */
    var blueOpenDialog: CommonDialog? = null
        private set

    var blueScanDialog: CommonDialog? = null

    var noBlueDeviceDialog: CommonDialog? = null

    /**
     * Shows the no-device dialog and closes the open-Bluetooth and disconnect dialogs, so only one
     * Bluetooth prompt shows at a time.
     */
    fun showNoBlueDeviceDialog() {
        blueScanDialog?.dismiss()
        blueScanDialog = null
        blueOpenDialog?.dismiss()
        // Confirm dismisses this dialog but keeps the reference. Later calls therefore don't show
        // it again until a successful connect or onDisconnected sets it to null.
        if (noBlueDeviceDialog == null) {
            noBlueDeviceDialog =
                CommonDialog.Builder(this, 2)
                    .setMessage(getString(R.string.no_con_blue_device))
                    .setRightButtonText(getString(R.string.select_blue_device))
                    .setCancelable2(false)
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            noBlueDeviceDialog?.dismiss()
                            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                        }
                    }).create()
            noBlueDeviceDialog?.show()
        }
    }

    private fun connectBlueDevice() {
        // The scanner is found by the name "BarCode Scanner spp". If no device has that name, the
        // no-device dialog opens.
        val device = blueOperator.findDevice("BarCode Scanner spp")
        if (device != null) {
            blueOperator.connect(device.address)
        } else {
            showNoBlueDeviceDialog()
        }
    }

    private fun requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is made if storage or coarse location is missing. CAMERA is requested
            // too, but it is not checked.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // 申请权限
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA
                    ),
                    2020
                )
                // LogWriter.init runs only below API 23 or when both checked permissions are
                // already granted.
                return
            }
        }
        LogWriter.init()
    }

    private fun startAutoWriteInvoiceService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, AutoWriteInvoiceService::class.java))
        } else {
            startService(Intent(this, AutoWriteInvoiceService::class.java))
        }
    }

    private fun loadBraLogo() {
        val braLogo = SharedPrefs.getString("SP_BRA_LOGO")
        // An empty stored logo clears the print logo, so tickets print without one.
        if (braLogo.isEmpty()) {
            PrinterInstance.logoBitmap = null
        } else {
            ImageLoader.loadBitmap(this, braLogo, BraLogoTarget())
        }
        // The picking-ticket setup is requested after the logo load starts. showPickingTicket may
        // copy whatever PrinterInstance.logoBitmap holds when it is called.
        mPresenter.loadPickingTicket(NoteType.PickingNote.noteCode)
    }

    private class BraLogoTarget : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
            // 图片加载成功
            PrinterInstance.logoBitmap = CommonUtils.scaleBitmap(resource, 200, 160)
            QrCodeDialog.logoBitmap = PrinterInstance.logoBitmap
        }

        override fun onLoadCleared(drawable: Drawable?) {
        }
    }

    /**
     * Fills only the seal image, for picking tickets whose setup supplies its own logo.
     */
    private class PickingLogoTarget : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
            // 图片加载成功
            PrinterInstance.sealBitmap =
                CommonUtils.scaleBitmap(resource, 200, 160)
        }

        override fun onLoadCleared(drawable: Drawable?) {
        }
    }

    private fun initListeners() {
        tvMoreMenu.setOnClickAction {
            // 显示左侧功能列表页
            startActivity<LeftMenuActivity>()
        }
        // Tab clicks and page swipes update each other. Both hide any open popup through
        // PopuWindowVisiableEvent.
        stlMainMenu.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mViewPage.currentItem = position
                EventBus.getDefault().post(PopuWindowVisiableEvent(false))
            }

            override fun onTabReselect(position: Int) {
            }
        })
        mViewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                stlMainMenu.currentTab = position
                EventBus.getDefault().post(PopuWindowVisiableEvent(false))
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        ivMine.setOnClickAction {
            AnalyticsUtils.getInstance().logEvent("table_tab_mine")
            EventBus.getDefault().post(PopuWindowVisiableEvent(false))
            // Opens the right-side drawer, and only when it is not already open.
            if (!posDrawerLayout.isDrawerOpen(Gravity.END)) {
                posDrawerLayout.openDrawer(Gravity.END)
            }
        }
        posDtvLogout.setOnClickAction {
            CommonDialog.Builder(this, 2).setMessage(getString(R.string.sure_logout))
                .setConfirmListener(
                    object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            onLogoutClick()
                        }
                    }
                ).create().show()
        }
        posIvMsgs.setOnClickAction {
            startActivity<MessageListActivity>()
        }
        // An empty click handler, so the focus view set in initData consumes taps.
        vFouces.setOnClickAction {
        }
    }

    /**
     * With a stored Firebase token the presenter loadFirebaseToken call is made first. Without one
     * the logout runs at once.
     */
    private fun onLogoutClick() {
        val token = SharedPrefs.getString("SP_FIREBASE_TOKEN")
        if (token.length > 0) {
            mPresenter.loadFirebaseToken()
        } else {
            logout()
        }
    }

    /**
     * Calls the presenter, opens LoginActivity and finishes this screen. onNoData takes the same
     * path.
     */
    private fun logout() {
        mPresenter.queryFlag()
        startActivity<LoginActivity>()
        finish()
    }

    override fun onNoData() {
        logout()
    }

    override fun showPrinters(printers: List<PrinterInfo>) {
        // Replaces the printer list that PrintRouter uses for every print call routed from this
        // screen.
        PrintRouter.updatePrinters(printers)
    }


    override fun showTicketSet(ticketSearModel: TicketSetModel) {
        // 将打印配置保存到全局可用区域
        PrinterInstance.ticketSetModel = ticketSearModel
    }

    override fun showPackageInfo(packageSimpleInfo: PackageSimpleInfo) {
        handlePackageFlag(packageSimpleInfo.packageFlag)
    }

    /**
     * "expire" and "off" set vipExpired and show the blocking VIP dialog, and any other flag
     * clears it. Cancelling logs out. Confirming opens OpenMerVipActivity with KEY_IS_CONTINUE
     * true only for the expired message.
     */
    private fun handlePackageFlag(pkgFlag: String) {
        val msg: String
        when (pkgFlag) {
            "expire" -> {
                vipExpired = true
                msg = getString(R.string.your_vip_is_expire)
            }
            "off" -> {
                vipExpired = true
                msg = getString(R.string.you_havent_buy_vip)
            }
            else -> {
                vipExpired = false
                msg = ""
            }
        }
        if (msg.isNotEmpty()) {
            // The dialog is built once, so its message and KEY_IS_CONTINUE value come from the
            // first flag that created it.
            if (vipDialog == null) {
                vipDialog = CommonDialog.Builder(this, 2).setMessage(msg).setCancelable2(
                    false
                )
                    .setCancelListener(object : CommonDialog.CancelListener {
                        override fun onCancel() {
                            logout()
                        }
                    }).setConfirmListener(
                        object : CommonDialog.ConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                startActivity<OpenMerVipActivity>(
                                    "KEY_IS_CONTINUE" to (msg == getString(
                                        R.string.your_vip_is_expire
                                    ))
                                )
                            }
                        }
                    ).create()
            }
            if (!vipDialog!!.isShowing) {
                vipDialog!!.show()
            }
        }
    }

    override fun showPickingTicket(bean: PickingTicketModel) {
        // 将拣货单配置保存到全局可用区域
        PrinterInstance.pickingTicketModel = bean
        // A logoFlag of 0 loads the ticket's own braLogo, or clears the seal when it is empty. Any
        // other value reuses the current shop logo Bitmap.
        if (bean.logoFlag == 0) {
            val braLogo = bean.braLogo
            if (braLogo.isNullOrEmpty()) {
                PrinterInstance.sealBitmap = null
            } else {
                ImageLoader.loadBitmap(this, braLogo, PickingLogoTarget())
            }
        } else {
            PrinterInstance.sealBitmap = PrinterInstance.logoBitmap
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDetailInfo(detail: OrderDetailInfo) {
        PrintRouter.getInstance().printOrderDetail(detail)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShiftInfo(shiftInfo: ShiftInfo) {
        // The same ShiftInfo event prints a shift report when isShift is true, and a daily report
        // otherwise.
        if (shiftInfo.isShift) {
            PrintRouter.getInstance().printShift(shiftInfo)
        } else {
            PrintRouter.getInstance().printDaily(shiftInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHungOrderEvent(event: HungOrderEvent) {
        // Counts the hung orders from Room on each event and at start-up. The badge sits on tab 1
        // and is hidden when the count is zero.
        val orderList = RoomDbManager.INSTANCE.getHungOrderList()!!
        val rtvHung = stlMainMenu.getMsgView(1)
        if (orderList.size > 0) {
            rtvHung.setTextSize(ScreenUtil.dipToPx(6f).toFloat())
            UnreadMsgUtils.show(rtvHung, orderList.size)
            stlMainMenu.setMsgMargin(1, 2F, 2F)
        } else {
            rtvHung.visibility = View.GONE
        }
    }

    override fun showPayInfos(customPayList: MutableList<DefinedPayInfo>) {
        // A new list replaces the global one instead of being appended to. GetCustomPayEvent then
        // tells subscribers to read it again.
        BaseApplication.context.definedPayInfos = ArrayList()
        BaseApplication.context.definedPayInfos!!.addAll(customPayList)
        EventBus.getDefault().post(GetCustomPayEvent())
    }

    /**
     * Stores day 19 and the 0-based month plus 2, which is next month in 1-based terms. Day 19
     * never passes the day >= 20 test, so only the stored month holds the reminder back.
     */
    private class RemindLaterListener : CommonDialog.CancelListener {
        override fun onCancel() {
            SharedPrefs.putInt("invoice_remind_day", 19)
            SharedPrefs.putInt(
                "invoice_remind_month",
                Calendar.getInstance().get(Calendar.MONTH) + 2
            )
        }
    }

    /**
     * Stores today's day of month. The reminder is skipped for the rest of today but shows again
     * tomorrow if the other checks pass.
     */
    private class InvoiceRemindListener : CommonDialog.ConfirmListener {
        override fun onConfirm(inputStr: String) {
            SharedPrefs.putInt(
                "invoice_remind_day",
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            )
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // 销毁单例中的两个bitmap对象
        PrinterInstance.logoBitmap = recycleBitmap(PrinterInstance.logoBitmap)
        PrinterInstance.sealBitmap = recycleBitmap(PrinterInstance.sealBitmap)
        super.onDestroy()
        val scanType =
            SharedPrefs.getInt("SP_SCAN_TYPE", 0)
        // The Bluetooth helper is torn down only when the stored mode is 2. The callback is
        // removed before release, so no late connect events reach this activity.
        if (scanType == 2) {
            blueConnected = false
            blueOperator.removeCallback(blueCallback)
            if (!blueDeviceReady) {
                blueOperator.disconnect()
            }
            blueOperator.release()
        }
    }

    /**
     * Always returns null, so each caller can recycle and clear its field in one assignment.
     */
    private fun recycleBitmap(bitmap: Bitmap?): Bitmap? {
        bitmap?.recycle()
        return null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Two back presses within 2000 ms finish the screen. For example, a press at 10 000 ms
        // shows the toast, and a press at 11 500 ms finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // POS机主页面，按返回
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, getString(R.string.again_quit), Toast.LENGTH_SHORT).show()
                lastBackPressTime = System.currentTimeMillis()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        /*
         * USB扫码时拦截按键事件并交给usbScanHelper处理，返回true表示不再向下传递；
         * 返回键照常传递。
         */
        val scanType =
            SharedPrefs.getInt("SP_SCAN_TYPE", 0)
        // USB interception is skipped on tab 2, so key input there reaches the views normally.
        if (scanType == 1 && stlMainMenu.currentTab != 2) {
            // While AppConfig.logEnabled is set, keys pass through untouched. The Bluetooth and
            // phone modes in refreshScanType clear it.
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_BACK) || AppConfig.logEnabled) {
                return super.dispatchKeyEvent(event)
            }
            // Every other key in USB mode goes to the reader and is consumed, so the focused views
            // never see scanner keystrokes.
            usbScanHelper?.onKeyEvent(event!!)
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Runs only after the download that initData starts when the local love-code table is empty.
     */
    override fun showLoveCodes(loveCodes: List<LoveCodeBean>) {
        RoomDbManager.INSTANCE.saveLoveCodes(loveCodes.toMutableList())
    }

    /**
     * A nested object, not an inner class, so it holds no reference to the activity while the
     * token task runs.
     */
    private object PushTokenListener : OnCompleteListener<InstanceIdResult> {
        override fun onComplete(task: Task<InstanceIdResult>) {
            // Failed or tokenless results are dropped without a retry. No PushTokenEvent is posted
            // for them.
            if (!task.isSuccessful) {
                return
            }
            val result = task.result
            val token = result?.token
            if (token != null) {
                EventBus.getDefault().post(PushTokenEvent(token))
            }
        }
    }
}
