/*
 * Shows a searchable, paged list of members. Any first-page request sets pageIndex to 1 and
 * records currentClue, whether it comes from search, swipe refresh or resume. Load-more increments
 * pageIndex and reuses that clue. The presenter answers through showMemberItems, which replaces
 * the list for page 1 and appends for later pages. The item count of the last page is kept in
 * rvMember.tag and decides whether another page is requested.
 */
package com.braranor.memberCenter.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.MemberListInfo
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.MemberListPresenter
import com.braranor.memberCenter.presenter.view.MemberListView
import com.braranor.memberCenter.ui.adapter.ManageMemberAdapter
import kotlinx.android.synthetic.main.activity_member_manage.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class ManageMemberActivity : BaseMvpActivity<MemberListPresenter>(), View.OnClickListener, MemberListView {

  /**
   * Assigned in initView and used by the listeners and showMemberItems afterwards.
   */
  private lateinit var manageMemberAdapter: ManageMemberAdapter

  override fun initPresenter() {
    DaggerMemberCenterComponent
        .builder()
        .appComponent(activityComponent)
        .memberModule(MemberServiceCaster())
        .build()
        .inject(this)

    mPresenter.view = this
  }

  override val layoutId: Int get() = R.layout.activity_member_manage

  override fun initView() {
    ImmersionBar.setTitleBar(this, rlHeader)
    manageMemberAdapter = ManageMemberAdapter()
    // Opens the detail screen with request code 120 and passes the tapped item's memberId under
    // "KEY_MEMBER_ID". The item must be a MemberInfo.
    manageMemberAdapter.setOnItemClickListener { adapter, view, position ->
      startActivityForResult<MemberDetailActivity>(120, "KEY_MEMBER_ID" to (manageMemberAdapter.getItem(position) as MemberInfo).memberId)
    }
    rvMember.layoutManager = LinearLayoutManager(this)
    refreshLayout.setColorSchemeResources(R.color.colorAccent)
    refreshLayout.setOnRefreshListener {
      // A swipe refresh always reloads the unfiltered first page, even if search text is still in
      // the box.
      requestMembers("")
    }
    manageMemberAdapter.setLoadMoreView(SimpleLoadMoreView())
    manageMemberAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
      // The tag holds the size of the last page received. Only exactly 20 items counts as a
      // possibly full page, so 20 loads the next page, while 13 or 0 ends loading.
      if (rvMember.tag == 20) {
        loadNextPage()
      } else {
        manageMemberAdapter.loadMoreEnd()
      }
    }, rvMember)
    rvMember.adapter = manageMemberAdapter
    manageMemberAdapter.setEmptyView(R.layout.layout_empty_for_member, rvMember)

    etSearch.addTextChangedListener(object : SimpleTextWatcher() {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A single character sends no request. Two or more search with the text, so "1" does
        // nothing and "13" searches. Clearing the box reloads everything.
        if (s != null && s.length > 1) {
          requestMembers(s.toString())
        }
        if (s == null || s.isEmpty()) {
          requestMembers("")
        }
      }
    })

    ivLeftMenu.onClick(this)
    ivRightMenu.onClick(this)
  }

  override fun onResume() {
    super.onResume()
    // Runs on first display and on every return, such as back from the add or detail screens. It
    // reloads page 1 with no clue through loadMembersPage.
    refreshMembers("")
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.ivLeftMenu -> finish()
      R.id.ivRightMenu -> {
        startActivity<AddMemberFirstActivity>()
      }
    }
  }

  override fun showMemberItems(memberListInfo: MemberListInfo) {
    tvMemberCount.text = getString(R.string.member_count) + memberListInfo.totalSize
    // The tag is updated before the adapter, so the next load-more check sees this page's size.
    rvMember.tag = memberListInfo.memberList.size
    refreshLayout.isRefreshing = false
    // pageIndex is read when the response arrives, so a page-1 answer replaces the list and later
    // pages append to it.
    if (pageIndex > 1) {
      manageMemberAdapter.addData(memberListInfo.memberList)
      // Load-more is marked complete only in the append branch, where a load-more request was
      // pending.
      manageMemberAdapter.loadMoreComplete()
    } else {
      manageMemberAdapter.setNewData(memberListInfo.memberList)
    }
  }

  override fun showMemberDetail(memberInfo: MemberInfo) {

  }

  // keep the page index, begin from 1
  private var pageIndex = 1

  // the search clue of the first page currently shown
  private var currentClue = ""

  /**
   * Request for on the first page of members.
   * @param clue  search clue
   */
  private fun requestMembers(clue: String) {
    pageIndex = 1
    currentClue = clue
    mPresenter.loadMembersByMobile(clue, pageIndex)
  }

  /**
   * Refresh the list of member items. Re-request the first page of members with
   * the given search clue string.
   * @param clue search clue
   */
  private fun refreshMembers(clue: String) {
    pageIndex = 1
    currentClue = clue
    // This differs from requestMembers only in calling loadMembersPage instead of
    // loadMembersByMobile.
    mPresenter.loadMembersPage(clue, pageIndex)
  }

  /**
   * Load the members of the next page. Just for list of members.
   */
  private fun loadNextPage() {
    // The next page is requested with the same clue as the first page currently shown.
    pageIndex++
    mPresenter.loadMembersByMobile(currentClue, pageIndex)
  }
}
