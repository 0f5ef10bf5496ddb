/*
 * Shows users in a paged list of ten per page and opens detail or add screens from it. Each
 * onResume resets to page 1 and requests that page, and the adapter's load-more listener requests
 * the next page. showUsers, the presenter's callback, replaces the adapter data when pageNum is 1
 * and appends otherwise. It then stops load-more once a page comes back short. Because showUsers
 * reads pageNum to choose, it relies on pageNum still holding the page that was last requested.
 */
package com.braranor.umebiz.ui.setting

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.GetUserListRequest
import com.braranor.umebiz.data.protocol.UserBean
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.UserListPresenter
import com.braranor.umebiz.view.UserListView
import com.braranor.umebiz.ui.adapter.UserAdapter
import kotlinx.android.synthetic.main.activity_manage_user.*
import org.jetbrains.anko.startActivity

/**
 * 用户管理页
 */

class ManageUserActivity : BaseMvpActivity<UserListPresenter>(), UserListView {
    private var userAdapter: UserAdapter? = null

    private val pageSize = 10
    /**
     * 1-based index of the page last requested; read by showUsers to choose between replacing and
     * appending.
     */
    private var pageNum = 1

    override val layoutId: Int get() {
        return R.layout.activity_manage_user
    }

    override fun initPresenter() {
        AppComponentImpl
            .provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        userAdapter = UserAdapter()
        rv_user.layoutManager = LinearLayoutManager(this)
        rv_user.adapter = userAdapter
        initListeners()
    }

    override fun initData() {
        tvTitlePad.text  = intent.getStringExtra("title")
    }
    /**
     * Reloading on every resume lets users added or edited in the screens opened from here show up
     * on return.
     */
    override fun onResume() {
        super.onResume()
        loadFirstPage()
    }

    private fun loadFirstPage() {
        // No request is sent if initView has not yet created the adapter.
        userAdapter?.let {
            val request = GetUserListRequest()
            pageNum = 1
            request.pageSize = pageSize
            request.pageNum = pageNum
            mPresenter.loadUserList(request)
        }
    }


    override fun showUsers(list: MutableList<UserBean>) {
        if (pageNum == 1) {
            userAdapter?.setNewData(list)
        } else {
            userAdapter?.addData(list)
        }
        userAdapter?.loadMoreComplete()
        // A page with fewer than pageSize items, for example 7 of 10, is taken as the last. An
        // exactly full final page leaves load-more on, so one more request returns an empty list
        // and ends it then.
        if (list.size < pageSize) userAdapter?.loadMoreEnd()
    }

    private fun loadNextPage() {
        userAdapter?.let {
            // Incremented before the request, so showUsers sees a page number above 1 and appends
            // instead of replacing.
            pageNum++
            val request = GetUserListRequest()
            request.pageSize = pageSize
            request.pageNum = pageNum
            mPresenter.loadUserList(request)
        }
    }

    private fun initListeners() {
        ivBackImg.setOnClickAction {
            finish()
        }
        // position indexes the adapter's data; the UserBean at that position is passed as the
        // "data" extra.
        userAdapter?.setOnItemClickListener { _, _, position ->
            //查看明细
            startActivity<EditUserDetailActivity>("title" to getString(R.string.user_detail), "data" to userAdapter!!.getItem(position))
        }
        userAdapter?.setLoadMoreView(SimpleLoadMoreView())
        userAdapter?.setOnLoadMoreListener({
            loadNextPage()
        }, rv_user)
        btn_to_add_user.setOnClickAction {
            //添加用户
            startActivity<AddUserActivity>("title" to getString(R.string.add_user))
        }
    }
}
