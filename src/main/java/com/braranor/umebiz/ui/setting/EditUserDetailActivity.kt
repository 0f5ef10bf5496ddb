/*
 * Edits one existing user passed in the launching intent and sends each change to UserPresenter.
 * initData fills the rows from the serialized UserBean and asks the presenter for roles, which
 * come back through showRoles. Each row's click opens an input or choice dialog, and every
 * confirmed change goes through updateUser, which builds a new UserBean from dataBean plus the
 * changed field and passes it to saveUser. The pending userName, roleId, roleName and userStatus
 * fields are copied onto dataBean only in onUserSaved. Deletion asks for confirmation, calls the
 * presenter, and onUserDeleted closes the screen.
 */
package com.braranor.umebiz.ui.setting

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.RoleBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.CommonItem
import com.braranor.baselibrary.widgets.InputDialog
import com.braranor.baselibrary.widgets.SimpleChooseDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.UserBean
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.UserPresenter
import com.braranor.umebiz.view.RoleManageView

class EditUserDetailActivity : BaseMvpActivity<UserPresenter>(), RoleManageView {
    /**
     * User read from the "data" intent extra in initData; the click handlers use it with !!, so
     * they rely on initData having set it.
     */
    private var dataBean: UserBean? = null

    /**
     * Rebuilt from roles on every role-row click, in the same order, so a chosen dialog index can
     * be used directly as an index into roles.
     */
    private val roleNames: MutableList<String> = ArrayList()
    private val roles: MutableList<RoleBean> = ArrayList()
    /**
     * The role and status dialogs are created on first use and reused; the password and numbering
     * dialogs are rebuilt on every click.
     */
    private var roleDialog: SimpleChooseDialog? = null
    private var statusDialog: SimpleChooseDialog? = null
    /**
     * Loaded from R.array.arr_user_status; index 0 stands for status "1" and any other index for
     * "0", both when displaying and when saving.
     */
    private var statusNames: List<String>? = null
    private var passwordDialog: InputDialog? = null
    private var numberingDialog: InputDialog? = null

    // 当前编辑的值
    private var userName: String? = null
    /**
     * Pending values set by updateUser (and seeded in initData), then written back to dataBean in
     * onUserSaved.
     */
    private var roleId: String? = null
    private var roleName: String? = null
    private var userStatus: String? = null


