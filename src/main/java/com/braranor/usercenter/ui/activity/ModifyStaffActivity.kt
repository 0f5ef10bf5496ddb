/*
 * Edits an existing staff account or creates a new one, depending on whether a StaffInfo arrives
 * in the intent under "KEY_STAFF". initView fills the form from that record and wires three
 * pickers and actions: the area-code sheet, the grade picker that goes out to ManageRoleActivity
 * and comes back through onActivityResult, and the save button. The save button validates the
 * input, builds a StaffReq and calls the presenter's addStaff or modifyStaff. In edit mode the
 * header's right action deletes the account through DeleteStaffListener. Presenter results come
 * back through onTextResult, which shows the text and closes the screen.
 */
package com.braranor.usercenter.ui.activity

import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.braranor.baselibrary.binding.onClick as onClickAction
import com.braranor.baselibrary.data.protocol.RoleInfo
import com.braranor.baselibrary.data.protocol.StaffInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.Md5Util
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.StaffReq
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.StaffPresenter
import com.braranor.usercenter.callback.ErrorTextCallback
import kotlinx.android.synthetic.main.activity_modify_staff.*
import org.jetbrains.anko.startActivityForResult

class ModifyStaffActivity : BaseMvpActivity<StaffPresenter>(), ErrorTextCallback {

    /**
     * Null means add mode. A non-null value means edit mode, and it picks the modifyStaff branch
     * on save.
     */
    private var staffInfo: StaffInfo? =null
    /**
     * Stays empty until it is loaded from the record or picked in ManageRoleActivity, and save
     * refuses to run while it is empty.
     */
    private var roleId = ""

