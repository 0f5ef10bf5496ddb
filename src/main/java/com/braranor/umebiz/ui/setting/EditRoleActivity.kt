/*
 * Lets the user create a role or edit an existing role's permissions. initData reads an optional
 * RoleBean from the intent; when it is present the screen is in edit mode, otherwise in create
 * mode. Permissions load in two steps that both end in showPermissions. The first call fills the
 * adapter with the full catalog. In edit mode it then requests the role's own permissions, and the
 * second call marks those as selected. In edit mode each checkbox toggle saves at once through
 * modifyRole; in create mode only the save button calls saveRole.
 */
package com.braranor.umebiz.ui.setting

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.DelRoleRequest
import com.braranor.baselibrary.data.protocol.ModifyRoleRequest
import com.braranor.baselibrary.data.protocol.PermissionBean
import com.braranor.baselibrary.data.protocol.RoleBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.ErrorDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.RolePresenter2
import com.braranor.umebiz.view.PermissionView
import com.braranor.umebiz.ui.adapter.RolePermissionAdapter
import kotlinx.android.synthetic.main.activity_eidt_role.*

/**
 * 编辑员工的编辑页面，没有权限项时，查询权限项的列表并显示无选中状态,
 * 如果权限列表不为空，查询该员工已有的权限项，选中已有的权限项
 * 保存时调用保存接口
 */
class EditRoleActivity : BaseMvpActivity<RolePresenter2>(), PermissionView {

    // Each PermissionBean's select flag is the selection state, and saveRole reads it back from
    // the adapter data.
    private var rolePermissionAdapter: RolePermissionAdapter? = null
    // Non-null means edit mode; it is set only from the "data" intent extra in initData.
    private var roleBean: RoleBean? = null
    // Until the role's own permissions are merged, a toggle would save a selection that lacks the
    // role's existing permissions, so toggles are ignored until this is true.
    private var rolePermissionsLoaded = false //编辑时角色已有权限是否已加载
    private var advanceDialog: ErrorDialog? = null
    // Every toggle in edit mode triggers a save, so onRoleModified uses this counter to show its
    // reminder toast only once per activity instance.
    private var modifyRemindCount = 0 //修改成功后的展示次数
    override val layoutId: Int get() {
        return R.layout.activity_eidt_role
    }

