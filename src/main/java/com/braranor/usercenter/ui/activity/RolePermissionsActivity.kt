/*
 * Lets the user choose role permissions grouped by category and returns the choice to the calling
 * screen. The prior selection arrives in the intent, the presenter loads all categories, and
 * onRolePermissionDataLoaded marks matching permissions before showing the categories and the
 * first category's permissions. Clicks toggle single items or every item in every category, and
 * confirm gathers all selected items from the category data as the activity result.
 */
package com.braranor.usercenter.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.data.protocol.RolePermissionData
import com.braranor.baselibrary.data.protocol.RolePermissionInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.usercenter.R
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.RolePermissionPresenter
import com.braranor.usercenter.callback.RolePermissionDataCallback
import com.braranor.usercenter.ui.adapter.PermissionAdapter
import com.braranor.usercenter.ui.adapter.PermissionCategoryAdapter
import kotlinx.android.synthetic.main.activity_role_permissions.*
import java.io.Serializable

class RolePermissionsActivity : BaseMvpActivity<RolePermissionPresenter>(), View.OnClickListener, RolePermissionDataCallback {

    private lateinit var permissionCategoryAdapter: PermissionCategoryAdapter
    private lateinit var permissionAdapter: PermissionAdapter
    /**
     * Permissions chosen before this screen opened; filled once in initView and read only when
     * loaded data is marked, so later clicks do not change it.
     */
    private val selectedPermissions: MutableList<RolePermissionInfo> = mutableListOf()

    override fun initPresenter() {
        UserCenterComponent.builder()
                .setBaseComponent(activityComponent)
                .setUserCenterModule(UserServiceProvider())
                .build().injectRolePermissions(this)
        // The presenter's results come back through this view, which is why it is assigned right
        // after injection.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_role_permissions
    }

    override fun initView() {
        initTopBar(headerBar)

        // The caller must supply the prior selection under this key as a serializable list; items
        // are later matched only by permissionCode, so they need not be the loaded objects.
        selectedPermissions.addAll(intent.getSerializableExtra("KEY_CHOOSE_PERMISSION2") as List<RolePermissionInfo>)
        rvCategory.layoutManager = LinearLayoutManager(this)
        permissionCategoryAdapter = PermissionCategoryAdapter()
        permissionCategoryAdapter.setOnItemClickListener { _, _, position ->
            permissionCategoryAdapter.setSelectedPosition(position)
            permissionAdapter.setNewData(permissionCategoryAdapter.getItem(position)!!.permissionList)
        }
        rvCategory.adapter = permissionCategoryAdapter

        rvPermissions.layoutManager = LinearLayoutManager(this)
        permissionAdapter = PermissionAdapter()
        permissionAdapter.setOnItemClickListener { _, _, position ->
            permissionAdapter.getItem(position)!!.isSelected = !permissionAdapter.getItem(position)!!.isSelected
            permissionAdapter.notifyDataSetChanged()
        }
        rvPermissions.adapter = permissionAdapter

        btAllSelected.onClick(this)
        btConfirm.onClick(this)

    }

    override fun initData() {
        mPresenter.loadRolePermissionData()
        // Starts the toggle in its select-all state, which onClick checks.
        btAllSelected.tag = 0
    }

    override fun onRolePermissionDataLoaded(rolePermissionDatas: List<RolePermissionData>) {

        // Mark the permissions that were already chosen before this screen was opened
        if (!selectedPermissions.isEmpty() && !rolePermissionDatas.isEmpty()) {
            for (selectedItem in selectedPermissions) {
                for (data in rolePermissionDatas) {
                    for (item in data.permissionList) {
                        if (selectedItem.permissionCode == item.permissionCode) {
                            item.isSelected = true
                        }
                    }
                }
            }
        }

        permissionCategoryAdapter.setNewData(rolePermissionDatas)
        // With no categories the permission list is left untouched.
        if (!rolePermissionDatas.isEmpty())
            permissionAdapter.setNewData(rolePermissionDatas[0].permissionList)

    }

    /**
     * Walks every category, not only the one on screen, so an item listed under two categories is
     * returned twice.
     */
    private fun getSelectedPermissions(): MutableList<RolePermissionInfo> {
        val list = mutableListOf<RolePermissionInfo>()
        for (category in permissionCategoryAdapter.data) {
            list.addAll(category.permissionList.filter { allSelected -> allSelected.isSelected }.toMutableList())
        }
        return list
    }

    /**
     * Covers all categories at once; the caller must redraw the visible list afterwards, as
     * onClick does.
     */
    private fun setAllSelected(allSelected: Boolean) {
        for (category in permissionCategoryAdapter.data) {
            for (item in category.permissionList) {
                item.isSelected = allSelected
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            btAllSelected.id -> {
                // The tag holds the toggle state: 0 = select all next, 1 = clear all next
                if (btAllSelected.tag == 0) {
                    btAllSelected.tag = 1
                    btAllSelected.text = getString(R.string.cancel_all)
                    setAllSelected(true)
                } else {
                    btAllSelected.tag = 0
                    btAllSelected.text = getString(R.string.all_select)
                    setAllSelected(false)
                }
                permissionAdapter.notifyDataSetChanged()
            }
            btConfirm.id -> {
                val intent = Intent()
                intent.putExtra("KEY_CHOOSE_PERMISSION", getSelectedPermissions() as Serializable)
                // The result goes out under KEY_CHOOSE_PERMISSION with code 229, a different key
                // from the one the selection came in on; an empty list is returned if nothing is
                // selected.
                setResult(229, intent)
                finish()
            }

        }
    }


}
