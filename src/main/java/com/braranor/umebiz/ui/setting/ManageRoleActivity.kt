/*
 * Lists roles for the merchant id stored under "SP_MERID". onResume reloads them, so changes made
 * in EditRoleActivity appear on return. showRoles copies the list into roles and gives the adapter
 * only the names, and a row's position then indexes back into roles. The bottom button opens
 * EditRoleActivity with just a title, while a row tap also passes that row's RoleBean as "data".
 */
package com.braranor.umebiz.ui.setting

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.RoleBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.RolePresenter3
import com.braranor.umebiz.view.RoleListView
import com.braranor.umebiz.ui.adapter.CommonAdapter
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

/**
 * 角色管理
 */
class ManageRoleActivity : BaseMvpActivity<RolePresenter3>(), RoleListView {

    private var adapter: CommonAdapter? = null

    /**
     * Row order in the adapter matches this list, which the click handler relies on.
     */
    private val roles = mutableListOf<RoleBean>()


    override fun initPresenter() {
        AppComponentImpl.provideBuilder().baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(find(R.id.rlHeaderMenu))
        // The button with this id serves here as the add-role button.
        find<Button>(R.id.btn_logout).text = getString(R.string.to_add_role)
        adapter = CommonAdapter()
        find<RecyclerView>(R.id.rv_menu).layoutManager = LinearLayoutManager(this)
        find<RecyclerView>(R.id.rv_menu).adapter = adapter
        // i is the tapped row. It is a valid index into roles because showRoles builds the rows
        // from roles in the same order.
        adapter?.setOnItemClickListener { adapter, view, i ->
            startActivity<EditRoleActivity>(
              "title" to "${getString(R.string.edit)} ${roles[i].roleName}",
              "data" to roles[i]
            )
        }
        initListeners()
    }

    private fun initListeners() {
        find<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }
        find<Button>(R.id.btn_logout).setOnClickAction {
            startActivity<EditRoleActivity>("title" to getString(R.string.to_add_role))
        }
    }

    override fun onResume() {
        super.onResume()

        // Requested on every resume, so the list is refreshed after returning from editing or
        // adding.
        mPresenter.getRoleLists(SharedPrefs.getString("SP_MERID"))
    }

    override fun initData() {
        super.initData()
        find<TextView>(R.id.tvTitlePad).text = intent.getStringExtra("title")
    }

    override fun showRoles(list: MutableList<RoleBean>) {
        roles.clear()
        roles.addAll(list)
        // Each role must have a roleName; a null one throws here.
        adapter?.setNewData(roles.map { it.roleName!! })
    }

    override val layoutId: Int get() = R.layout.activity_role_manage
}
