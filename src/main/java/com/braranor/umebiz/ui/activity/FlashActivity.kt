/*
 * Works as a splash screen. After each resume it asks for the storage permission, then has the
 * presenter check for a newer app version, and the presenter answers through showAppUpdate or
 * showError. If a newer version exists, an UpdateAppDialog is shown. Confirming either downloads
 * the APK through DownloadBuilder, with a callback that drives the dialog's progress, or opens a
 * web page when no file URL was given. In every other case the activity routes to a home screen
 * and finishes. updateDialog, downloadUrl and downloadListener are shared between showAppUpdate,
 * openDownloadPage and the download callbacks, so they must be set before a download starts.
 */
package com.braranor.umebiz.ui.activity

import android.Manifest.permission
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.invoicecenter.print.service.UsbPrinterManager
import com.braranor.provide.helper.isLoggedIn
import com.braranor.provide.helper.navigate
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.AppUpdateMsgInfo
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.AppUpdatePresenter
import com.braranor.umebiz.view.AppUpdateView
import com.braranor.umebiz.ui.catering.activity.CateringMainActivity
import com.braranor.umebiz.ui.widgets.DownloadBuilder
import com.braranor.umebiz.ui.widgets.UpdateAppDialog
import kotlinx.android.synthetic.main.activity_flash.*
import org.jetbrains.anko.startActivity

