/*
 * Shows the staff loaded by StaffPresenter2 and returns the tapped one to the caller.
 * initPresenter injects the presenter and sets this activity as its view, initData starts the
 * load, and onStaffListLoaded fills the adapter. A tap puts that StaffInfo in a result Intent with
 * code 211 and finishes the screen.
 */
package com.braranor.usercenter.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.data.protocol.StaffInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HeaderBar
import com.braranor.usercenter.R
import com.braranor.usercenter.callback.StaffListCallback
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.StaffPresenter2
import com.braranor.usercenter.ui.adapter.ChooseStaffAdapter

class ChooseStaffActivity : BaseMvpActivity<StaffPresenter2>(), StaffListCallback {

    private lateinit var staffAdapter: ChooseStaffAdapter

    override fun initPresenter() {
        UserCenterComponent
            .builder()
            .setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build()
            .injectChooseStaff(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_choose_staff
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, findViewById<HeaderBar>(R.id.headerBar))
        staffAdapter = ChooseStaffAdapter()
        findViewById<RecyclerView>(R.id.rvMemberList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvMemberList).adapter = staffAdapter

        // The item is read from the adapter at the tapped position, so it always matches the list
        // last passed to setNewData.
        staffAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent().apply {
                val staffInfo = staffAdapter.getItem(position)
                putExtra("KEY_CHOOSE_STAFF", staffInfo)
            }
            setResult(211, intent)
            finish()
        }
    }

    override fun initData() {
        // Loading starts here, after initView has attached the adapter, and rows appear only when
        // the presenter calls onStaffListLoaded.
        mPresenter.loadStaffs()
    }

    override fun onStaffListLoaded(staffList: List<StaffInfo>) {
        staffAdapter.setNewData(staffList)
    }

    /**
     * StaffListCallback requires this method; any text result from the presenter is ignored on
     * this screen.
     */
    override fun onStaffTextLoaded(s: String) {

    }
}
