/*
 * Lists roles in one of two modes. In choose mode, set by a true `KEY_IS_CHOOSE` extra, the title
 * changes and the add button is hidden. Tapping a role in that mode returns it to the caller and
 * closes the screen. Otherwise, tapping a role opens `ModifyRoleActivity` with that role, and the
 * add button opens it with no role. Roles reload in `onResume`, so changes made in the edit screen
 * show on return.
 */
package com.braranor.usercenter.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.RoleInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.usercenter.R
import com.braranor.usercenter.callback.RoleListCallback
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.RolePresenter
import com.braranor.usercenter.ui.adapter.RoleListAdapter
import kotlinx.android.synthetic.main.activity_manage_role.*
import org.jetbrains.anko.startActivity

class ManageRoleActivity : BaseMvpActivity<RolePresenter>(), RoleListCallback {
    private lateinit var staffListAdapter: RoleListAdapter
    /**
     * Stays false unless the launching intent carries the extra.
     */
    private var chooseMode = false

    override fun initPresenter() {
        UserCenterComponent.builder()
                .setBaseComponent(activityComponent)
                .setUserCenterModule(UserServiceProvider())
                .build()
                .injectManageRole(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_manage_role
    }

    override fun initView() {
        initTopBar(headerBar)
        if (intent.hasExtra("KEY_IS_CHOOSE"))
            chooseMode = intent.getBooleanExtra("KEY_IS_CHOOSE", false)
        rvRole.layoutManager = LinearLayoutManager(this)
        staffListAdapter = RoleListAdapter()
        staffListAdapter.setOnItemClickListener { adapter, view, position ->
            if (chooseMode) {
                // The tapped role travels under `KEY_ROLE` together with result code 227, and
                // `finish` then delivers it to the caller.
                val i = Intent().apply {
                    putExtra("KEY_ROLE", staffListAdapter.getItem(position))
                }
                setResult(227, i)
                finish()
            } else
                startActivity<ModifyRoleActivity>("KEY_ROLE" to staffListAdapter.getItem(position)!!)
        }
        rvRole.adapter = staffListAdapter
        // Runs after `initTopBar`, so this title replaces the default one.
        if (chooseMode) {
            headerBar.setTitle(getString(R.string.choose_grade))
            btAddRole.visibility = View.GONE
        }
        btAddRole.setOnClickAction {
            // Started without `KEY_ROLE`, unlike the item tap, which passes the chosen role.
            startActivity<ModifyRoleActivity>()
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than once at start refreshes the list each time the user comes back
        // to this screen.
        mPresenter.loadRoles()
    }

    override fun onRoleListLoaded(roleList: List<RoleInfo>) {
        // Replaces the adapter's whole list with the loaded roles.
        staffListAdapter.setNewData(roleList)
    }
}