class FlashActivity : BaseMvpActivity<AppUpdatePresenter>(), AppUpdateView {
    /**
     * Created at most once, because showAppUpdate checks for null first. A second update response,
     * for example after another resume, therefore never stacks a second dialog.
     */
    private var updateDialog: UpdateAppDialog? = null
    /**
     * Filled from the update info before the dialog appears. An empty value makes confirming open
     * a web page instead of downloading.
     */
    private var downloadUrl = ""
    /**
     * Built by createDownloadListener just before the dialog is created, so it is already set when
     * openDownloadPage hands it to DownloadBuilder.
     */
    private var downloadListener: DownloadBuilder.DownloadCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        //首先设置主题
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs 500 ms after every resume, including the resume after the permission prompt closes.
        // That is how the update check runs once the permission has been granted. The same delayed
        // task also refreshes the USB printer device list.
        ivCompanyIcon.postDelayed({
                                      checkStoragePermission()
                                      UsbPrinterManager.getInstance()
                                          .refreshDevices()
                                  }, 500)
    }

    /**
     * 检测外部存储权限
     */
    private fun checkStoragePermission() {
        //6.0动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the permission is missing, only the request is made here. The update check
            // waits for the next resume.
            if (ContextCompat.checkSelfPermission(this,
                                                  permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(this,
                                                  arrayOf(permission.WRITE_EXTERNAL_STORAGE),
                                                  REQUEST_STORAGE_PERMISSION)
            } else {
                requestAppUpdate()
            }
        } else {
            requestAppUpdate()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only one permission is ever requested, so only the first result is read. An empty result
        // array, as when the prompt is cancelled, is ignored.
        if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.isNotEmpty()) {
            when (grantResults[0]) {
                PackageManager.PERMISSION_GRANTED -> {
                    // The activity resumes after the prompt, and onResume checks for updates then
                }
                else -> {
                    //用户拒绝授权，返回
                    finish()
                }
            }
        }
    }

    /**
     * 检测是否有新版本
     */
    private fun requestAppUpdate() {
        // Sends an empty package name when package info is null. The version is sent as the text
        // "null" in that case, because toString is called on a null String?.
        mPresenter.checkAppUpdate(CommonUtils.getPackageInfo()
                                     ?.packageName ?: "",
                                 CommonUtils.getPackageInfo()
                                     ?.versionName.toString())
    }

    override val layoutId: Int
        get() = R.layout.activity_flash

    override fun initView() {

    }

    override fun initPresenter() {
        // The injection fills mPresenter, so the view can only be attached after build().inject
        // has run.
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override fun showAppUpdate(updateMsgInfo: AppUpdateMsgInfo) {
        val versionName = CommonUtils.getPackageInfo()
            ?.versionName ?: ""
        // The update dialog is shown only when isVersionNewer returns true for the installed
        // versionName and the server's appVersion. Otherwise the app goes straight home.
        val isUpdate = CommonUtils.isVersionNewer(versionName, updateMsgInfo.appVersion)
        if (isUpdate) {
            if (!TextUtils.isEmpty(updateMsgInfo.appContent)) {
                // The HTML markup in the content is turned into plain text before the dialog
                // receives the info. The two-argument fromHtml with FROM_HTML_MODE_COMPACT is used
                // on newer API levels, and the single-argument form on older ones.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    updateMsgInfo.appContent = Html.fromHtml(updateMsgInfo.appContent,
                                                     HtmlCompat.FROM_HTML_MODE_COMPACT)
                        .toString()
                } else {
                    updateMsgInfo.appContent = Html.fromHtml(updateMsgInfo.appContent)
                        .toString()
                }
            }
            // Stored before the dialog is built, because onConfirm reaches openDownloadPage, which
            // reads this field.
            downloadUrl = updateMsgInfo.appFileUrl
            // If a dialog already exists, a repeated update response does nothing at all, and it
            // does not navigate either.
            if (updateDialog == null) {
                //创建下载监听器
                createDownloadListener()
                updateDialog = UpdateAppDialog(this, updateMsgInfo)
                updateDialog!!.setUpdateListener(object :
                    UpdateAppDialog.UpdateAppListener {
                    override fun onConfirm() {
                        openDownloadPage()
                    }

                    override fun onCancel() {
                        //不升级，进入主页
                        navigateToHome()
                    }
                })
                updateDialog!!.show()
            }
        } else {
            //不升级，进入主页
            navigateToHome()
        }
    }

    /**
     * Any failed update check leads home, so an error never holds the user on this screen.
     */
    override fun showError(baseException: BaseException) {
        //不升级，进入主页
        navigateToHome()
    }

    /**
     * 进入APP主页
     */
    private fun navigateToHome() {
        // Routing order: a user who is not logged in goes to login. In catering mode the user goes
        // to CateringMainActivity. Otherwise the guide route is used until the SP_GUIDE flag is
        // true, and after that POS main.
        if (isLoggedIn) {
            if (BaseApplication.context
                    .isCateringMode)
            {
                startActivity<CateringMainActivity>()
            } else {
                if (!SharedPrefs.getBoolean("SP_GUIDE")) {
                    ARouter.getInstance().build("/retail2/guide").navigation()
                }else{
                    ARouter.getInstance().build("/retail2/POSMain").navigation()
                }
            }
        } else {
            navigate("/userCenter/login")
        }
        // Finished in every branch so that Back cannot return to the splash screen.
        finish()
    }

    /**
     *下载新版本，无下载地址时打开网页
     */
    private fun openDownloadPage() {
        // With a URL the APK is downloaded in the app. The dialog switches to its downloading
        // state at once, before the callback's onStart arrives.
        if (!TextUtils.isEmpty(downloadUrl)) {
            updateDialog!!.setDownloading(true)
            DownloadBuilder.create(this)
                .setUrl(downloadUrl)
                .setCallback(downloadListener)
                .build()
        } else {
            // Without a URL a browser view is opened. If nothing can handle the intent,
            // startActivity throws and a toast is shown instead.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse("https://www.retail.example/index.php/pos/"))
                startActivity(intent)
            } catch (e: Exception) {
                val toast = Toast.makeText(this, R.string.no_brower, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }


    private fun createDownloadListener() {
        downloadListener = object : DownloadBuilder.DownloadCallback {
            override fun onStart() {
                //下载进度
                updateDialog?.run {
                    setDownloading(true)
                    updateProgress(0)
                }
            }

            override fun onProgress(total: Long, current: Long) {
                //下载进度
                updateDialog?.run {
                    // The percentage is current divided by total, times 100, truncated. For
                    // example, 512 of 2048 bytes gives 25.
                    updateProgress(((current.toDouble() / total) * 100).toInt())
                }

            }

            override fun onSuccess(path: String) {
                // Installation happens inside the dialog's run block, so it is skipped when
                // updateDialog is null.
                updateDialog?.run {
                    //下载进度
                    updateProgress(100)
                    dismiss()
                    LogUtils2.log("path = $path")
                    installDownloadedApk(path)
                }
            }

            override fun onError(e: Exception?) {
                // Returns the dialog to its non-downloading state after a failure. A toast is
                // shown only when the exception carries a message.
                updateDialog?.setDownloading(false)
                e?.message?.let {
                    Toast.makeText(this@FlashActivity, it, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFinish() {

            }
        }
    }

    /**
     * 安装下载好的Apk
     */
    private fun installDownloadedApk(path: String) {
        // Both outcomes end in showErrorDialog with the APK path. On denial, an explanation dialog
        // comes first, and only confirming it continues.
        DownloadBuilder.requestPermission(this, object : DownloadBuilder.PermissionCallback {
            override fun onGranted() {
                LogUtils2.log("onGranted")
                showErrorDialog(path)
            }

            override fun onDenied() {
                LogUtils2.log("onDenied")
                //提示权限
                CommonDialog.Builder(this@FlashActivity,
                                     1)
                    .setTitle(getString(R.string.wxts_lable))
                    .setMessage(getString(R.string.bxsqcnaz))
                    .setRightButtonText(getString(R.string.setting_str))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            showErrorDialog(path)
                        }
                    })
                    .create()
                    .show()
            }
        })


    }

    private fun showErrorDialog(path: String) {
        // Passes the downloaded APK path to DownloadBuilder.showError. Its confirm callback closes
        // this activity.
        DownloadBuilder.showError(this, path, object : DownloadBuilder.ErrorCallback {
            override fun onConfirm() {
                finish()
            }

            override fun onError(e: Exception?) {

            }
        })
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to tell this prompt's result apart from any other.
         */
        private const val REQUEST_STORAGE_PERMISSION = 2010

    }

}
