/*
 * Lets the user pick a member from a paged, searchable list or by scanning, and returns the chosen
 * MemberInfo to the caller as the activity result. initView wires pull-to-refresh, the search box,
 * load-more and item clicks to loadFirstPage and loadNextPage. Those two keep page and
 * searchMobile in step with each presenter request, and showMemberItems uses page to decide
 * whether to replace or append the results. A scan screen returns either a number for the
 * presenter to look up or a ready MemberInfo, and every pick leaves through selectMember. Views
 * are read through findView, which caches lookups by id.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.MemberListInfo
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.MemberListPresenter
import com.braranor.memberCenter.presenter.view.MemberListView
import com.braranor.memberCenter.ui.adapter.ChooseMemberAdapter
import org.jetbrains.anko.startActivityForResult
import java.io.Serializable

class ChooseMemberActivity : BaseMvpActivity<MemberListPresenter>(), MemberListView {

    private lateinit var chooseMemberAdapter: ChooseMemberAdapter

    /**
     * Page of the last request: 1 means the next result replaces the list, higher values append to
     * it.
     */
    private var page: Int = 1

    /**
     * Search term of the current list, reused by loadNextPage so later pages follow the same
     * filter.
     */
    private var searchMobile: String = ""

    override fun initPresenter() {
        DaggerMemberCenterComponent
                .builder()
                .appComponent(activityComponent)
                .memberModule(MemberServiceCaster())
                .build()
                .inject(this)
        // The mPresenter exists only after injection, so the view is attached afterwards.
        mPresenter.view = this
    }

    override fun initData() {
    }

    override val layoutId: Int get() {
        return R.layout.activity_choose_member
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, findView(R.id.headerBar) as RelativeLayout?)
        (findView(R.id.mRightIv) as ImageView).setOnClickAction {
            // onActivityResult checks only the result code, not this request code.
            startActivityForResult<ScanMemberActivity>(115)
        }
        (findView(R.id.mLeftIv) as ImageView).setOnClickAction {
            finish()
        }

        chooseMemberAdapter = ChooseMemberAdapter()
        (findView(R.id.rvMemberList) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findView(R.id.refreshLayout) as SwipeRefreshLayout).setColorSchemeResources(R.color.colorAccent)
        (findView(R.id.refreshLayout) as SwipeRefreshLayout).setOnRefreshListener {
            loadFirstPage("")
        }
        chooseMemberAdapter.run {
            setLoadMoreView(SimpleLoadMoreView())
            setOnLoadMoreListener({
                // The list's tag holds the size of the last page; only a full page may have more
                if ((findView(R.id.rvMemberList) as RecyclerView).tag == 20) {
                    loadNextPage()
                } else {
                    // A short last page, or no page yet because the tag is still null, ends
                    // loading; for example 7 items stop here while 20 fetch the next page.
                    chooseMemberAdapter.loadMoreEnd()
                }

            }, findView(R.id.rvMemberList) as RecyclerView?)
        }
        (findView(R.id.rvMemberList) as RecyclerView).adapter = chooseMemberAdapter
        chooseMemberAdapter.setOnItemClickListener { _, _, i ->
            selectMember(chooseMemberAdapter.getItem(i) as MemberInfo?)
        }
        (findView(R.id.etSearch) as EditText).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Only terms longer than 3 characters search, so "1381" loads but "138" leaves the
                // current list as it is; clearing the box reloads the unfiltered list.
                if (p0 != null && p0.length > 3)
                    loadFirstPage(p0.toString())
                if (p0 == null || p0.isEmpty())
                    loadFirstPage("")
            }
        })

    }

    private fun selectMember(memberInfo: MemberInfo?) {
        val intent = Intent()
        // Callers read the pick under this key with result code 210; the member may be null.
        intent.putExtra("KEY_CHOOSE_MEMBER",memberInfo as Serializable?)
        setResult(210,intent)
        finish()
    }

    override fun showMemberItems(memberListInfo: MemberListInfo) {
        (findView(R.id.rvMemberList) as RecyclerView).tag = memberListInfo.memberList.size
        (findView(R.id.refreshLayout) as SwipeRefreshLayout).isRefreshing = false
        // Later pages append and release the load-more footer, while page 1 replaces the whole
        // list.
        if (page > 1) {
            chooseMemberAdapter.addData(memberListInfo.memberList)
            chooseMemberAdapter.loadMoreComplete()
        } else {
            chooseMemberAdapter.setNewData(memberListInfo.memberList)
        }
    }

    override fun showMemberDetail(memberInfo: MemberInfo) {
        selectMember(memberInfo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 215 carries a scanned number for the presenter to look up, with a missing extra
        // sent as an empty string; code 230 carries a MemberInfo that is returned as it is.
        if (resultCode == 215) {
            mPresenter.loadMemberByNumber(data?.getStringExtra("KEY_SCAN_RESULT") ?: "")
        } else if (resultCode == 230) {
            selectMember(data?.getSerializableExtra("KEY_SCAN_RESULT2") as MemberInfo)
        }
    }

    private fun loadFirstPage(mobile: String) {
        // Resetting to 1 makes the next showMemberItems replace the list instead of appending.
        page = 1
        searchMobile = mobile
        mPresenter.loadMembersByMobile(mobile, page)
    }

    private fun loadNextPage() {
        // The page is raised before the request, so showMemberItems sees page > 1 and appends.
        page += 1
        mPresenter.loadMembersByMobile(searchMobile, page)
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks up views by id once and keeps them for later calls
    fun findView(id: Int): View? {
        if (viewCache == null) {
            // The cache is created lazily on the first lookup.
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        // An id that resolves to null is looked up again on every call, because only non-null
        // views are reused.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
