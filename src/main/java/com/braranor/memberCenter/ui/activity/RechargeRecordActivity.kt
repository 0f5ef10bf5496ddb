/*
 * Shows a member's recharge records as a paged list with pull-to-refresh and load-more. initView
 * reads the member id from the intent and wires the refresh and load-more listeners, then initData
 * requests page 1. Both loaders set pageIndex before asking the presenter, and
 * showRechargeRecordData reads pageIndex to decide whether to replace the list and totals or
 * append. The size of the last page is kept in the RecyclerView's tag, where the load-more
 * listener reads it.
 */
package com.braranor.memberCenter.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.formatTwd
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.MemberConsumeRecordReq
import com.braranor.memberCenter.data.protocol.RechargeRecordData
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.RechargeRecordPresenter
import com.braranor.memberCenter.presenter.view.RechargeRecordView
import com.braranor.memberCenter.ui.adapter.RechargeRecordAdapter
import kotlinx.android.synthetic.main.activity_consume_recode.*

class RechargeRecordActivity : BaseMvpActivity<RechargeRecordPresenter>(), RechargeRecordView {

    private var memberId:String=""
    // One-based page number. It must be set before each request, because the response handler uses
    // it to choose between replacing and appending.
    private var pageIndex=1
    private lateinit var rechargeRecordAdapter: RechargeRecordAdapter

    override fun initPresenter() {
        DaggerMemberCenterComponent.builder().appComponent(activityComponent).memberModule(MemberServiceCaster()).build().inject(this)
        // The mPresenter is injected by the line above, so the view can only be attached after
        // injection.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_consume_recode
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this,headerBar)
        // The member id extra is required; !! throws NullPointerException when the intent lacks
        // it.
        memberId=intent.getStringExtra("KEY_MEMBER_ID")!!
        rechargeRecordAdapter= RechargeRecordAdapter()

        rvRecode.layoutManager= LinearLayoutManager(this)
        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        refreshLayout.setOnRefreshListener {
            // A refresh always restarts from page 1, which makes the response replace the list and
            // the totals.
            loadFirstPage()
        }
        rechargeRecordAdapter.setLoadMoreView(SimpleLoadMoreView())
        rechargeRecordAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // the tag holds the size of the last page; only a full page of 20 may have more after it
            if (rvRecode.tag==20){
                loadNextPage()
            }else{
                rechargeRecordAdapter.loadMoreEnd()
            }
        }, rvRecode)
        rvRecode.adapter=rechargeRecordAdapter
        // This layout shows whenever the adapter holds no rows, for example when the first page
        // comes back empty.
        rechargeRecordAdapter.setEmptyView(R.layout.layout_empty_for_member_record,rvRecode)
    }

    override fun initData() {
        loadFirstPage()
    }

    override fun showRechargeRecordData(rechargeRecordList: RechargeRecordData) {
        // The size is stored before the branch, so first and later pages both update the value the
        // load-more listener compares.
        rvRecode.tag=rechargeRecordList.data.size
        // The refresh spinner is stopped on every response, whichever page it answers.
        refreshLayout.isRefreshing=false
        // Example: after loadNextPage sets pageIndex to 2, the rows are appended and the load-more
        // state is closed. After a refresh resets it to 1, the totals and the whole list are
        // replaced.
        if (pageIndex>1){
            rechargeRecordAdapter.addData(rechargeRecordList.data)
            rechargeRecordAdapter.loadMoreComplete()
        }else{
            // The totals are filled only from a first-page response.
            tvHistoryAmount.text = rechargeRecordList.totalAmount.formatTwd()
            tvHistoryTime.text=rechargeRecordList.totalSize.toString()
            rechargeRecordAdapter.setNewData(rechargeRecordList.data)
        }

    }


    private fun loadFirstPage(){
        pageIndex=1
        mPresenter.loadRechargeRecords(MemberConsumeRecordReq(memberId,pageIndex))
    }
    private fun loadNextPage(){
        pageIndex+=1
        mPresenter.loadRechargeRecords(MemberConsumeRecordReq(memberId,pageIndex))
    }
}
