/*
 * Runs the login screen for two business modes, retail and catering, plus an employee check-in/out
 * flow that is shown only in catering mode. initView prefills the fields from preferences, sends
 * every click to onClick and applies the stored mode through switchBusinessMode, which also
 * changes application-wide state. The login button builds a LoginReq (retail) or a LoginReq2
 * (catering) and hands it to AuthPresenter. The presenter answers through onUserInfoLoaded or
 * onCateringUserInfoLoaded, which save the session and route to a main page. Check-in/out goes
 * through showLoginDialog and checkInOut, and its results arrive in onCheckInSucceeded,
 * onCheckOutSucceeded or onResultPair, which share the stored credentials and the catering flag.
 */
package com.braranor.usercenter.ui.activity

import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.binding.enable as bindEnabledToInput
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.binding.newEditable as toEditable
import com.braranor.baselibrary.common.AppManager
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.net.ApiClient
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.Md5Util
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CheckInDialog
import com.braranor.baselibrary.widgets.CheckInFailDialog
import com.braranor.baselibrary.widgets.CheckInSuccessDialog
import com.braranor.baselibrary.widgets.CheckOutFailDialog
import com.braranor.baselibrary.widgets.CheckOutSuccessDialog
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.umebiz.data.protocol.CheckInSuccessBean
import com.braranor.umebiz.data.protocol.CheckOutSuccessBean
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.LoginReq
import com.braranor.usercenter.data.protocol.LoginReq2
import com.braranor.usercenter.data.protocol.UserInfo
import com.braranor.usercenter.data.protocol.UserInfoForCatering
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.AuthPresenter
import com.braranor.usercenter.presenter.view.AuthView
import com.braranor.usercenter.session.UserSession
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Serves as the click listener for every control and as the AuthView the presenter reports to, so
 * all login and check-in/out results come back to this activity.
 */
class LoginActivity : BaseMvpActivity<AuthPresenter>(), View.OnClickListener, AuthView {

    /**
     * Set in onClick just before mPresenter.login. onUserInfoLoaded reads its merUsr, so that
     * callback must only follow a retail login started here.
     */
    private lateinit var loginReq: LoginReq
    /**
     * Catering counterpart of loginReq; onCateringUserInfoLoaded reads its merName.
     */
    private lateinit var loginReq2: LoginReq2
    /**
     * Holds the isCheckIn flag of the last check-in/out request, not the business mode.
     * onResultPair uses it to choose between the check-in and the check-out failure dialog.
     */
    var catering = false
    /**
     * Employee number from the check-in dialog. It is kept so the result dialogs can show it and
     * retries can send it again.
     */
    var userNumbering: String? = null
    /**
     * Password from the check-in dialog, reused when a request is retried with the same number.
     */
    var loginPassword: String? = null

    /**
     * Check-out failure dialog, kept so its own listener can dismiss it before retrying.
     */
    var confirmDialog: CheckOutFailDialog? = null
    private var tipDialog: CheckInFailDialog? = null
    /**
     * Current success dialog. A new result dismisses it first, so only one stays open.
     */
    var checkInDialog: CheckInSuccessDialog? = null
    /**
     * Dialog where the employee enters number and password; any check-in/out result dismisses it.
     */
    private var loadingDialog: CheckInDialog? = null

    override val layoutId = R.layout.activity_login2