    override fun initPresenter() {
        AppComponentImpl
                .provideBuilder()
                .baseModule(activityComponent)            //上下文的需要
                .appModule(RetailServiceModule())     //数据源的需要
                .build().inject(this)
        // The presenter reports results through this view, so onUserSaved, onUserDeleted and
        // showRoles are only called after this assignment.
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_edit_user

    override fun initView() {
        initTopBar(findViewById<RelativeLayout>(R.id.rlHeaderMenu))
        // initData reads statusNames with !!, so this list has to be filled before initData runs.
        statusNames = resources.getStringArray(R.array.arr_user_status).toList()
        setupListeners()
    }

    private fun setupListeners() {
        
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }

        findViewById<TextView>(R.id.tvRightPad).setOnClickAction {
            showDeleteDialog()
        }

        findViewById<CommonItem>(R.id.ci_user_name).setOnClickAction {
            // A new dialog on each click, prefilled with the current name; the dialog closes only
            // when the name passes checkUserName, otherwise it stays open for another try.
            val dialog = InputDialog(this, false)
            dialog.setTitle(getString(R.string.user_name))
            dialog.setHintRes(R.string.user_name_limit)
            dialog.setInputText(dataBean?.userName)
            dialog.setOnConfirmListener(object : InputDialog.OnInputConfirmListener {
                override fun onConfirm(status: Boolean, txt: String?) {
                    if (status && !txt.isNullOrEmpty() && checkUserName(txt)) {
                        dialog.resetEditState()
                        // A null password keeps userPwd out of the request; role and status are
                        // resent unchanged from dataBean.
                        updateUser(
                                dataBean!!.roleId,
                                dataBean!!.userStatus,
                                null,
                                txt
                        )
                        // The row shows the new name at once, before the presenter reports the
                        // save.
                        findViewById<CommonItem>(R.id.ci_user_name).setValue(txt)
                        dialog.dismiss()
                    }
                }
            })
        }

        findViewById<CommonItem>(R.id.ci_user_modify_psw).setOnClickAction {
            passwordDialog = InputDialog(this, true)
            passwordDialog?.setTitle(getString(R.string.user_modify_password))
            passwordDialog?.setHintRes(R.string.user_password_limt)
            passwordDialog?.setOnConfirmListener(object : InputDialog.OnInputConfirmListener {
                override fun onConfirm(status: Boolean, txt: String?) {
                    // checkPassword tests the trimmed length, but the untrimmed txt is what gets
                    // sent.
                    if (status && !txt.isNullOrEmpty() && checkPassword(txt)) {
                        passwordDialog?.resetEditState()
                        updateUser(
                                dataBean!!.roleId,
                                dataBean!!.userStatus,
                                txt,
                                dataBean!!.userName
                        )
                        passwordDialog?.dismiss()
                    }
                }
            })
        }

        findViewById<CommonItem>(R.id.ci_user_role).setOnClickAction {
            roleNames.clear()
            roles.forEach {
                // A role with a null roleName throws here.
                roleNames.add(it.roleName!!)
            }
            // Does nothing until showRoles has delivered at least one role.
            if (roleNames.size == 0) return@setOnClickAction

            if (roleDialog == null) {
                roleDialog = SimpleChooseDialog(
                        this,
                        roleNames,
                        object : SimpleChooseDialog.OnItemChooseListener {
                            override fun onItemChoose(index: Int, value: String?) {
                                var preValue: String = findViewById<CommonItem>(R.id.ci_user_role).getValue()
                                // Picking the role already shown sends no request.
                                if (preValue != value) {
                                    findViewById<CommonItem>(R.id.ci_user_role).setValue(value!!)
                                    // roles[index] works because roleNames was built from roles in
                                    // the same order just before showing.
                                    updateUser(
                                            roles[index].roleId,
                                            dataBean!!.userStatus,
                                            null,
                                            dataBean!!.userName
                                    )
                                }
                            }
                        })
                roleDialog?.setTitle(getString(R.string.choose_user_role))
            } else {
                // Later clicks refresh the existing dialog with the rebuilt names instead of
                // creating another one.
                roleDialog?.setData(roleNames)
            }
            if (!roleDialog?.isShowing!!) {
                roleDialog?.show()
            }
        }

        findViewById<CommonItem>(R.id.ci_user_status).setOnClickAction {
            if (statusDialog == null) {
                // statusNames never changes after initView, so setData on reuse passes the same
                // list.
                statusDialog = SimpleChooseDialog(
                        this,
                        statusNames,
                        object : SimpleChooseDialog.OnItemChooseListener {
                            override fun onItemChoose(index: Int, value: String?) {
                                val preValue: String = findViewById<CommonItem>(R.id.ci_user_status).getValue()
                                // Choosing the status already shown sends nothing.
                                if (preValue != value) {
                                    findViewById<CommonItem>(R.id.ci_user_status).setValue(value!!)

                                    // 改变用户状态
                                    val roleName=findViewById<CommonItem>(R.id.ci_user_role).getValue()
                                    // Finds the role id by matching the name shown in the role
                                    // item, falling back to the first loaded role when none
                                    // matches, or to the user's current role when no roles have
                                    // loaded yet.
                                    var roleId = roles.firstOrNull()?.roleId ?: dataBean!!.roleId
                                    // Example: roles A(id 1) and B(id 2) with the row showing "B"
                                    // gives roleId 2; a shown name that matches neither keeps the
                                    // fallback id 1.
                                    for (i in 0 until roles.size) {
                                        if (roles[i].roleName.equals(
                                                roleName
                                            )
                                        ) {
                                            roleId = roles[i].roleId
                                            break
                                        }
                                    }
                                    // Index 0 sends "1" and every other index sends "0", matching
                                    // how initData maps "1" to statusNames[0].
                                    updateUser(
                                        roleId,
                                        if (index == 0) "1" else "0",
                                        null,
                                        dataBean!!.userName
                                    )
                                }
                            }
                        })
                statusDialog?.setTitle(getString(R.string.choose_user_status))
            } else {
                statusDialog?.setData(statusNames)
            }
            if (!statusDialog?.isShowing!!) {
                statusDialog?.show()
            }
        }

        //修改用户编号
        findViewById<CommonItem>(R.id.ci_user_numbering).setOnClickAction {
            numberingDialog = InputDialog(this,false)
            numberingDialog?.setTitle(getString(R.string.modify_user_numbering_title))
            numberingDialog?.setHint(getString(R.string.numbering_remind))
            numberingDialog?.setInputText(dataBean!!.employeeNo)
            numberingDialog?.setOnConfirmListener(object: InputDialog.OnInputConfirmListener {
                override fun onConfirm(status: Boolean, txt: String) {
                        // Only 1 to 9 characters are saved; for example, 12 characters shows the
                        // numbering_remind toast and keeps the dialog open.
                        if (status && txt.isNotEmpty() && txt.length < 10){
                            // Written to dataBean first because updateUser copies employeeNo from
                            // dataBean rather than taking it as a parameter.
                            dataBean!!.employeeNo = txt
                            numberingDialog?.resetEditState()
                            findViewById<CommonItem>(R.id.ci_user_numbering).setValue(dataBean?.employeeNo.orEmpty())
                            updateUser(
                                dataBean!!.roleId,
                                dataBean?.userStatus,
                                null,
                                dataBean?.userName
                            )
                            numberingDialog?.dismiss()
                        }else if (status && txt.isNotEmpty() && txt.length > 10){
                            Toast.makeText(
                                this@EditUserDetailActivity,
                                R.string.numbering_remind,
                                Toast.LENGTH_SHORT
                            ).show()
                        }else if (status && txt.isEmpty()) {
                            Toast.makeText(
                                this@EditUserDetailActivity,
                                R.string.please_enter_user_numbering,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
            })
        }
    }

    /**
     * 提示删除员工
     */
    private fun showDeleteDialog() {
        val dialog = CommonDialog.Builder(this, 2)
        // The user name is put into the confirmation text through the format string; a null
        // dataBean formats a null name.
        val message = String.format(getString(R.string.delete_user_confirm_title), dataBean?.userName)
        dialog.setMessage(message)
            .setConfirmListener(object : CommonDialog.ConfirmListener {
                override fun onConfirm(inputStr: String) {
                    // The delete request is sent only after the user confirms; the result arrives
                    // in onUserDeleted.
                    deleteUser()
                }
            }).create().show()
    }

    private fun deleteUser() {
        // No request is sent when dataBean is null; a null userId throws.
        dataBean?.let {
            mPresenter.deleteUser(it.userId!!)
        }
    }

    //密码检查
    private fun checkPassword(pwd: String?): Boolean {
        // A null password shows the login hint toast and is rejected.
        if (pwd == null) {
            Toast.makeText(this, getString(R.string.login_pwd_hint), Toast.LENGTH_SHORT).show()
            return false
        }
        // Characters up to and including space are trimmed from both ends before the length check;
        // for example, "  abc12  " trims to 5 characters and is rejected.
        val tmp: String = pwd.trim { it <= ' ' }
        if (tmp.length < 6 || tmp.length > 15) {
            Toast.makeText(this, getString(R.string.user_password_limt), Toast.LENGTH_SHORT)
                .show()
            return false
        }
        return true
    }

    // 修改员工
    fun updateUser(
        roleId: String?,
        userStatus: String?,
        pwd: String?,
        userName: String?
    ) {
        // A fresh bean carries only userName, employeeNo, userCode, userId, userStatus, roleId
        // and, when given, userPwd; role and status are sent even when null.
        val data = UserBean()
        // A null or empty name falls back to the stored name, so the other edit paths can resend
        // it unchanged.
        if (userName.isNullOrEmpty()) {
            this.userName = dataBean?.userName
            data.userName = dataBean?.userName
        } else {
            // dataBean's name changes immediately, before the save result is known.
            dataBean!!.userName = userName
            this.userName = userName
            data.userName = userName
        }
        data.employeeNo = dataBean?.employeeNo
        data.userCode = dataBean?.userCode
        data.userId = dataBean?.userId
        data.userStatus = userStatus
        data.roleId = roleId
        if (pwd != null) {
            data.userPwd=pwd
        }
        // The pending fields keep their old value when null is passed, even though the null is
        // still sent in data.
        if (roleId != null) {
            this.roleId = roleId
        }
        if (userStatus != null) {
            this.userStatus = userStatus
        }
        // On success the presenter calls onUserSaved, which copies the pending fields into
        // dataBean.
        mPresenter.saveUser(data)
    }

    private fun checkUserName(tmp: String?): Boolean {
        if (tmp == null) return false
        // A null or blank name is rejected without a toast.
        if (tmp.trim { it <= ' ' }.isEmpty()) return false
        // Length is measured by CommonUtils.getStrByteLength, not by character count; anything
        // over 15 shows the limit toast.
        if (CommonUtils.getStrByteLength(tmp) > 15) { //最多15个字节
            Toast.makeText(this, R.string.user_name_limit, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    override fun initData() {
        super.initData()
        // The title comes from the "title" intent extra; the right header text becomes the delete
        // action.
        findViewById<TextView>(R.id.tvTitlePad).text=intent.getStringExtra("title")
        findViewById<TextView>(R.id.tvRightPad).text=getString(R.string.delete)

        // Roles are requested for the id stored under "SP_MERID"; they arrive through showRoles
        // and fill roles for the role and status handlers.
        mPresenter.loadRoles(
                SharedPrefs.getString("SP_MERID")
        )
        dataBean = intent.getSerializableExtra("data") as UserBean
        if (dataBean != null) {
            findViewById<CommonItem>(R.id.ci_user_code).setRightVisable(false)
            findViewById<CommonItem>(R.id.ci_user_code).setName(R.string.user_code)
            findViewById<CommonItem>(R.id.ci_user_code).setValue(dataBean!!.userCode.toString())
            findViewById<CommonItem>(R.id.ci_user_name).setName(R.string.user_name)
            findViewById<CommonItem>(R.id.ci_user_name).setValue(dataBean!!.userName.toString())
            findViewById<CommonItem>(R.id.ci_user_role).setName(R.string.user_role)
            findViewById<CommonItem>(R.id.ci_user_role).setValue(dataBean!!.roleName.toString())
            findViewById<CommonItem>(R.id.ci_user_status).setName(R.string.user_status)
            // Status "1" shows statusNames[0]; any other value, including null, shows
            // statusNames[1].
            findViewById<CommonItem>(R.id.ci_user_status).setValue(if (("1"
                            == dataBean!!.userStatus
                            )
            ) statusNames!![0] else statusNames!![1])
            findViewById<CommonItem>(R.id.ci_user_modify_psw)
                    .setName(R.string.user_modify_password)
            findViewById<CommonItem>(R.id.ci_user_numbering).setName(R.string.user_numbering)
            findViewById<CommonItem>(R.id.ci_user_numbering).setValue(dataBean!!.employeeNo.orEmpty())

            // Seeding the pending fields means onUserSaved writes back unchanged values for fields
            // that were not edited.
            roleId = dataBean?.roleId
            roleName = dataBean?.roleName
            userName = dataBean?.userName
            userStatus = dataBean?.userStatus
        } else {
            finish()
        }
    }
    override fun onUserDeleted() {
        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show()
        // The screen closes after a successful delete.
        finish()
    }

    override fun onUserSaved() {
        // Runs after each successful save, so dataBean reflects the last values sent by
        // updateUser.
        dataBean?.roleId = roleId
        dataBean?.roleName = roleName
        dataBean?.userName = userName
        dataBean?.userStatus = userStatus
        Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show()
    }

    override fun showRoles(list: MutableList<RoleBean>) {
        // Replaces the whole list; roleNames is rebuilt from it on the next role-row click.
        roles.clear()
        roles.addAll(list)
    }
}
