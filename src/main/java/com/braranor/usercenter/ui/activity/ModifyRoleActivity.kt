/*
 * Screen for creating or editing a role. If the intent carries an existing role, it shows that
 * role's name, adds a delete action to the header and asks the presenter for the role's
 * permissions; otherwise saving adds a new role. The permissions list is filled by the presenter
 * callback or replaced by the chooser result, and it is turned into ids only at save time. A text
 * callback from the presenter shows its message and closes the screen.
 */
package com.braranor.usercenter.ui.activity

import android.content.Intent
import com.braranor.baselibrary.data.protocol.RoleInfo
import com.braranor.baselibrary.data.protocol.RolePermissionInfo
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.RoleReq
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.RolePresenter2
import com.braranor.usercenter.callback.RolePermissionCallback
import kotlinx.android.synthetic.main.activity_modify_role.*
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

class ModifyRoleActivity : BaseMvpActivity<RolePresenter2>(), RolePermissionCallback {
    private var roleInfo: RoleInfo? = null
    /**
     * Rebuilt from permissions on every save, so change permissions rather than this list.
     */
    private val permissionIds = arrayListOf<String>()
    private val permissions = arrayListOf<RolePermissionInfo>()

    override val layoutId = R.layout.activity_modify_role

    override fun initPresenter() {
        UserCenterComponent.builder()
            .setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build()
            .injectModifyRole(this)
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(headerBar)
        // Without KEY_ROLE, roleInfo stays null, the header keeps its default title and save calls
        // addRole.
        if (intent.hasExtra("KEY_ROLE")) {
            roleInfo = intent.getSerializableExtra("KEY_ROLE") as RoleInfo
        }
        roleInfo?.let {
            headerBar.setTitle(getString(R.string.modify_role))
            cmvName.setRightEtValue(it.roleName)
            headerBar.setRightTextAndListener(
                getString(R.string.delete_role),
                DeleteRoleListener(it, this)
            )
            mPresenter.loadRolePermissions(it.roleId)
        }
        mmvPermission.onClick {
            // The current list is handed to the chooser; onActivityResult checks only the result
            // code 229, not this request code 128.
            startActivityForResult<RolePermissionsActivity>(128, "KEY_CHOOSE_PERMISSION2" to permissions)
        }
        btSave.onClick {
            val name = cmvName.getRightEdTextValue()
            // An empty name shows a prompt and returns, so no request is sent.
            if (name.isEmpty()) {
                toast(getString(R.string.pls_input_role_name))
                return@onClick
            }
            refreshPermissionIdList()
            val req = RoleReq(name, permissionIds)
            roleInfo?.let {
                mPresenter.modifyRole(it.roleId, req)
            } ?: run {
                mPresenter.addRole(req)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with code 229 and data replaces the whole list; choosing 3 permissions shows a
        // count of 3, whatever was loaded before.
        if (resultCode == 229 && data != null) {
            permissions.clear()
            @Suppress("UNCHECKED_CAST")
            permissions.addAll(data.getSerializableExtra("KEY_CHOOSE_PERMISSION") as List<RolePermissionInfo>)
            mmvPermission.setRightValue(
                String.format(
                    getString(R.string.have_permissions),
                    permissions.size
                )
            )
        }
    }

    /**
     * Shows the presenter's message, then finishes the activity.
     */
    override fun onRolePermissionTextLoaded(noteStr: String) {
        toast(noteStr)
        finish()
    }

    override fun onRolePermissionsLoaded(rolePermissions: List<RolePermissionInfo>) {
        // Appends to whatever the list already holds instead of replacing it.
        permissions.addAll(rolePermissions)
        //已获取角色拥有的权限
        mmvPermission.setRightValue(
            String.format(
                getString(R.string.have_permissions),
                permissions.size
            )
        )
    }


    /**
     * A nested class, not inner, so it keeps the activity explicitly to reach mPresenter.
     */
    class DeleteRoleListener(private val info: RoleInfo, private val activity: ModifyRoleActivity) : HeaderBarForPad.OnRightClickListener{
        override fun onClick() {
            activity.mPresenter.deleteRole(info.roleId)
        }
    }

    /**
     * Keeps the order and any duplicates from permissions, one id per entry.
     */
    private fun refreshPermissionIdList() {
        permissionIds.clear()
        for (permission in permissions) {
            permissionIds.add(permission.permissionId)
        }
    }
}
