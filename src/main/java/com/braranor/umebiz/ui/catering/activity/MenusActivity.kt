/*
 * Shows every back-office function as a six-column grid and turns each tap into a screen launch, a
 * clock-in dialog or an app update check. Some entries open only when CommonUtils.hasPermission
 * grants their permission code. Clock-in and clock-out go through AttendancePresenter, and its
 * results come back through the CheckInOutView callbacks. The userNumber, password and simpleMode
 * fields hold the last submitted values so that later dialogs can resubmit them. The update path
 * runs in order: storage permission, checkUpdate, showAppUpdate, then UpdateAppDialog, a
 * DownloadBuilder download with progress callbacks, and finally the install step.
 */
package com.braranor.umebiz.ui.catering.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.widgets.CheckInDialog
import com.braranor.baselibrary.widgets.CheckInFailDialog
import com.braranor.baselibrary.widgets.CheckInSuccessDialog
import com.braranor.baselibrary.widgets.CheckOutFailDialog
import com.braranor.baselibrary.widgets.CheckOutSuccessDialog
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.invoicecenter.ui.activity.InvoiceListActivity
import com.braranor.memberCenter.ui.activity.ManageCouponsActivity
import com.braranor.memberCenter.ui.activity.ManageMemberGradeActivity
import com.braranor.memberCenter.ui.activity.OperateEventActivity
import com.braranor.memberCenter.ui.activity.ShortMsgActivity
import com.braranor.memberCenter.ui.activity.ShortMsgPushActivity
import com.braranor.memberCenter.ui.activity.UmeIntegralActivity
import com.braranor.ordercenter.ui.activity.CommentManageActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.data.bean.LeftMenuEntityBean
import com.braranor.umebiz.data.protocol.AppUpdateMsgInfo
import com.braranor.umebiz.data.protocol.CheckInSuccessBean
import com.braranor.umebiz.data.protocol.CheckOutSuccessBean
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.AttendancePresenter
import com.braranor.umebiz.view.CheckInOutView
import com.braranor.umebiz.ui.activity.OpenCashBoxListActivity
import com.braranor.umebiz.ui.adapter.MenusAdapter
import com.braranor.umebiz.ui.goodManage.ManageFoodFormatTypeActivity
import com.braranor.umebiz.ui.goodManage.ManageFoodHotActivity
import com.braranor.umebiz.ui.goodManage.ManageFoodInfoActivity
import com.braranor.umebiz.ui.goodManage.ManageFoodTimeMenuActivity
import com.braranor.umebiz.ui.goodManage.ManageFoodTypeActivity
import com.braranor.umebiz.ui.other.AboutActivity
import com.braranor.umebiz.ui.report.ChangeShiftsActivity
import com.braranor.umebiz.ui.report.DailyCheckActivity
import com.braranor.umebiz.ui.report.DailyCheckHistory2Activity
import com.braranor.umebiz.ui.report.StatisticReportActivity
import com.braranor.umebiz.ui.setting.CateringOperateSettingActivity
import com.braranor.umebiz.ui.setting.IncomeAndExpenditureRecordsActivity
import com.braranor.umebiz.ui.setting.SettingDeviceActivity
import com.braranor.umebiz.ui.setting.SettingSystemActivity
import com.braranor.umebiz.ui.setting.SettingUsersActivity
import com.braranor.umebiz.ui.widgets.DownloadBuilder
import com.braranor.umebiz.ui.widgets.UpdateAppDialog
import org.jetbrains.anko.startActivity

/**
 * Implements CheckInOutView so the injected presenter can report attendance and update results
 * back to this screen.
 */
class MenusActivity : BaseMvpActivity<AttendancePresenter>(),CheckInOutView {

    /**
     * Assigned in initData; initListeners and onResume both use it, so initData must have run
     * before either of them.
     */
    private lateinit var leftMenuAdapter: MenusAdapter
    /**
     * The mode flag last sent to checkInOrOut; showCheckError reads it to choose between the two
     * failure dialogs.
     */
    var simpleMode: Boolean = false
    /**
     * Set only after the credential dialog returns a non-empty user number and password, so the
     * retry paths can resubmit without asking again.
     */
    var userNumber: String? = null
    var password: String? = null

    /**
     * Table-mode value at the time the menu list was last built; onResume compares against it.
     */
    private var lastAppState: Boolean = false
    /**
     * Kept in a field so its own retry listener can dismiss it before logging in again.
     */
    var verifyDialog: CheckOutFailDialog? = null
    private var msgDialog: CheckInFailDialog? = null
    var checkInDialog: CheckInSuccessDialog? = null
    /**
     * Holds the credential-entry CheckInDialog; dismissDialogs and showCheckError close it once
     * the presenter answers.
     */
    private var progressDialog: CheckInDialog? = null

