/*
 * Shows the account screen: a collapsing header with the shop name, logo and package expiry, plus
 * rows for invoices, messages, password, about, membership and the payment-function process. On
 * each resume the presenter loads the owner package and the process info. Their callbacks store
 * hasMainPackage, paymentApplyStatus and isApplyAgain, which the click handler later reads to
 * choose destinations and extras. Logout needs confirmation, then either has the presenter upload
 * the saved Firebase token or goes straight to login. Six quick taps on the shop name offer a
 * dialog whose confirm uploads logs.
 */
package com.braranor.usercenter.ui.activity

import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.MineMsgView
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.provide.helper.navigate
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.OwnerPackageInfo
import com.braranor.usercenter.data.protocol.Permission
import com.braranor.usercenter.data.protocol.ProcessInfo
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.ShopPresenter
import com.braranor.usercenter.callback.OwnerPackageCallback
import org.jetbrains.anko.startActivity

class MineActivity : BaseMvpActivity<ShopPresenter>(), View.OnClickListener, AppBarLayout.OnOffsetChangedListener,
    OwnerPackageCallback {

    /**
     * Set to true only in onOwnerPackageLoaded when the package type is "main", and never reset.
     * It is passed as KEY_IS_CONTINUE to the membership page.
     */
    private var hasMainPackage = false

    private val maxClickCount = 6
    private val everyClickMaxTime = 3 * 1000L
    /**
     * Times of the last maxClickCount taps on the shop name, oldest first. It is never cleared, so
     * further quick taps keep passing the check.
     */
    private val longArray =
        LongArray(maxClickCount)

    /**
     * The initial "-1" matches neither "0" nor "4", so until onProcessLoaded runs, the process row
     * opens CommitPayFunSuccessActivity.
     */
    private var paymentApplyStatus: String = "-1"
    private var isApplyAgain: Boolean = false

    override fun initPresenter() {
        UserCenterComponent.builder()
            .setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build()
            .injectMine(this)
        mPresenter.view = this
    }

    override val layoutId = R.layout.activity_mine

    override fun initView() {
        ImmersionBar.setTitleBar(this, findViewById<Toolbar>(R.id.toolbar))
        findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(this)
        findViewById<Button>(R.id.btLogout).onClick(this)
        findViewById<MineMsgView>(R.id.mmvMyInvoice).onClick(this)
        findViewById<MineMsgView>(R.id.mmvBraMsg).onClick(this)
        findViewById<MineMsgView>(R.id.mmvChangePsw).onClick(this)
        findViewById<MineMsgView>(R.id.mmvAboutUs).onClick(this)
        findViewById<MineMsgView>(R.id.tvOpenVip).onClick(this)
        findViewById<TextView>(R.id.tvShopName).onClick(this)
        findViewById<MineMsgView>(R.id.mmvProcess).onClick(this)

        findViewById<TextView>(R.id.tvShopName).text =
            SharedPrefs.getString("SP_BARNAME")
        ImageLoader.loadImage(
            this,
            SharedPrefs.getString("SP_BRA_LOGO"),
            findViewById<ImageView>(R.id.ivMineImg)
        )

        findViewById<MineMsgView>(R.id.mmvProcess).setArrowGone(false)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.loadOwnerPackage()
        mPresenter.loadProcessInfo()
    }

    override fun onOwnerPackageRefreshed() {
        logoutAndNavigateToLogin()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvShopName -> {
                // Shifts the history left by one and appends the current time, so index 0 holds
                // the sixth most recent tap.
                System.arraycopy(longArray, 1, longArray, 0, longArray.size - 1)
                longArray[longArray.size - 1] = SystemClock.uptimeMillis()
                // Passes when the oldest of the six taps is no older than everyClickMaxTime. For
                // example, taps at 1000, 1400, …, 3000 ms pass, since 1000 >= 3000 - 3000. Taps
                // starting at 500 and ending at 3600 do not.
                if (longArray[0] >= SystemClock.uptimeMillis() - everyClickMaxTime) {
                    SimpleDialog.Builder(this, 2)
                        .setHideCancel(true)
                        .setMessage(getString(R.string.send_log_fail_success))
                        .setClickListener(SendLogSuccessListener())
                        .build().show()
                }
            }
            R.id.btLogout -> CommonDialog.Builder(this, 2)
                .setMessage(getString(R.string.sure_logout))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        unbindPushOrLogout()
                    }
                })
                .create().show()
            R.id.mmvMyInvoice -> navigate("/invoiceCenter3/list")
            R.id.mmvBraMsg -> startActivity<BraMsgActivity>()
            R.id.mmvChangePsw -> startActivity<ChangePswActivity>()
            R.id.mmvAboutUs -> ARouter.getInstance().build("/retail2/about").navigation()
            R.id.tvOpenVip -> ARouter.getInstance().build("/member2/openMerVip")
                .withBoolean("KEY_IS_CONTINUE", hasMainPackage).navigation()
            R.id.mmvProcess -> {
                // Statuses "0" and "4" open the application form, with isApplyAgain true only for
                // "4". Any other status opens the result screen, flagged as coming from here.
                if (paymentApplyStatus == "0" || paymentApplyStatus == "4") {
                    startActivity<OpenPayFunActivity>(
                        "SP_IS_APPLY_AGAIN" to isApplyAgain,
                        "KEY_BRA_ID" to SharedPrefs.getString("SP_BARID"),
                        "KEY_MER_ID" to SharedPrefs.getString("SP_MERID")
                    )
                } else {
                    startActivity<CommitPayFunSuccessActivity>(
                        "KEY_FROM_MINE" to true,
                        "KEY_BRA_ID" to SharedPrefs.getString("SP_BARID")
                    )
                }
            }
        }
    }

    /**
     * With a saved token this only starts the presenter's upload and stays on screen. With an
     * empty token it logs out at once.
     */
    private fun unbindPushOrLogout() {
        if (SharedPrefs.getString("SP_FIREBASE_TOKEN").isNotEmpty()) {
            mPresenter.uploadFirebaseToken()
        } else {
            logoutAndNavigateToLogin()
        }
    }

    private fun logoutAndNavigateToLogin() {
        // Finishing after starting LoginActivity means back does not return to this screen.
        mPresenter.checkBindStatus()
        startActivity<LoginActivity>()
        finish()
    }

    /*1.立马展示头部的 透明度变化效果；
    2.根据是否完全折叠，切换 Toolbar 的显示*/
    override fun onOffsetChanged(appBarLayout: AppBarLayout, dy: Int) {
        // The offset is 0 when the header is fully expanded and falls to -totalScrollRange when it
        // is fully collapsed. Its absolute value is therefore the collapsed distance, and the
        // toolbar shows only at the full range.
        val diyY = Math.abs(dy)
        val totalScrollRange = appBarLayout.totalScrollRange
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (diyY < totalScrollRange) {
            toolbar.visibility = View.GONE
        } else {
            toolbar.visibility = View.VISIBLE
        }

        // Fades the header text as it collapses. For example, with a range of 300 and an offset of
        // -150, alpha = 255 - 127 = 128.
        val alpha = 255 - (255 * (diyY.toFloat() / totalScrollRange)).toInt()
        findViewById<TextView>(R.id.tvShopName).setTextColor(Color.argb(alpha, 255, 255, 255))
        findViewById<TextView>(R.id.tvPackageDeadLine).setTextColor(Color.argb(alpha, 255, 255, 255))
    }

    override fun onOwnerPackageLoaded(ownerPackageInfo: OwnerPackageInfo) {
        if (ownerPackageInfo.packageType == "main") {
            // Reads the first permission's effectEndTime, so a "main" package is expected to carry
            // at least one permission.
            findViewById<TextView>(R.id.tvPackageDeadLine).text = "${getString(R.string.main_deadline2)}${(ownerPackageInfo.permissions[0] as Permission).effectEndTime}"
            findViewById<MineMsgView>(R.id.tvOpenVip).setLeftValue(getString(R.string.continue_open_vip_thrones))
            hasMainPackage = true
        }
    }

    override fun onProcessLoaded(processInfo: ProcessInfo) {
        findViewById<MineMsgView>(R.id.mmvProcess).setRightValue(processInfo.paymentApplyStatusDesc)
        paymentApplyStatus = processInfo.paymentApplyStatus
        isApplyAgain = processInfo.paymentApplyStatus == "4"
    }

    /**
     * A nested class, not inner, so it holds no activity reference. Confirming only starts the log
     * upload.
     */
    class SendLogSuccessListener : SimpleDialog.OnInputConfirmListener {
        override fun onConfirm(inputStr: String) {
            LogWriter.uploadLogs()
        }
    }
}
