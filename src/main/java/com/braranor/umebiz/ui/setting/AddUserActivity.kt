/*
 * Shows a form for creating a user account with a name, password, optional employee number, role
 * and status, and submits it through the injected RolePresenter. Each onResume asks the presenter
 * for the roles of the merchant id stored under "SP_MERID". The showRoles callback stores those
 * roles and preselects the first one. Saving validates the fields, turns the displayed role and
 * status names into a role id and a "0"/"1" status, hashes the password with MD5 and calls
 * addRole. The showLoading3 callback then reports success and closes the screen.
 */
package com.braranor.umebiz.ui.setting

import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.RoleBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.Md5Util
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.SimpleChooseDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.AddRoleRequest
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.RolePresenter
import com.braranor.umebiz.view.RoleView
import kotlinx.android.synthetic.main.activity_add_user.*
import java.util.Arrays

class AddUserActivity : BaseMvpActivity<RolePresenter>(), RoleView {

    /**
     * Holds role display names in the same order as roles. It is refilled only when the role
     * chooser is opened, so index lookups stay aligned with roles.
     */
    private val roleNames = mutableListOf<String>()
    private val roles = mutableListOf<RoleBean>()

    /**
     * Both dialogs are created on first use and reused afterwards, with setData refreshing their
     * items.
     */
    private var roleDialog: SimpleChooseDialog? = null
    private var statusDialog: SimpleChooseDialog? = null
    private var statusNames: List<String>? = null

    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_add_user
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)

        val statusArray = resources.getStringArray(R.array.arr_user_status)
        statusNames = Arrays.asList(*statusArray)

        ci_user_role.setName(R.string.manager)
        ci_user_status.setName(R.string.normal)

        ci_user_role.setLineVisible(false)
        ci_user_status.setLineVisible(false)

        initListeners()
    }

    override fun initData() {
        tvTitlePad.text = intent.getStringExtra("title")
    }

    private fun initListeners() {
        ivBackImg.setOnClickAction { finish() }
        btn_save.setOnClickAction {
            if (checkUserName() && checkPassword()) {
                val roleName = ci_user_role.getName()
                // Finds the index of the displayed role name in roleNames. If the name is not
                // found, for example because the chooser was never opened and roleNames is empty,
                // indexOf gives -1 and the index falls back to 0, the first role. With roles [A,
                // B] and "B" shown, the index is 1 and B's roleId is sent.
                var roleIndex = roleNames.indexOf(roleName)
                if (roleIndex !in roles.indices) {
                    roleIndex = 0
                }
                val userStatus =
                    if (getString(R.string.freeze) == ci_user_status.getName()) "0" else "1"
                val request = AddRoleRequest()
                // When no roles have loaded, roleId is left unset.
                if (roleIndex < roles.size) {
                    request.roleId = roles[roleIndex].roleId
                }

                val numbering = edit_user_numbering.text.toString()
                // An empty number is allowed. An 11-character number is rejected and nothing is
                // sent.
                if (!numbering.isEmpty() && numbering.length > 10) {
                    Toast.makeText(this, R.string.numbering_remind, Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }

                request.employeeNo = numbering
                request.userName = edit_user_name.text.toString()
                request.userStatus = userStatus
                // The untrimmed password text is hashed, even though the length check uses the
                // trimmed length.
                request.userPwd = Md5Util.md5Hex(edit_user_password.text.toString())

                mPresenter.addRole(request)
            }
        }
        ci_user_role.setOnClickAction {
            roleNames.clear()
            for (role in roles) {
                roleNames.add(role.roleName!!)
            }

            // With no loaded roles, nothing is shown.
            if (roleNames.isNullOrEmpty()) {
                return@setOnClickAction
            }

            if (roleDialog == null) {
                roleDialog = SimpleChooseDialog(this, roleNames, object : SimpleChooseDialog.OnItemChooseListener {
                    override fun onItemChoose(index: Int, name: String?) {
                        ci_user_role.setNameForString(name!!)
                    }
                })
                roleDialog?.setTitle(getString(R.string.choose_user_role))
            } else {
                roleDialog?.setData(roleNames)
            }

            // The dialog is shown only when it is not already showing, so repeated taps do not
            // stack it.
            if (!roleDialog?.isShowing!!) {
                roleDialog?.show()
            }
        }
        ci_user_status.setOnClickAction {
            if (statusDialog == null) {
                statusDialog = SimpleChooseDialog(this, statusNames, object : SimpleChooseDialog.OnItemChooseListener {
                    override fun onItemChoose(index: Int, name: String?) {
                        ci_user_status.setNameForString(name!!)
                    }
                })
                statusDialog!!.setTitle(getString(R.string.choose_user_status))
            } else {
                statusDialog!!.setData(statusNames)
            }

            if (!statusDialog!!.isShowing) {
                statusDialog!!.show()
            }
        }
    }

    private fun checkUserName(): Boolean {
        val userName = edit_user_name.text ?: return false
        // A name that is blank after trimming control characters and spaces fails without a toast.
        if (userName.toString().trim { it <= ' ' }.isEmpty()) return false
        // CommonUtils.getStrByteLength must return 15 or less, so the limit is on that measure and
        // not on the character count.
        if (CommonUtils.getStrByteLength(userName.toString()) > 15) {
            Toast.makeText(this, R.string.user_name_limit, Toast.LENGTH_SHORT)
                .show()
            return false
        }

        return true
    }

    private fun checkPassword(): Boolean {
        val password = edit_user_password.text
        if (password == null) {
            Toast.makeText(this, R.string.login_pwd_hint, Toast.LENGTH_SHORT)
                .show()
            return false
        }
        // The trimmed length must fall between 6 and 15 inclusive. For example, "12345" fails and
        // "123456" passes.
        if (password.toString().trim { it <= ' ' }.length < 6 || password.toString().trim { it <= ' ' }.length > 15) {
            Toast.makeText(this, R.string.user_password_limt, Toast.LENGTH_SHORT)
                .show()
            return false
        }

        return true
    }

    /**
     * The presenter calls this after addRole succeeds.
     */
    override fun showLoading3() {
        Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun showRoles(list: MutableList<RoleBean>) {
        roles.clear()
        roles.addAll(list)

        if (roles.size > 0) {
            // Shows the first role by default, which matches the index-0 fallback used on save.
            ci_user_role.setNameForString(roles[0].roleName!!)
        }
    }

    override fun onResume() {
        super.onResume()

        // Roles are queried again on every resume, so the list is refreshed after returning to
        // this screen.
        mPresenter.queryRoles(SharedPrefs.getString("SP_MERID"))
    }
}