    override val layoutId: Int
        get() = R.layout.activity_menus

    /**
     * Builds the DI component, which injects mPresenter with the retail service module, and then
     * registers this activity as the presenter's view.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        // Presenter results such as showCheckIn or showAppUpdate are delivered through this view
        // reference.
        mPresenter.view = this
    }

    override fun initView() {
        val headerView = findViewById<RelativeLayout>(R.id.rlHeaderMenu)
        initTopBar(headerView)
        val headerTitleTv = findViewById<TextView>(R.id.tvTitlePad)
        headerTitleTv.text = getString(R.string.all_func)

        // Six columns per row; the adapter is attached later, in initData.
        val gridLayoutManager = GridLayoutManager(this, 6)
        val rvMenus=findViewById<RecyclerView>(R.id.rvMenus)
        rvMenus.layoutManager = gridLayoutManager
    }

    override fun initData() {
        // Every item built here is cast to LeftMenuEntityBean by the click listener, so
        // getMenuItems must return only that type.
        leftMenuAdapter = MenusAdapter(MenusAdapter.getMenuItems(this))
        val rvMenus=findViewById<RecyclerView>(R.id.rvMenus)
        rvMenus.adapter = leftMenuAdapter

        // Must follow the adapter assignment, because initListeners registers its click listener
        // on leftMenuAdapter.
        initListeners()

        // Snapshot taken after the first build so onResume can spot a mode change made on another
        // screen.
        lastAppState = BaseApplication.context.isTableMode

    }

    override fun onResume() {
        super.onResume()
        // Rebuilds only on a change: if table mode was switched elsewhere and the user comes back,
        // the grid gets a fresh item list; otherwise the existing list is kept.
        if (lastAppState != BaseApplication.context.isTableMode){
            lastAppState = BaseApplication.context.isTableMode
            leftMenuAdapter.setNewData(MenusAdapter.getMenuItems(this))
        }

    }
    /**
     * Wires the back arrow and the grid taps; each grid tap is routed by the item's label text.
     */
    private fun initListeners() {
        var ivBackImg=findViewById<ImageView>(R.id.ivBackImg)
        ivBackImg.setOnClickAction { finish() }
        leftMenuAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                    view: View,
                    position: Int
            ) {
                // The adapter item wraps the menu struct in t; menuStr is the label that the when
                // below matches.
                val structBean = (leftMenuAdapter.data[position] as LeftMenuEntityBean).t
                // Matching compares the label against localized string resources, so item labels
                // must come from the same resources; a null struct or an unknown label falls to
                // the empty else branch and nothing happens.
                when (structBean?.menuStr) {
                    getString(R.string.menu_other_about) -> {
                        startActivity<AboutActivity>()
                    }
                    getString(R.string.menu_other_clock_in) -> {
                        showLoginDialog()
                    }
                    getString(R.string.menu_setting_device) -> {
                        startActivity<SettingDeviceActivity>()
                    }
                    getString(R.string.menu_setting_operation) -> {
                        startActivity<CateringOperateSettingActivity>()
                    }
                    getString(R.string.menu_setting_person) -> {
                        startActivity<SettingUsersActivity>()
                    }
                    getString(R.string.menu_setting_system) -> {
                        startActivity<SettingSystemActivity>("title" to getString(R.string.setting_system))
                    }
                    getString(R.string.menu_handover) -> {
                        // Gated entries do nothing at all here when the permission check fails; no
                        // message is shown.
                        if (CommonUtils.hasPermission("FNB_HANDOVER"))
                            startActivity<ChangeShiftsActivity>("title" to getString(R.string.menu_handover))
                    }
                    getString(R.string.day_check) -> {
                        if (CommonUtils.hasPermission("FNB_YIJIE"))
                            startActivity<DailyCheckActivity>("title" to getString(R.string.day_check))
                    }
                    getString(R.string.day_check2) -> {
                        if (CommonUtils.hasPermission("FNB_YIJIE"))
                            startActivity<DailyCheckHistory2Activity>("title" to getString(R.string.day_check_record))
                    }
                    getString(R.string.menu_statistical_report) -> {
                        if (CommonUtils.hasPermission("FNB_REPORT"))
                            startActivity<StatisticReportActivity>("title" to getString(R.string.menu_statistical_report))
                    }
                    getString(R.string.invoice_str) -> {
                        startActivity<InvoiceListActivity>("title" to getString(R.string.menu_statistical_report))
                    }
                    getString(R.string.menu_dishes_management_catory) -> {
                        if (CommonUtils.hasPermission("FNB_MANAGER_CATEGORY"))
                            startActivity<ManageFoodTypeActivity>("title" to getString(R.string.menu_dishes_management_catory))
                    }
                    getString(R.string.menu_dishes_management_meal) -> {
                        if (CommonUtils.hasPermission("FNB_MANAGER_RECIPT"))
                            startActivity<ManageFoodInfoActivity>("title" to getString(R.string.menu_dishes_management_meal))
                    }
                    getString(R.string.menu_dishes_management_hot) -> {
                        if (CommonUtils.hasPermission("FNB_MANAGER_RANKING"))
                            startActivity<ManageFoodHotActivity>("title" to getString(R.string.menu_dishes_management_hot))
                    }
                    getString(R.string.menu_dishes_management_make) -> {
                        if (CommonUtils.hasPermission("FNB_PRODUCT_PROPERTY"))
                            startActivity<ManageFoodFormatTypeActivity>("title" to getString(R.string.menu_dishes_management_make))
                    }
                    getString(R.string.member_level) -> {
                        startActivity<ManageMemberGradeActivity>()
                    }
                    getString(R.string.coupon) -> {
                        startActivity<ManageCouponsActivity>()
                    }
                    getString(R.string.operate_events) -> {
                        startActivity<OperateEventActivity>()
                    }
                    getString(R.string.ume_integral) -> {
                        startActivity<UmeIntegralActivity>()
                    }
                    getString(R.string.short_msg) -> {
                        startActivity<ShortMsgActivity>()
                    }
                    getString(R.string.short_msg_push) -> {
                        startActivity<ShortMsgPushActivity>()
                    }
                    getString(R.string.comment_manage) -> {
                        startActivity<CommentManageActivity>()
                    }
                    getString(R.string.menu_dishes_management_time) -> {
                        if (CommonUtils.hasPermission("FNB_TEMP_SHOW_CARD"))
                            startActivity<ManageFoodTimeMenuActivity>("title" to getString(R.string.menu_dishes_management_time))
                    }
                    // The update check first goes through the storage permission request, because
                    // the update flow later downloads a file.
                    getString(R.string.new_version_tip) -> {
                        requestWritePermission()
                    }
                    getString(R.string.cashbox_str) -> {
                        startActivity<OpenCashBoxListActivity>()
                    }
                    getString(R.string.temp_income_and_expenditure_record_lable) -> {
                        // The analytics event is logged before the screen opens, once per tap.
                        AnalyticsUtils.getInstance().logEvent("iv_Bookkeeping")
                        startActivity<IncomeAndExpenditureRecordsActivity>()
                    }
                    else -> {
                    }
                }
            }
        })
    }
    /**
     * On API 23 and above, a missing grant triggers a request with code 2010 and returns, leaving
     * checkUpdate to onRequestPermissionsResult. Older devices, or an existing grant, go straight
     * to checkUpdate.
     */
    private fun requestWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2010)
                return
            }
        }
        checkUpdate()
    }
    /**
     * Only request code 2010 with a non-empty result array is handled. A grant continues to
     * checkUpdate, and a denial closes this screen with finish().
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>,grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2010 && grantResults.isNotEmpty()){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                checkUpdate()
            }else{
                finish()
            }
        }
    }

    /**
     * If package info is null, the name becomes "" and the version becomes the text "null",
     * because toString on a null String? in Kotlin yields "null".
     */
    private fun checkUpdate() {
        mPresenter.loadAppUpdateInfo(CommonUtils.getPackageInfo2()?.packageName ?: "",
                CommonUtils.getPackageInfo2()?.versionName.toString())
    }

    /**
     * Creates a new credential dialog on every tap. The user number is checked before the
     * password, so when both are empty only the user-number toast appears.
     */
    private fun showLoginDialog() {
        progressDialog = CheckInDialog(this, object : CheckInDialog.CheckInListener {
            override fun onCheckInOut(userNumber: String?, password: String?, model: Boolean) {
                if (!userNumber.isNullOrEmpty() && !password.isNullOrEmpty()) {
                    // The mode and both credentials are stored before login so the result
                    // callbacks can reuse them.
                    this@MenusActivity.simpleMode = model
                    this@MenusActivity.userNumber = userNumber
                    this@MenusActivity.password = password
                    login(userNumber, password, model)
                } else if (userNumber.isNullOrEmpty()) {
                    Toast.makeText(this@MenusActivity, getString(com.braranor.baselibrary.R.string.please_enter_user_numbering), Toast.LENGTH_SHORT).show()
                } else if (password.isNullOrEmpty()) {
                    Toast.makeText(this@MenusActivity, getString(com.braranor.baselibrary.R.string.login_pwd_hint), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@MenusActivity, getString(R.string.get_shop_info_error_please_restart_app), Toast.LENGTH_SHORT).show()
                }
            }
        })
        progressDialog!!.show()
    }

    /**
     * Forwards to the presenter; model is the mode flag that later decides which failure dialog
     * showCheckError builds.
     */
    private fun login(userNumber: String, password: String, model: Boolean) {
        mPresenter.checkInOrOut(userNumber, password, model)
    }

    /**
     * Closes the entry dialogs, then shows the check-in time and employee name. Answering false
     * resubmits the stored credentials with mode false; answering true just dismisses the dialog.
     */
    override fun showCheckIn(bean: CheckInSuccessBean) {
        dismissDialogs()
        checkInDialog = CheckInSuccessDialog(this, bean.data?.checkInTime, userNumber, bean.data?.employeeName, object : CheckInSuccessDialog.CheckInSuccessListener {
            override fun onResult(check: Boolean) {
                if (!check) {
                    this@MenusActivity.simpleMode = false
                    // The !! relies on both fields having been set by showLoginDialog before any
                    // check-in result could arrive.
                    login(userNumber!!, password!!, false)
                } else {
                    checkInDialog?.dismiss()
                }
            }
        })
        checkInDialog?.show()

    }

    /**
     * Clears the entry dialogs, then shows the clock-out data returned by the presenter for the
     * stored user number.
     */
    override fun showCheckOut(bean: CheckOutSuccessBean) {
        dismissDialogs()
        CheckOutSuccessDialog(this, bean.data, userNumber).show()
    }

    /**
     * Null-safe, so it works whether or not either dialog was ever created.
     */
    private fun dismissDialogs() {
        progressDialog?.dismiss()
        checkInDialog?.dismiss()
    }

    /**
     * Only the entry dialog is closed here. With simpleMode set, a message-only CheckInFailDialog
     * is shown. Otherwise a CheckOutFailDialog lets the user retry, and its answer becomes the new
     * mode for the resubmission.
     */
    override fun showCheckError(result: String, msg: String) {
        progressDialog?.dismiss()
        if (simpleMode) {
            msgDialog = CheckInFailDialog(this, msg, userNumber, result)
            msgDialog?.show()
        } else {
            verifyDialog = CheckOutFailDialog(this, userNumber, result, object : CheckOutFailDialog.CheckOutFailListener {
                override fun onResult(check: Boolean) {
                    //                重新验证密码
                    val userNumber = userNumber
                    val password = password
                    if (!userNumber.isNullOrEmpty() && !password.isNullOrEmpty()) {
                        verifyDialog?.dismiss()
                        this@MenusActivity.simpleMode = check
                        login(userNumber, password, check)
                    } else if (userNumber.isNullOrEmpty()) {
                        Toast.makeText(this@MenusActivity, getString(com.braranor.baselibrary.R.string.please_enter_user_numbering), Toast.LENGTH_SHORT).show()
                    } else if (password.isNullOrEmpty()) {
                        Toast.makeText(this@MenusActivity, getString(com.braranor.baselibrary.R.string.login_pwd_hint), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@MenusActivity, getString(R.string.get_shop_info_error_please_restart_app), Toast.LENGTH_SHORT).show()
                    }

                }
            })
            verifyDialog?.show()
        }
    }
    /**
     * Emptiness decides the update route in openAppUpdate: a non-empty value is downloaded, an
     * empty one opens a web page.
     */
    private var appFileUrl: String? = ""

    /**
     * Created together with the first UpdateAppDialog and handed to DownloadBuilder when a
     * download starts.
     */
    private var downloadListener: DownloadBuilder.DownloadCallback? = null

    /**
     * Non-null while an update dialog is on screen; onCancel resets it to null so a later check
     * can show a new one.
     */
    private var updateDialog: UpdateAppDialog? = null

    /**
     * Acts only when the server version is newer than the installed one. In that case any HTML in
     * appContent is flattened to plain text before the dialog displays it. Otherwise the
     * new_version_tip_1 toast is shown.
     */
    override fun showAppUpdate(updateMsgInfo: AppUpdateMsgInfo) {
        val appVersion = CommonUtils.getPackageInfo2()?.versionName ?: ""
        if (CommonUtils.isVersionNewer(appVersion, updateMsgInfo.appVersion)) {
            if (!TextUtils.isEmpty(updateMsgInfo.appContent)) {
                // Above M means API 24 and up, where the flags overload exists; older releases use
                // the single-argument form.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    updateMsgInfo.appContent = Html.fromHtml(updateMsgInfo.appContent, Html.FROM_HTML_MODE_COMPACT).toString()
                } else {
                    updateMsgInfo.appContent = Html.fromHtml(updateMsgInfo.appContent).toString()
                }
            }
            appFileUrl = updateMsgInfo.appFileUrl
            // While a dialog already exists, no second one is shown, but appFileUrl has still been
            // replaced by the newest value.
            if (updateDialog == null) {
                initDownloadListener()
                updateDialog = UpdateAppDialog(this, updateMsgInfo)
                updateDialog!!.setUpdateListener(object : UpdateAppDialog.UpdateAppListener {
                    override fun onConfirm() {
                        openAppUpdate()
                    }

                    override fun onCancel() {
                        updateDialog = null
                    }
                })
                updateDialog!!.show()
            }
        } else {
            Toast.makeText(this, getString(R.string.new_version_tip_1), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Every callback reaches the dialog through updateDialog?., so events after a cancel (dialog
     * reference null) change nothing on screen.
     */
    private fun initDownloadListener() {
        downloadListener = object : DownloadBuilder.DownloadCallback {
            override fun onStart() {
                updateDialog?.apply {
                    setDownloading(true)
                    updateProgress(0)
                }
            }

            override fun onProgress(total: Long, current: Long) {
                updateDialog?.apply {
                    // Integer percent from the byte counts: for example current 512 of total 2048
                    // gives 512.0 / 2048 * 100 = 25.
                    updateProgress((current.toDouble() / total * 100).toInt())
                }
            }

            // Shows 100, closes the dialog, then moves on to the install permission step with the
            // downloaded file path.
            override fun onSuccess(path: String) {
                updateDialog?.apply {
                    updateProgress(100)
                    dismiss()
                    LogUtils2.f("path = $path")
                    checkPermissionAndDownload(path)
                }
            }

            // Clearing the downloading state lets the user press confirm again; the toast appears
            // only when the exception carries a message.
            override fun onError(e: Exception?) {
                updateDialog?.setDownloading(false)
                e?.message?.let {
                    Toast.makeText(this@MenusActivity, it, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFinish() {
            }
        }

    }

    /**
     * Called after the download has finished. A grant installs straight away; a denial shows a
     * dialog whose confirm button still calls installApk.
     */
    private fun checkPermissionAndDownload(path: String) {
        DownloadBuilder.requestPermission(this, object : DownloadBuilder.PermissionCallback {
            override fun onGranted() {
                LogUtils2.f("onGranted")
                installApk(path)
            }

            override fun onDenied() {
                LogUtils2.f("onDenied")
                // The second argument, 1, is passed to CommonDialog.Builder as given; the dialog
                // offers a settings button before retrying the install.
                val dialogBuilder = CommonDialog.Builder(this@MenusActivity, 1)
                dialogBuilder.setTitle(getString(com.braranor.baselibrary.R.string.wxts_lable))
                        .setMessage(getString(com.braranor.baselibrary.R.string.bxsqcnaz))
                        .setRightButtonText(getString(com.braranor.baselibrary.R.string.setting_str))
                        .setConfirmListener(object : CommonDialog.ConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                installApk(path)
                            }

                        }).create().show()
            }
        })

    }


    /**
     * Hands the file path to DownloadBuilder.showError. When the user confirms there, this
     * activity is finished.
     */
    private fun installApk(path: String) {
        DownloadBuilder.showError(this, path, object : DownloadBuilder.ErrorCallback {
            override fun onConfirm() {
                finish()
            }

            override fun onError(e: Exception?) {

            }

        })
    }

    /**
     * Reached only from the update dialog's confirm button, which is why updateDialog!! is
     * non-null here. A non-empty appFileUrl starts a download whose events go to downloadListener.
     */
    private fun openAppUpdate() {
        if (!TextUtils.isEmpty(appFileUrl)) {
            updateDialog!!.setDownloading(true)
            DownloadBuilder.create(this)
                    .setUrl(appFileUrl)
                    .setCallback(downloadListener)
                    .build()
        } else {
            try {
                // With no download URL, a browser is opened on a fixed page; any failure to start
                // it, such as no app able to handle the intent, ends in the no_brower toast.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.pos-vendor.example/index.php/pos/")))
            } catch (e: Exception) {
                Toast.makeText(this, R.string.no_brower, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
