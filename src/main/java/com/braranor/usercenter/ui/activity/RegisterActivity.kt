/*
 * Registration screen that checks the form locally, then hands requests to RegisterPresenter and
 * reacts to its callbacks. Clicks on several views all go to one onClick, which checks the input
 * before calling the presenter. For a verification code, the presenter answers through
 * onRegisterTextLoaded, which starts a 60-second resend countdown and fades in the remaining form
 * rows. For registration, it answers through onRegistered, which opens shop creation or shows a
 * message. The presenter must be injected in initPresenter before any click can reach mPresenter.
 */
package com.braranor.usercenter.ui.activity

import android.content.Context
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.braranor.baselibrary.binding.enable as bindEnabledToInput
import com.braranor.baselibrary.binding.logD
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.data.protocol.RegisterInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.Md5Util
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.RegisterReq
import com.braranor.usercenter.data.protocol.VerificationCodeReq
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.RegisterPresenter
import com.braranor.usercenter.callback.RegisterCallback
import kotlinx.android.synthetic.main.activity_register.*
import org.jetbrains.anko.startActivity

class RegisterActivity : BaseMvpActivity<RegisterPresenter>(), View.OnClickListener,
    RegisterCallback {

    /**
     * A single timer is created in initView and reused for every code send; onDestroy cancels it
     * and drops it.
     */
    private var codeTimer: CodeCountDownTimer? = null

    override val layoutId: Int get() {
        return R.layout.activity_register
    }

    override fun initView() {
        // The same isFormFilled predicate is given for all four fields, and two of them also get a
        // clear icon; the code and password fields pass null because they have none.
        btRegister.bindEnabledToInput(etAccount, ivClearAccount) { isFormFilled() }
        btRegister.bindEnabledToInput(etTelNo, ivClearTelNo) { isFormFilled() }
        btRegister.bindEnabledToInput(etVerificationCode, null) { isFormFilled() }
        btRegister.bindEnabledToInput(etOperatorPsw, null) { isFormFilled() }

        ivClearAccount.onClick(this)
        ivClearTelNo.onClick(this)
        mLeftIv.onClick(this)
        tvGetCode.onClick(this)
        ivSwitchVisible.onClick(this)
        ivClearSuggestCode.onClick(this)
        btRegister.onClick(this)
        tvDeal.onClick(this)
        tvMember.onClick(this)
        tvAreaCode.onClick(this)

        // Sets the button's state once at startup, before any text has changed.
        btRegister.isEnabled = isFormFilled()
        // The tag is the toggle state read in onClick: 0 and 1 alternate on each tap of
        // ivSwitchVisible.
        ivSwitchVisible.tag = 0
        codeTimer = CodeCountDownTimer()
    }

    override fun initPresenter() {
        UserCenterComponent
            .builder()
            .setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build()
            .injectRegister(this)
        // Must follow injection, because mPresenter is only filled in by injectRegister.
        mPresenter.view = this
        immersionBar.statusBarDarkFont(true, 0.2f)
    }

    //所有必填编辑框是否都不为空

    private fun isFormFilled(): Boolean {

        // True only when account, phone, code and password are all non-empty; the suggest code
        // field is optional and is not checked.
        if (etAccount.text.isNotEmpty()) {

            if (etTelNo.text.isNotEmpty()) {

                if (etVerificationCode.text.isNotEmpty()) {

                    if (etOperatorPsw.text.isNotEmpty()) {

                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {

            mLeftIv.id -> finish()

            tvAreaCode.id -> {
                showAreaCodePicker()
            }

            R.id.btRegister -> {

                // The checks run in a fixed order and each failure shows a toast and returns:
                // agreement box, email format, password length, empty phone, then phone length for
                // the selected area code.
                if (!cbDeal.isChecked) {
                    Toast.makeText(
                        this,
                        getString(R.string.pls_agree_deal),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                val account = etAccount.text.toString()

                val operatorPsw = etOperatorPsw.text.toString()

                val telNo = etTelNo.text.toString()

                if (!CommonUtils.isEmail(account)) {
                    Toast.makeText(this, getString(R.string.describe37), Toast.LENGTH_SHORT)
                        .show()
                    return
                }

                // Password length must be 6 to 16 inclusive: 5 characters is rejected and 16 is
                // accepted.
                if (operatorPsw.length < 6 || operatorPsw.length > 16) {
                    Toast.makeText(this, getString(R.string.describe36), Toast.LENGTH_SHORT)
                        .show()
                    return
                }

                if (telNo.isEmpty()) {
                    Toast.makeText(
                        this,
                        getString(R.string.pls_phone),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // Only "+886", "+86" and "+852" have a length rule (10, 11 and 8 digits). For
                // example, "+852" with 7 digits is rejected, while any other area code text skips
                // this check.
                if (tvAreaCode.text.toString() == "+886") {
                    if (telNo.length != 10) {
                        Toast.makeText(
                            this,
                            getString(R.string.hint_input_phone10),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }

                if (tvAreaCode.text.toString() == "+86") {
                    if (telNo.length != 11) {
                        Toast.makeText(
                            this,
                            getString(R.string.hint_input_phone11),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }

                if (tvAreaCode.text.toString() == "+852") {
                    if (telNo.length != 8) {
                        Toast.makeText(
                            this,
                            getString(R.string.hint_input_phone8),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }

                // The email is stored before the request is sent, so it is kept whether or not
                // registration succeeds.
                SharedPrefs.putString("SP_MER_EMAIL", account)
                mPresenter.register(
                    RegisterReq(
                        etVerificationCode.text.toString(),
                        account,
                        telNo,
                        Md5Util.md5Hex(operatorPsw),
                        etSuggestCode.text?.toString(),
                        tvAreaCode.text.toString()
                    )
                )
            }

            ivClearAccount.id -> etAccount.setText("")

            ivClearTelNo.id -> etTelNo.setText("")

            ivClearSuggestCode.id -> etSuggestCode.setText("")

            // Sending a code needs only a valid phone number; it does not check the agreement box,
            // the email or the password.
            tvGetCode.id -> {

                val telNo = etTelNo.text.toString()

                if (telNo.isEmpty()) {
                    Toast.makeText(
                        this,
                        getString(R.string.pls_phone),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (tvAreaCode.text.toString() == "+886") {
                    if (telNo.length != 10) {
                        Toast.makeText(
                            this,
                            getString(R.string.hint_input_phone10),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }

                if (tvAreaCode.text.toString() == "+86") {
                    if (telNo.length != 11) {
                        Toast.makeText(
                            this,
                            getString(R.string.hint_input_phone11),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }

                if (tvAreaCode.text.toString() == "+852") {
                    if (telNo.length != 8) {
                        Toast.makeText(
                            this,
                            getString(R.string.hint_input_phone8),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }
                mPresenter.sendVerificationCode(
                    VerificationCodeReq(
                        etTelNo.text.toString(),
                        tvAreaCode.text.toString()
                    )
                )
            }

            ivSwitchVisible.id -> {

                // With tag 0, a tap masks the password and shows the closed-eye icon; with tag 1,
                // a tap reveals it with HideReturnsTransformationMethod and shows the open-eye
                // icon.
                if (ivSwitchVisible!!.tag == 0) {
                    ivSwitchVisible!!.tag = 1
                    ivSwitchVisible.setImageResource(R.mipmap.close_eyes)
                    etOperatorPsw.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    ivSwitchVisible!!.tag = 0
                    ivSwitchVisible.setImageResource(R.mipmap.open_eyes)
                    etOperatorPsw.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                }
            }

            tvDeal.id -> {
                // The agreement pages open in LocalWebViewActivity, which gets the page address
                // and title as extras.
                startActivity<LocalWebViewActivity>(
                    "KEY_WEB_URL" to "https://download.vendor.example/agreement/register_deal.html",
                    "KEY_WEB_TITLE" to getString(R.string.user_deal4)
                )
            }

            tvMember.id -> {
                startActivity<LocalWebViewActivity>(
                    "KEY_WEB_URL" to "https://download.vendor.example/agreement/memberservice.html",
                    "KEY_WEB_TITLE" to getString(R.string.user_deal3)
                )
            }
        }
    }

    /**
     * The cast on the next line is to a non-null type, so the safe call on imm never meets null.
     */
    private fun hideKeyboard(v: View) {

        val imm: InputMethodManager? =
            v.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm?.hideSoftInputFromWindow(v.windowToken, 0)
    }

    private fun showAreaCodePicker() {
        // Closes the soft keyboard before the action sheet appears.
        hideKeyboard(tvAreaCode)
        var alertView = AlertView(
            null,
            null,
            getString(R.string.cancel),
            null,
            resources.getStringArray(R.array.area_code),
            this,
            AlertView.Style.ActionSheet,
            OnItemClickListener { _, position ->
                when(position){
                    0->{
                        tvAreaCode.text = "+886"
                        etTelNo.hint = getString(R.string.hint_input_phone10)
                    }
                    1->{
                        tvAreaCode.text = "+852"
                        etTelNo.hint = getString(R.string.hint_input_phone8)
                    }
                    2->{
                        tvAreaCode.text = "+86"
                        etTelNo.hint = getString(R.string.hint_input_phone11)
                    }
                }
            }
        )
        alertView.show()
    }

    override fun onRegistered(registerInfo: RegisterInfo) {

        // Logs the whole response as JSON before deciding where to go.
        this.logD(JSON.toJSONString(registerInfo))

        // Shop creation opens only when there is exactly one merchant id and no stores; the first
        // id and the typed phone number are passed along. Any other case stays on this screen.
        if (registerInfo.merIds.isNotEmpty() && registerInfo.merIds!!.size == 1 && registerInfo.storeCount == 0) {

            startActivity<CreateShopActivity>(
                "KEY_MER_ID" to registerInfo.merIds!![0],
                "REG_TEL" to etTelNo.text.toString()
            )
            finish()

        } else {
            // The presenter's message is read from SharedPrefs under "REG_MESSAGE"; when it is
            // null or blank, a fixed "email already has a store" string is shown instead.
            val message = SharedPrefs.getString("REG_MESSAGE")

            if (!message.isNullOrBlank()) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, getString(R.string.this_email_has_store), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onRegisterTextLoaded(codeString: String) {

        // "REG_CODE_FAIL" is the failure marker; any other string counts as a successful send.
        if (codeString != "REG_CODE_FAIL") {

            codeTimer?.start()

            Toast.makeText(this, getString(R.string.has_send_verification_code), Toast.LENGTH_SHORT)
                .show()

            // The delays stagger the reveal: email row at 500 ms, password row and tip at 1200 ms,
            // suggest code row at 1900 ms.
            fadeInView(llEmail!!, 500)
            fadeInView(llPsw!!, 1200)
            fadeInView(tvPswTip!!, 1200)
            fadeInView(llSuggestCode!!, 1900)

        } else {
            Toast.makeText(
                this,
                SharedPrefs.getString("REG_MESSAGE"),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    //渐现动画

    private fun fadeInView(view: View, delay: Long) {
        // The early return checks llEmail no matter which view is passed. On the first successful
        // send, llEmail is still hidden, so all four fades are posted. On later sends, once
        // llEmail is visible, every call returns and nothing replays.
        if (llEmail!!.visibility == View.VISIBLE) {
            return
        }
        // tvAreaCode is only the view whose handler runs the delayed post; the fade is applied to
        // the view that was passed in.
        tvAreaCode.postDelayed(FadeInRunnable(view), delay)
    }

    //倒计时定时器

    inner class CodeCountDownTimer : CountDownTimer(60000, 1000) {

        /**
         * Ticks every second for 60 s and keeps the button unclickable until onFinish. The label
         * shows whole seconds left: at 45300 ms it ends in 45S.
         */
        override fun onTick(millisUntilFinished: Long) {
            tvGetCode.isClickable = false
            tvGetCode.text = "${getString(R.string.get_code_again)}${millisUntilFinished / 1000}S"
        }

        override fun onFinish() {
            // Makes the button clickable again and restores its text once the 60 s are up.
            tvGetCode.isClickable = true
            tvGetCode.text = getString(R.string.get_verification_code)
        }
    }

    override fun onDestroy() {
        // Cancels the timer before teardown so that its callbacks stop updating tvGetCode after
        // the activity is destroyed.
        codeTimer?.cancel()
        codeTimer = null
        super.onDestroy()
    }
}