    override fun initPresenter() {
        // mPresenter is injected here, so injection must run before the view is assigned to it.
        AppComponentImpl.provideBuilder().baseModule(activityComponent).appModule(RetailServiceModule()).build().inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        rolePermissionAdapter = RolePermissionAdapter()
        recycler_permission.layoutManager = LinearLayoutManager(this)
        recycler_permission.adapter = rolePermissionAdapter
        rolePermissionAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                com.braranor.provide.R.id.cb -> {
                    // In edit mode, clicks are dropped until the second showPermissions call has
                    // marked the role's existing permissions.
                    if (null != roleBean && !rolePermissionsLoaded) return@setOnItemChildClickListener
                    val item = adapter.data[position] as PermissionBean
                    // This permission flips only after the user confirms the dialog; every other
                    // permission flips immediately.
                    if ("FNB_ADVANCE_SETTING" == item.permissionCode) {//prompt dialog
                        showAdvanceDialog(item)
                    } else {
                        item.select = !item.select
                        adapter.notifyItemChanged(position)
                        if (null != roleBean)//edit save immediately
                            saveRole()
                    }
                }
                else -> {
                }
            }
        }
        initClickListeners()
    }

    private fun showAdvanceDialog(item: PermissionBean) {
        // Any earlier dialog still on screen is dismissed before it is replaced, so two dialogs
        // never stack.
        if (advanceDialog != null && advanceDialog?.isShowing!!) {
            advanceDialog?.dismiss()
        }
        advanceDialog = ErrorDialog(this)
        advanceDialog?.setTitle(getString(R.string.notify))
        advanceDialog?.setContent(getString(R.string.advance_change_remind))
        advanceDialog?.setOnSureListener(object : ErrorDialog.OnErrorSureListener {
            override fun onSure() {
                item.select = !item.select
                // The row is located by the item's identity in the adapter data, because the click
                // position is not passed into the dialog.
                val position = rolePermissionAdapter!!.data.indexOf(item)
                rolePermissionAdapter!!.notifyItemChanged(position)
                if (null != roleBean)//edit save immediately
                    saveRole()
                advanceDialog?.dismiss()
            }

        })
        advanceDialog?.show()
    }

    fun saveRole() {
        val permissionBeanList = rolePermissionAdapter!!.data
        // The request carries the full set of selected permission IDs, not only the change. A
        // selected bean with a null permissionId throws here.
        val selectPermissions = permissionBeanList.filter { it -> it.select }
        val stringList = ArrayList<String>()
        selectPermissions.forEach { stringList.add(it.permissionId!!) }

        if (null != roleBean) {
            val modifyRoleRequest = ModifyRoleRequest()
            modifyRoleRequest.merId = roleBean?.merId
            modifyRoleRequest.permissionIds = stringList
            modifyRoleRequest.roleName = roleBean?.roleName
            // Edit mode resends the role's existing name and merId, so only the permission set
            // changes.
            mPresenter.modifyRole(roleBean?.roleId!!, modifyRoleRequest)
        } else {
            // A blank or whitespace-only name is rejected with a toast. A valid name is sent
            // untrimmed.
            if (edit_role_name.text != null && edit_role_name.text.toString().trim().isNotEmpty()) {
                val roleName = edit_role_name.text.toString()
                // The limit is on the length measured by CommonUtils.getStrByteLength, not on the
                // character count.
                if (CommonUtils.getStrByteLength(roleName) > 15) {
                    val toast = Toast.makeText(this, R.string.role_name_limit_remaid, Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }

                val modifyRoleRequest = ModifyRoleRequest()
                // In create mode, the merchant ID comes from SharedPrefs because there is no
                // RoleBean to read it from.
                modifyRoleRequest.merId = SharedPrefs.getString("SP_MERID")
                modifyRoleRequest.permissionIds = stringList
                modifyRoleRequest.roleName = roleName
                mPresenter.saveRole(modifyRoleRequest)
            } else {
                val toast = Toast.makeText(this, R.string.please_enter_role_name, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    private fun initClickListeners() {
        ivBackImg.setOnClickAction {
            finish()
        }

        tvRightPad.setOnClickAction {
            showDeleteDialog()
        }

        btn_save.setOnClickAction {
            saveRole()
        }
    }

    private fun showDeleteDialog() {
        val builder = CommonDialog.Builder(this, 2)
        // The confirm handler deletes by the role's id and merId. On success, onRoleDeleted shows
        // a toast and closes the screen.
        val title = String.format(getString(R.string.delete_role_confirm_title), roleBean?.roleName)
        builder.setMessage(title).setConfirmListener(object : CommonDialog.ConfirmListener {
            override fun onConfirm(inputStr: String) {
                val deleteRequest = DelRoleRequest()
                deleteRequest.roleId = roleBean?.roleId
                deleteRequest.merId = roleBean?.merId
                mPresenter.deleteRole(deleteRequest)
            }

        }).create().show()
    }

    override fun initData() {
        super.initData()

        tvTitlePad.text = intent.getStringExtra("title")
        if (null != intent.getSerializableExtra("data")) {
            roleBean = intent.getSerializableExtra("data") as RoleBean
        }
        // Edit mode hides the name input and the save button and turns the right header text into
        // a delete action.
        if (null != roleBean) {//edit role
            view_title.visibility = View.GONE
            btn_save.visibility = View.GONE
            tvRightPad.text = getString(R.string.delete)
        } else {
            view_title.visibility = View.VISIBLE
        }

        // This starts the two-step load; showPermissions decides which step it is handling from
        // the adapter's item count.
        mPresenter.loadPermissions()
    }

    override fun onRoleDeleted() {
        val toast = Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT)
        toast.show()
        finish()
    }

    override fun onRoleModified() {
        if (modifyRemindCount == 0) {
            val toast = Toast.makeText(this, R.string.modify_roles_remind, Toast.LENGTH_SHORT)
            toast.show()
            modifyRemindCount++
        }
    }

    // This callback is the success path of saveRole in create mode, so it confirms the save and
    // closes the screen.
    override fun showEmpty() {
        val toast = Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT)
        toast.show()
        finish()
    }

    override fun showPermissions(list: MutableList<PermissionBean>) {
        // A non-empty adapter means this call carries the role's own permissions. Example: the
        // catalog holds A, B and C and the role has B, so only B becomes selected while A and C
        // keep their state.
        if (rolePermissionAdapter?.itemCount!! > 0) {
            val distinctList = rolePermissionAdapter!!.data
            distinctList.forEach { bean ->
                list.forEach { item ->
                    if (bean.permissionId.equals(item.permissionId)) {
                        bean.select = true
                    }
                }
            }
            rolePermissionAdapter!!.setNewData(distinctList)
            rolePermissionsLoaded = true
        } else {
            // An empty adapter means this list is the full catalog, shown with no items selected.
            rolePermissionAdapter?.setNewData(list)
            if (null != roleBean) {
                // Role permissions are requested only when the catalog is non-empty; otherwise
                // rolePermissionsLoaded stays false.
                if (rolePermissionAdapter?.itemCount!! > 0) {//load edit role's permissions
                    mPresenter.loadRolePermissions(roleBean?.roleId.toString())
                }
            }
        }
    }
}