    override fun initView() {
        val btLogin = findViewById<Button>(R.id.btLogin)

        // Pairs each input with the icon that clears it.
        val editTexts = listOf(
            findViewById<EditText>(R.id.etAccount) to findViewById<ImageView>(R.id.ivClearAccount),
            findViewById<EditText>(R.id.etAccountNo) to findViewById<ImageView>(R.id.ivClearAccountNo),
            findViewById<EditText>(R.id.etOperator) to findViewById<ImageView>(R.id.ivClearOperator),
            findViewById<EditText>(R.id.etOperatorPsw) to findViewById<ImageView>(R.id.ivClearOperatorPsw)
        )

        // Binds each field and its clear icon to the login button, with the same checkInputsFilled
        // condition for all four fields.
        editTexts.forEach { (editText, clearButton) ->
            btLogin.bindEnabledToInput(editText, clearButton) { checkInputsFilled() }
        }
        // The clear icons, register link, login button and three mode tabs all go to onClick,
        // which tells them apart by view id.
        findViewById<ImageView>(R.id.ivClearAccount).onClick(this)
        findViewById<ImageView>(R.id.ivClearAccountNo).onClick(this)
        findViewById<ImageView>(R.id.ivClearOperator).onClick(this)
        findViewById<ImageView>(R.id.ivClearOperatorPsw).onClick(this)
        findViewById<TextView>(R.id.tvRegister).onClick(this)
        btLogin.onClick(this)
        findViewById<DrawableTextView>(R.id.dtvCatering).onClick(this)
        findViewById<DrawableTextView>(R.id.dtvRetail).onClick(this)
        findViewById<DrawableTextView>(R.id.dtvCheckIn).onClick(this)

        // Prefills merchant user, branch number and operator from the keys that
        // onCateringUserInfoLoaded writes; the password field is not prefilled.
        findViewById<EditText>(R.id.etAccount).setText(SharedPrefs.getString("SP_MERUSR").toEditable())
        findViewById<EditText>(R.id.etAccountNo).setText(SharedPrefs.getString("SP_BRANO").toEditable())
        findViewById<EditText>(R.id.etOperator).setText(SharedPrefs.getString("SP_USERNO").toEditable())

        refreshViews()
        // Sets the enabled state once after the prefill, using the same check the binding uses.
        btLogin.isEnabled = checkInputsFilled()
        // Reapplies the mode stored on the application so the tabs, register link and check-in
        // entry match it.
        switchBusinessMode(BaseApplication.context.isCateringMode)

        val dtvTipClick = findViewById<DrawableTextView>(R.id.dtvTipClick)
        // Hidden gesture: six taps within three seconds open a dialog to choose the gray or the
        // production environment. Each tap shifts the timestamp array left by one and stores the
        // newest time in the last slot.
        dtvTipClick.setOnClickAction {
            // Shift the tap timestamps
            System.arraycopy(tapTimestamps, 1, tapTimestamps, 0, tapTimestamps.size - 1)

            // Save the current timestamp
            tapTimestamps[tapTimestamps.size - 1] = SystemClock.uptimeMillis()

            // Check if the oldest recorded tap is within the time window
            if (tapTimestamps[0] >= SystemClock.uptimeMillis() - tapWindowMillis) {
                // Example with six slots and a 3000 ms window: taps at uptime 10000, 10400, 10800,
                // 11200, 11600 and 12000 leave 10000 in slot 0. Since 10000 >= 12000 - 3000, the
                // dialog opens. If the first tap had been at 8000, the check would fail and
                // tapping would continue. Until six taps are recorded, slot 0 still holds its
                // initial zero.
                CommonDialog.Builder(this, 2)
                    .setMessage(getString(R.string.gray_environment_switch))
                    .setRightButtonText("切到灰度环境")
                    .setLeftButtonText("切到生产环境")
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        // Right button: stores the gray flag as true, then exits the app.
                        override fun onConfirm(inputStr: String) {
                            SharedPrefs.putBoolean("KEY_IS_GRAY", true)
                            AppManager.instance.exitApp(this@LoginActivity)
                        }
                    })
                    .setCancelListener(object : CommonDialog.CancelListener {
                        // Left button: stores false and exits, so either choice closes the app
                        // right after the flag is written.
                        override fun onCancel() {
                            SharedPrefs.putBoolean("KEY_IS_GRAY", false)
                            AppManager.instance.exitApp(this@LoginActivity)
                        }
                    })
                    .create()
                    .show()
            }
        }
        // tvDarkMark shows that the gray flag is set. INVISIBLE keeps the marker's space in the
        // layout when the flag is off.
        if (SharedPrefs.getBoolean("KEY_IS_GRAY")) {
            findViewById<TextView>(R.id.tvDarkMark).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvDarkMark).visibility = View.INVISIBLE
        }

        // Each of these links opens LocalWebViewActivity and passes the page address and the title
        // as extras.
        findViewById<TextView>(R.id.tvMember).setOnClickAction {
            AnkoInternals.internalStartActivity(
                this, LocalWebViewActivity::class.java, arrayOf(
                    "KEY_WEB_URL" to "https://download.vendor.example/agreement/memberservice.html",
                    "KEY_WEB_TITLE" to getString(R.string.user_deal3)
                )
            )
        }
        findViewById<TextView>(R.id.tvDealLogin).setOnClickAction {
            AnkoInternals.internalStartActivity(
                this, LocalWebViewActivity::class.java, arrayOf(
                    "KEY_WEB_URL" to "https://download.vendor.example/agreement/register_deal.html",
                    "KEY_WEB_TITLE" to getString(R.string.user_deal4)
                )
            )
        }

        // Same pattern for the mall admin login page, with a fixed title instead of a string
        // resource.
        findViewById<TextView>(R.id.tvUmeMall).setOnClickAction {
            AnkoInternals.internalStartActivity(
                this, LocalWebViewActivity::class.java, arrayOf(
                    "KEY_WEB_URL" to "https://retail-admin.vendor.example/users/login",
                    "KEY_WEB_TITLE" to "vendormall"
                )
            )
        }
    }


    /**
     * Applies a business mode. The application flag, socket, stored preference and invoice origin
     * are updated on every call. The tab visuals below are skipped when the requested tab is
     * already selected.
     */
    private fun switchBusinessMode(toCatering: Boolean) {
        // Update the application's catering mode
        BaseApplication.context.isCateringMode = toCatering
        // Runs on every call, including a repeated tap on the tab that is already selected.
        BaseApplication.context.initSocket()

        // Save the current catering mode status to shared preferences
        SharedPrefs.putBoolean("SP_IS_CATERING", toCatering)
        // Each mode sends its own invoice origin string through ApiClient.
        ApiClient.invoiceOrigin = if (toCatering) "umebiz" else "umepos"

        // Vertical paddings for the selected and the unselected mode tab
        val paddingSelected = resources.getDimensionPixelSize(R.dimen.dp_7)
        // The selected tab gets the larger vertical padding (dp_7), the other tab the smaller one
        // (dp_5).
        val paddingUnselected = resources.getDimensionPixelSize(R.dimen.dp_5)

        if (toCatering) {
            // Switching to catering mode
            if (findViewById<DrawableTextView>(R.id.dtvCatering).isSelected)
                // Already shown as catering: the early return leaves the views alone and skips
                // refreshViews.
                return

            // Catering hides registration and shows the employee check-in entry; retail does the
            // reverse below.
            findViewById<TextView>(R.id.tvRegister).visibility = View.INVISIBLE
            findViewById<DrawableTextView>(R.id.dtvCheckIn).visibility = View.VISIBLE
            findViewById<DrawableTextView>(R.id.dtvCatering).setPadding(
                findViewById<DrawableTextView>(R.id.dtvCatering).paddingLeft,
                paddingSelected,
                findViewById<DrawableTextView>(R.id.dtvCatering).paddingRight,
                paddingSelected
            )
            findViewById<DrawableTextView>(R.id.dtvRetail).setPadding(
                findViewById<DrawableTextView>(R.id.dtvCatering).paddingLeft,
                paddingUnselected,
                findViewById<DrawableTextView>(R.id.dtvCatering).paddingRight,
                paddingUnselected
            )
        } else {
            // Switching to retail mode
            if (findViewById<DrawableTextView>(R.id.dtvRetail).isSelected)
                // Already shown as retail: same early return as the catering branch.
                return

            findViewById<TextView>(R.id.tvRegister).visibility = View.VISIBLE
            findViewById<DrawableTextView>(R.id.dtvCheckIn).visibility = View.INVISIBLE
            findViewById<DrawableTextView>(R.id.dtvRetail).setPadding(
                findViewById<DrawableTextView>(R.id.dtvCatering).paddingLeft,
                paddingSelected,
                findViewById<DrawableTextView>(R.id.dtvCatering).paddingRight,
                paddingSelected
            )
            findViewById<DrawableTextView>(R.id.dtvCatering).setPadding(
                findViewById<DrawableTextView>(R.id.dtvCatering).paddingLeft,
                paddingUnselected,
                findViewById<DrawableTextView>(R.id.dtvCatering).paddingRight,
                paddingUnselected
            )
        }

        // Update the selection state of catering and retail items
        findViewById<DrawableTextView>(R.id.dtvCatering).isSelected = toCatering
        // Exactly one tab ends up selected. These isSelected flags are what the early returns
        // above test.
        findViewById<DrawableTextView>(R.id.dtvRetail).isSelected = !toCatering

        refreshViews()
    }

    /**
     * Keeps only this activity on the stack.
     */
    override fun openMainPage() {
        AppManager.instance.finishAllExcept(this)
    }

    override fun onResume() {
        super.onResume()
        // Every time the login screen comes to the front, the stored user info, catering user info
        // and token are cleared, so returning here ends the previous session.
        UserSession.saveUserInfo(null)
        UserSession.saveCateringUserInfo(null)

        SharedPrefs.putString("SP_TOKEN", "")
    }

    override fun initPresenter() {
        // Builds the user-center component on top of the activity component with a
        // UserServiceProvider module and injects this activity. Then it registers the activity as
        // the presenter's view so that the AuthView callbacks reach it.
        UserCenterComponent.builder()
            .setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build()
            .injectLogin(this)

        mPresenter.view = this
    }

    override fun onUserInfoLoaded(userInfo: UserInfo) {
        // SP_BARID2 holds the branch id of the last successful login. An empty value means there
        // was no earlier login and skips the branch-change handling.
        val lastBraId = SharedPrefs.getString("SP_BARID2")

        // Example: the last branch was A and the reply says B. Hung orders and preferences are
        // cleared and definedPayInfos is dropped. If an invoice token exists, A is written back, a
        // notice is shown, and the method returns without saving the session or navigating.
        if (lastBraId.isNotEmpty() && lastBraId != userInfo.braId) {
            //与上次登录的braId不一样，发票如果有token，要提醒用户清除旧发票记录
            RoomDbManager.INSTANCE.clearHungOrderBean()

            CommonUtils.clearPreferences(this)

            BaseApplication.context.definedPayInfos = null

            if (InvoiceUtils.hasInvoiceToken()) {
                // Writing the old id back means a later login to the new branch enters this
                // branch-change path again.
                SharedPrefs.putString("SP_BARID2", lastBraId)
                CommonDialog.Builder(
                    this, 2
                )
                    .setMessage(getString(R.string.describe38))
                    .setHideCancel(true)
                    .create()
                    .show()
                return
            }
        }

        // Reached only when the branch is unchanged or no invoice token stops the login. ApiClient
        // keeps the branch and merchant ids for later requests.
        ApiClient.run {
            braId = userInfo.braId
            merchantId = userInfo.merId
        }

        UserSession.saveUserInfo(userInfo)

        // merUsr comes from the retail request built in onClick, not from the server reply.
        SharedPrefs.putString("SP_MERUSR2", loginReq.merUsr)
        SharedPrefs.putString("SP_BARID2", userInfo.braId)
        SharedPrefs.putString("SP_MERID2", userInfo.merId)
        SharedPrefs.putString("SP_BARNAME", userInfo.braName)
        SharedPrefs.putString("SP_USER_NO", userInfo.userNo)
        SharedPrefs.putString("SP_USERNAME", userInfo.userName)
        UserSession.saveLoginRequest(loginReq)
        SharedPrefs.putString("SP_USRRONAME", userInfo.roleName)
        // When SP_GUIDE is not set the route goes to the guide page, otherwise to the retail main
        // page. A missing packageFlag defaults to on.
        if (!SharedPrefs.getBoolean("SP_GUIDE")) {
            ARouter.getInstance().build("/retail2/guide").withString(
                "packageFlag", userInfo.packageFlag ?: "on"
            ).navigation()
        } else {
            ARouter.getInstance().build("/retail2/POSMain").withString(
                "packageFlag", userInfo.packageFlag ?: "on"
            ).navigation()
        }
        // Closes the login screen after routing.
        finish()
    }

    /**
     * Catering login result. ApiClient ids and the operator code are set before the branch check,
     * so they have already changed when the invoice-token notice stops the login. This path does
     * not clear preferences.
     */
    override fun onCateringUserInfoLoaded(userInfo: UserInfoForCatering) {
        val lastBraId = SharedPrefs.getString("SP_BARID2")
        BaseApplication.context.isFirstEat = userInfo.isEatFirst
        ApiClient.run {
            braId = userInfo.braId
            merchantId = userInfo.merId
            operatorCode = userInfo.usrNo
        }
        if (lastBraId.isNotEmpty() && lastBraId != userInfo.braId) {
            //与上次登录的braId不一样，发票如果有token，要提醒用户清除旧发票记录
            RoomDbManager.INSTANCE.clearHungOrderBean()

            if (InvoiceUtils.hasInvoiceToken()) {
                CommonDialog.Builder(
                    this, 2
                )
                    .setMessage(getString(R.string.describe38))
                    .setHideCancel(true)
                    .create()
                    .show()
                return
            }
        }

        // These three keys are the ones initView reads to prefill the form; in this activity only
        // the catering path writes them.
        SharedPrefs.putString("SP_MERUSR", findViewById<EditText>(R.id.etAccount).text.toString())
        SharedPrefs.putString("SP_BRANO", findViewById<EditText>(R.id.etAccountNo).text.toString())
        SharedPrefs.putString("SP_USERNO", findViewById<EditText>(R.id.etOperator).text.toString())

        UserSession.saveCateringUserInfo(userInfo)

        SharedPrefs.putString("SP_USERNAME", userInfo.braUserName)
        SharedPrefs.putString("SP_BARNAME", userInfo.braName)
        SharedPrefs.putString("SP_USER_NO", userInfo.usrNo)
        // The merchant name is taken from the request built in onClick.
        SharedPrefs.putString("SP_MERUSR2", loginReq2.merName)
        SharedPrefs.putString("SP_BARID2", userInfo.braId)
        SharedPrefs.putString("SP_MERID2", userInfo.merId)

        // Only the first role is used. A null or empty list leaves SP_USRRONAME unchanged.
        userInfo.userRoleList?.let {
            if (it.isNotEmpty()) {
                SharedPrefs.putString("SP_USRRONAME", it[0].rName)
            }
        }

        // Catering always routes to its own main page, with packageFlag defaulting to on.
        ARouter.getInstance()
            .build("/retail2/cateringMain")
            .withString("packageFlag", userInfo.packageFlag ?: "on").navigation()
        finish()
    }

    /**
     * True only when all four fields have at least one character; whitespace counts as filled.
     */
    private fun checkInputsFilled(): Boolean {
        return findViewById<EditText>(R.id.etAccount).text.isNotEmpty() &&
                findViewById<EditText>(R.id.etAccountNo).text.isNotEmpty() &&
                findViewById<EditText>(R.id.etOperator).text.isNotEmpty() &&
                findViewById<EditText>(R.id.etOperatorPsw).text.isNotEmpty()
    }

    /**
     * Compares the clicked id with each view's id in turn, and the first matching branch runs.
     */
    override fun onClick(v: View) {
        when (v.id) {
            findViewById<Button>(R.id.btLogin).id -> {
                // Check if in catering mode
                if (BaseApplication.context.isCateringMode) {
                    // The catering request sends the password as typed, in the order branch,
                    // merchant user, password, user number.
                    val eatBraId =
                        findViewById<EditText>(R.id.etAccountNo).text.toString()
                    val mallUserId =
                        findViewById<EditText>(R.id.etAccount).text.toString()
                    val password =
                        findViewById<EditText>(R.id.etOperatorPsw).text.toString() // Password
                    val userNumber =
                        findViewById<EditText>(R.id.etOperator).text.toString() // User number

                    loginReq2 = LoginReq2(eatBraId, mallUserId, password, userNumber)
                    mPresenter.loginForCatering(loginReq2)
                } else {
                    // Retail mode
                    val braId = findViewById<EditText>(R.id.etAccountNo).text.toString() // BRAID
                    val merUsr = findViewById<EditText>(R.id.etAccount).text.toString()
                    // Retail sends the MD5 hex digest of the password instead of the typed text.
                    val password = Md5Util.md5Hex(findViewById<EditText>(R.id.etOperatorPsw).text.toString()) // Password
                    val userNo = findViewById<EditText>(R.id.etOperator).text.toString() // Operator number

                    // Stored in the field before the call, because onUserInfoLoaded reads it.
                    loginReq =
                        LoginReq(braId, merUsr, password, userNo)

                    mPresenter.login(loginReq)
                }
            }

            findViewById<TextView>(R.id.tvRegister).id -> {
                // Opens registration, whose link is visible only in retail mode.
                AnkoInternals.internalStartActivity(this, RegisterActivity::class.java, emptyArray())
            }

            findViewById<ImageView>(R.id.ivClearAccount).id -> {
                // Each clear icon empties its own field.
                findViewById<EditText>(R.id.etAccount).setText("")
            }

            findViewById<ImageView>(R.id.ivClearAccountNo).id -> {
                findViewById<EditText>(R.id.etAccountNo).setText("")
            }

            findViewById<ImageView>(R.id.ivClearOperator).id -> {
                findViewById<EditText>(R.id.etOperator).setText("")
            }

            findViewById<ImageView>(R.id.ivClearOperatorPsw).id -> {
                findViewById<EditText>(R.id.etOperatorPsw).setText("")
            }

            // Both tabs go to switchBusinessMode, which reapplies the mode state even when the tab
            // is already selected.
            findViewById<DrawableTextView>(R.id.dtvCatering).id -> {
                // Switch to catering mode
                switchBusinessMode(true)
            }

            findViewById<DrawableTextView>(R.id.dtvRetail).id -> {
                // Switch to retail mode
                switchBusinessMode(false)
            }

            // Reachable only in catering mode, where the check-in entry is visible.
            findViewById<DrawableTextView>(R.id.dtvCheckIn).id -> {
                showLoginDialog()
            }
        }
    }


    /**
     * Opens the employee dialog. When number and password are both non-empty, they are stored in
     * fields before the request so later callbacks and retries can reuse them. Otherwise a toast
     * names the first missing value and nothing is sent.
     */
    private fun showLoginDialog() {
        // Create and show the CheckInDialog with a check-in/out listener.
        loadingDialog = CheckInDialog(this, object : CheckInDialog.CheckInListener {
            override fun onCheckInOut(userNumber: String?, loginPassword: String?, isCheckIn: Boolean) {
                // Check if the user number and password are provided.
                if (!userNumber.isNullOrEmpty() && !loginPassword.isNullOrEmpty()) {
                    // Store the user number and password for future use.
                    catering = isCheckIn
                    // Stored next to catering, which takes the isCheckIn flag of this request.
                    this@LoginActivity.userNumbering = userNumber
                    this@LoginActivity.loginPassword = loginPassword

                    // Perform the check-in or check-out with the provided credentials.
                    loginWithCredentials(userNumber, loginPassword, isCheckIn)
                } else {
                    // Show an appropriate toast message based on missing input.
                    val message = when {
                        userNumber.isNullOrEmpty() -> getString(R.string.please_enter_user_numbering)
                        loginPassword.isNullOrEmpty() -> getString(R.string.login_pwd_hint)
                        else -> getString(R.string.get_shop_info_error_please_restart_app)
                    }

                    // Display the appropriate message.
                    Toast.makeText(this@LoginActivity, message, Toast.LENGTH_SHORT).show()
                }
            }
        })
        loadingDialog?.show()
    }

    /**
     * Every check-in/out request goes through here, first attempts and retries alike.
     */
    private fun loginWithCredentials(userNumber: String, loginPassword: String, isCheckIn: Boolean) {

        mPresenter.checkInOut(userNumber, loginPassword, isCheckIn)
    }

    /**
     * Closes the entry dialog and any earlier success dialog, then shows the check-in time and
     * employee name from the reply. When data is null, null values are passed to the dialog.
     */
    override fun onCheckInSucceeded(checkInSuccessBean: CheckInSuccessBean) {
        loadingDialog?.dismiss()
        checkInDialog?.dismiss()
        checkInDialog = CheckInSuccessDialog(this@LoginActivity, checkInSuccessBean.data?.checkInTime,
            userNumbering, checkInSuccessBean.data?.employeeName, object : CheckInSuccessDialog.CheckInSuccessListener {
                override fun onResult(confirm: Boolean) {
                    // Declining sends a check-out with the stored credentials. The non-null
                    // assertions rely on showLoginDialog having stored them before the first
                    // request.
                    if (!confirm) {
                        catering = false
                        loginWithCredentials(userNumbering!!, loginPassword!!, false)
                        return
                    }
                    // Accepting only closes the dialog.
                    checkInDialog?.dismiss()

                }

            })
        checkInDialog?.show()
    }

    override fun onCheckOutSucceeded(checkOutSuccessBean: CheckOutSuccessBean) {
        loadingDialog?.dismiss()
        checkInDialog?.dismiss()
        // The check-out success dialog is not stored in a field, so later results do not dismiss
        // it.
        CheckOutSuccessDialog(this@LoginActivity, checkOutSuccessBean.data, userNumbering).show()
    }

    // Handle failure response
    override fun onResultPair(result: String, msg: String) {
        // Failure path for both check-in and check-out.
        loadingDialog?.dismiss()
        // A true value means the failed request was a check-in.
        if (catering) {
            tipDialog = CheckInFailDialog(this@LoginActivity, msg, userNumbering, result)
            tipDialog?.show()
        } else {
            confirmDialog = CheckOutFailDialog(this@LoginActivity, userNumbering, result,
                object : CheckOutFailDialog.CheckOutFailListener {
                    // The confirm flag becomes isCheckIn for the retry: true retries as a
                    // check-in, false as a check-out.
                    override fun onResult(confirm: Boolean) {

                        // Guards the non-null assertions below. When either value is missing, the
                        // dialog stays open and a toast names what is missing.
                        if (userNumbering.isNullOrEmpty() || loginPassword.isNullOrEmpty()) {
                            val message = when {
                                userNumbering.isNullOrEmpty() -> getString(R.string.please_enter_user_numbering)
                                loginPassword.isNullOrEmpty() -> getString(R.string.login_pwd_hint)
                                else -> getString(R.string.get_shop_info_error_please_restart_app)
                            }
                            // Display the appropriate message.
                            Toast.makeText(this@LoginActivity, message, Toast.LENGTH_SHORT).show()
                            return
                        }
                        confirmDialog?.dismiss()
                        catering = confirm
                        loginWithCredentials(userNumbering!!, loginPassword!!, confirm)
                        return
                    }

                })
            confirmDialog?.show()
        }
    }

    private fun refreshViews() {}

    // Number of quick taps that opens the environment switch dialog
    private val tapThreshold = 6
    /**
     * Time window for the six taps, measured with SystemClock.uptimeMillis, which does not advance
     * during deep sleep.
     */
    private val tapWindowMillis = 3000L

    // Store the timestamps of the last 'tapThreshold' clicks
    private val tapTimestamps = LongArray(tapThreshold)
}
