/*
 * Lets the user change their password. initPresenter injects a CurrentStaffPresenter and registers
 * this activity as its view, and initView sets up the confirm button. The click handler checks
 * three text fields and then sends an MD5-hashed request. When the presenter reports success
 * through onTextLoaded, the screen shows a toast, opens LoginActivity and closes itself.
 */
package com.braranor.usercenter.ui.activity

import android.widget.Button
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.utils.Md5Util
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.CommonMsgView
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.usercenter.R
import com.braranor.usercenter.callback.TextCallback
import com.braranor.usercenter.data.protocol.StaffReq
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.CurrentStaffPresenter
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class ChangePswActivity : BaseMvpActivity<CurrentStaffPresenter>(), TextCallback {

    override fun initPresenter() {
        UserCenterComponent
            .builder()
            .setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build()
            .injectChangePsw(this)
        // The presenter reports back through TextCallback, so the view must be set after injection
        // fills mPresenter and before any click sends a request.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_change_psw
    }

    override fun initView() {
        val headerBar = findViewById<HeaderBarForPad>(R.id.headerBar)
        initTopBar(headerBar)
        val btConfirm = findViewById<Button>(R.id.btConfirm)
        btConfirm.setOnClickAction {
            val nowPw = findViewById<CommonMsgView>(R.id.cmvNowPsw).getRightEdTextValue()
            val newPw = findViewById<CommonMsgView>(R.id.cmvNewPsw).getRightEdTextValue()
            val newPw2 = findViewById<CommonMsgView>(R.id.cmvConfirmPsw).getRightEdTextValue()

            // The checks run in order and stop at the first failure, so only one toast appears; an
            // empty current password is reported even if the new ones also differ.
            if (nowPw.isEmpty()) {
                toast(getString(R.string.input_now_psw))
                return@setOnClickAction
            }

            if (newPw.isEmpty()) {
                toast(getString(R.string.input_new_psw))
                return@setOnClickAction
            }

            if (newPw2.isEmpty()) {
                toast(getString(R.string.input_confirm_psw2))
                return@setOnClickAction
            }

            if (newPw != newPw2) {
                toast(getString(R.string.two_psw_not_same))
                return@setOnClickAction
            }

            // Length is counted on the raw text before hashing: 6 to 16 characters pass, so a
            // 5-character password is rejected and a 16-character one is accepted.
            if (newPw.length < 6 || newPw.length > 16) {
                toast(getString(R.string.psw_count))
                return@setOnClickAction
            }

            // Both passwords are sent as MD5 hex digests: userPwd carries the new password and
            // oldPsw the current one.
            val staffReq = StaffReq().apply {
                userPwd = Md5Util.md5Hex(newPw)
                oldPsw = Md5Util.md5Hex(nowPw)
            }
            mPresenter.modifyCurrentStaff(staffReq)
        }
    }

    override fun onTextLoaded(noteStr: String) {
        toast(getString(R.string.psw_modify_success))
        // After a successful change the user is sent to log in again, and this screen is finished
        // so Back cannot return to it.
        startActivity<LoginActivity>()
        finish()
    }
}