    /**
     * Injection fills mPresenter, so it must run before mPresenter.view is assigned.
     */
    override fun initPresenter() {
        UserCenterComponent.builder().setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build().injectModifyStaff(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
       return R.layout.activity_modify_staff
    }

    override fun initView() {
        val headerBar = findViewById<HeaderBarForPad>(R.id.headerBar)
        initTopBar(headerBar)
        // Without this extra, staffInfo stays null and the form keeps its layout defaults, as in
        // add mode.
        if (intent.hasExtra("KEY_STAFF")) {
            staffInfo = intent.getSerializableExtra("KEY_STAFF") as StaffInfo
        }
        staffInfo?.let {
            headerBar.setTitle(getString(R.string.modify_staff))
            cmvName.setRightEtValue(it.userName)
            cmvAcount.setRightTvValue(it.userNo)
            cmvPsw.setRightEtValue(it.userPwd)
            mmvGrade.setRightValue(it.roleName)
            etTel.setText(Editable.Factory.getInstance().newEditable(it.userMobile?:""))
            // The confirm-password field is hidden in edit mode, which is why the edit branch of
            // save never reads psw2Str.
            cmvPsw2.visibility = View.GONE
            cmvAcount.visibility = View.VISIBLE
            roleId = it.roleId
            // "0" maps to male, and any other value, including null, maps to female. The save
            // handler writes back the same mapping.
            if ("0" == it.userSex) {
                rgSex.check(rbMale.id)
            } else {
                rgSex.check(rbFemale.id)
            }
            val headBar = findViewById<HeaderBarForPad>(R.id.headerBar)
            // The delete action is added only when a record was passed, so add mode has no delete
            // button.
            headBar.setRightTextAndListener(getString(R.string.delete_staff), DeleteStaffListener(it,this))
            // Falls back to "+886" when no area code is stored, so the phone-length check on save
            // still has a known code to test against.
            tvAreaCode.text = it.mobileAreaCode?:"+886"
        }
        tvAreaCode.onClickAction {
           showAreaCodeDialog()
        }
        mmvGrade.onClickAction {
            staffInfo?.let {
                // The first staff account (1001) keeps its grade
                if (it.userNo == "1001") {
                    Toast.makeText(this, getString(R.string.cant_change_grade), Toast.LENGTH_SHORT)
                        .show()
                    return@onClickAction
                }
            }
            // The chosen role comes back in onActivityResult, which sets the grade label and
            // roleId.
            startActivityForResult<ManageRoleActivity>(128,"KEY_IS_CHOOSE" to true )
        }
        btSave.onClickAction {
            val nameStr= cmvName.getRightEdTextValue()
            val pswStr = cmvPsw.getRightEdTextValue()
            val psw2Str = cmvPsw2.getRightEdTextValue()
            val telStr = etTel.text.toString()
            if (nameStr.isEmpty()) {
                Toast.makeText(this, getString(R.string.pls_name), Toast.LENGTH_SHORT).show()
                return@onClickAction
            }
            if (telStr.isEmpty()) {
                Toast.makeText(this, getString(R.string.pls_phone), Toast.LENGTH_SHORT).show()
                return@onClickAction
            }

            // The required phone length depends on the selected area code. For example, "+852"
            // with a 9-digit number fails this check. A code other than these three skips the
            // length checks entirely.
            if (tvAreaCode.text.toString() == "+886" && telStr.length != 10) {
                Toast.makeText(this, getString(R.string.hint_input_phone10), Toast.LENGTH_SHORT)
                    .show()
                return@onClickAction
            }

            if (tvAreaCode.text.toString() == "+86" && telStr.length != 11) {
                Toast.makeText(this, getString(R.string.hint_input_phone11), Toast.LENGTH_SHORT)
                    .show()
                return@onClickAction
            }

            if (tvAreaCode.text.toString() == "+852" && telStr.length != 8) {
                Toast.makeText(this, getString(R.string.hint_input_phone8), Toast.LENGTH_SHORT)
                    .show()
                return@onClickAction
            }

            if (this.roleId.isEmpty()) {
                Toast.makeText(this, getString(R.string.pls_choose_grade), Toast.LENGTH_SHORT).show()
                return@onClickAction;
            }
            // The password is MD5-hashed only when one was typed. An empty field sends an empty
            // string rather than the hash of an empty string. The third argument is always empty
            // here.
            val staffReq = StaffReq(this.roleId, telStr, "", if (pswStr.isEmpty()) "" else Md5Util.md5Hex(pswStr),tvAreaCode.text.toString())
            staffReq.userName = nameStr
            staffReq.userSex = if (rgSex.checkedRadioButtonId == rbMale.id) "0" else "1"
            // Add mode needs both passwords, 6 to 16 characters, and matching. For example,
            // "abc12" (5 characters) is rejected before the match is compared.
            if (staffInfo == null) {
                if (pswStr.isEmpty()) {
                    Toast.makeText(
                        this,
                        getString(R.string.pls_login_psw),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@onClickAction
                }

                if (psw2Str.isEmpty()) {
                    Toast.makeText(
                        this,
                        getString(R.string.pls_confirm_psw),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@onClickAction
                }

                if (pswStr.length < 6 || pswStr.length > 16) {
                    Toast.makeText(
                        this,
                        getString(R.string.psw_count),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@onClickAction
                }

                if (pswStr != psw2Str) {
                    Toast.makeText(
                        this,
                        getString(R.string.two_psw_not_same),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@onClickAction
                }
                mPresenter.addStaff(staffReq)
            } else {
                // In edit mode the password is optional, but a typed one must still be 6 to 16
                // characters.
                if (pswStr.isNotEmpty() && (pswStr.length < 6 || pswStr.length > 16)) {
                    Toast.makeText(
                        this,
                        getString(R.string.psw_count),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@onClickAction
                }
                // The account number is copied from the loaded record. The userId goes to
                // modifyStaff as a separate argument.
                staffReq.userNo = staffInfo!!.userNo
                mPresenter.modifyStaff(staffInfo!!.userId, staffReq)
            }

        }
    }

    /**
     * Keeps the activity and the record it was built with. onClick refuses account 1001 and
     * otherwise asks for confirmation before calling deleteStaff with the record's userId.
     */
    class DeleteStaffListener(staffInfo: StaffInfo,activity:ModifyStaffActivity): HeaderBarForPad.OnRightClickListener{
        private var activity: ModifyStaffActivity? = null
        private var staffInfo:StaffInfo? = null
        init {
            this.activity = activity
            this.staffInfo = staffInfo
        }
        override fun onClick() {
            staffInfo?.let {
                // The first staff account (1001) cannot be deleted
                if (it.userNo == "1001") {
                    Toast.makeText(activity, activity!!.getString(R.string.cant_delete_first), Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                val dialog = CommonDialog.Builder(activity!!, 2)
                    .setMessage(activity!!.getString(R.string.sure_delete_staff))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            // Runs only after the user confirms in the dialog. Dismissing the
                            // dialog leaves the account untouched.
                            activity!!.mPresenter.deleteStaff(it.userId)
                        }

                    })
                    .create()
                dialog.show()
            }
        }
    }

    /**
     * Reads the chosen RoleInfo from "KEY_ROLE". Any result code other than 227 leaves both the
     * grade label and roleId unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 227: a role was picked in ManageRoleActivity
        if (resultCode == 227) {
            val roleInfo = intent?.getSerializableExtra("KEY_ROLE") as RoleInfo
            mmvGrade.setRightValue(roleInfo.roleName)
            roleId = roleInfo.roleId
        }
    }

    /**
     * Every text result from the presenter shows the message and finishes the activity, so this
     * screen closes after a result comes back.
     */
    override fun onTextResult(noteStr: String) {
        Toast.makeText(this, noteStr, Toast.LENGTH_SHORT).show()
        finish()

    }

    /**
     * Action-sheet positions 0, 1 and 2 set the area code and a matching phone hint, and save
     * checks the same digit counts. Cancel or any other position leaves the current code as it is.
     * The keyboard is hidden before the sheet is shown.
     */
    private fun showAreaCodeDialog() {
        val onItemClickListener =
            OnItemClickListener { obj, position ->
                if (position == 0) {
                    findViewById<TextView>(R.id.tvAreaCode).text = "+886"
                    findViewById<EditText>(R.id.etTel).hint = getString(R.string.hint_input_phone10)
                } else if (position == 1) {
                    findViewById<TextView>(R.id.tvAreaCode).text = "+852"
                    findViewById<EditText>(R.id.etTel).hint = getString(R.string.hint_input_phone8)
                } else if (position == 2) {
                    findViewById<TextView>(R.id.tvAreaCode).text = "+86"
                    findViewById<EditText>(R.id.etTel).hint = getString(R.string.hint_input_phone11)
                }
            }
        findViewById<HeaderBarForPad>(R.id.headerBar).hideKeyboard( findViewById<TextView>(R.id.tvAreaCode))
        AlertView(null, null, getString(R.string.cancel), null, resources.getStringArray(R.array.area_code), this, AlertView.Style.ActionSheet, onItemClickListener).show()
    }

}
