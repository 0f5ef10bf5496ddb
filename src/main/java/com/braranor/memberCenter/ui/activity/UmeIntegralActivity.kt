/*
 * Shows the integral balance and two paged lists, recharge records and integral statistics, each
 * filled by presenter callbacks. For each list, a page counter field and the RecyclerView's tag
 * work together. The show method stores the size of the page just received in the tag, and the
 * load-more listener reads it to decide whether to ask for the next page. The counter is raised
 * before the request, so the show method sees a page above 1 and appends instead of replacing.
 * Balance and recharge records reload on every resume, while statistics load once in initData.
 */
package com.braranor.memberCenter.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.IntegralAccountInfo
import com.braranor.memberCenter.data.protocol.UmeIntegralStasticsInfo
import com.braranor.memberCenter.data.protocol.UmeRechargeRecordInfo
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.IntegralAccountPresenter2
import com.braranor.memberCenter.presenter.view.IntegralRechargeView
import com.braranor.memberCenter.ui.adapter.UmeIntegralStaticsAdapter
import com.braranor.memberCenter.ui.adapter.UmeRechargeRecordAdapter
import kotlinx.android.synthetic.main.activity_ume_integral.*
import org.jetbrains.anko.startActivity

class UmeIntegralActivity : BaseMvpActivity<IntegralAccountPresenter2>(), IntegralRechargeView {

    private lateinit var umeRechargeRecordAdapter: UmeRechargeRecordAdapter
    /**
     * Current recharge-record page, counted from 1. It is reset to 1 in onResume so the list is
     * rebuilt from the start.
     */
    private var recordPage: Int = 1

    private lateinit var umeIntegralStaticsAdapter: UmeIntegralStaticsAdapter
    /**
     * Current statistics page. It is only raised by load-more and is never reset.
     */
    private var staticsPage: Int = 1
    override fun initPresenter() {
        DaggerMemberCenterComponent.builder().appComponent(activityComponent).memberModule(MemberServiceCaster()).build().inject(this)
        mPresenter.view = this
    }


    override val layoutId: Int get() = R.layout.activity_ume_integral

    override fun initView() {
        initTopBar(headerBar)


        ivBackImg.setOnClickAction {
            finish()
        }

        tvTitlePad.text
        llChargeNow.setOnClickAction {
            startActivity<UmeIntegralChargeActivity>()
        }

        umeRechargeRecordAdapter = UmeRechargeRecordAdapter()
        rvRechargeRecord.layoutManager = LinearLayoutManager(this)
        umeRechargeRecordAdapter.setLoadMoreView(SimpleLoadMoreView())
        umeRechargeRecordAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // A full page of 20 items means more may follow
                if (rvRechargeRecord.tag == 20) {
                    // The page is raised before the request so that showRechargeRecords appends
                    // the reply.
                    recordPage++
                    mPresenter.loadRechargeRecords(recordPage)
                } else {
                    // A short page, for example 13 items, means the list is finished, and the
                    // footer switches to its end state.
                    umeRechargeRecordAdapter.loadMoreEnd()
                }
            }

        }, rvRechargeRecord)
        rvRechargeRecord.adapter = umeRechargeRecordAdapter




        umeIntegralStaticsAdapter = UmeIntegralStaticsAdapter()
        rvIntegralStatistic.layoutManager = LinearLayoutManager(this)
        umeIntegralStaticsAdapter.setLoadMoreView(SimpleLoadMoreView())
        umeIntegralStaticsAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Same rule as the recharge records: a tag of 20 requests the next page, and any
                // other value ends loading.
                if (rvIntegralStatistic.tag == 20) {
                    staticsPage++
                    mPresenter.loadIntegralStatistics(staticsPage)
                } else {
                    umeIntegralStaticsAdapter.loadMoreEnd()
                }
            }

        }, rvIntegralStatistic)
        rvIntegralStatistic.adapter = umeIntegralStaticsAdapter

    }

    override fun initData() {
        // Statistics are requested only here, once at start, unlike the balance and records.
        mPresenter.loadIntegralStatistics(recordPage)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.loadIntegralAccount()
        recordPage = 1
        // With the page back at 1, the reply replaces the list rather than extending it.
        mPresenter.loadRechargeRecords(recordPage)
    }

    override fun showIntegralAccount(integralAccountInfo: IntegralAccountInfo) {
        // The balance is shown with the integral unit appended after a space.
        tvIntegralBalance.text = "${integralAccountInfo.integralNum} ${getString(R.string.ume_integral)}"
    }

    override fun showRechargeRecords(recordList: ListData<UmeRechargeRecordInfo>) {
        // The tag keeps the received page size for the next load-more check. An empty page stores
        // 0 and so ends paging.
        rvRechargeRecord.tag = recordList.list.size
        // Example: page 3 arrives with 20 items, so they are appended and the footer is reset,
        // letting another load fire.
        if (recordPage > 1) {
            umeRechargeRecordAdapter.addData(recordList.list)
            umeRechargeRecordAdapter.loadMoreComplete()
        } else {
            umeRechargeRecordAdapter.setNewData(recordList.list)
        }
    }

    override fun showIntegralStatistics(staticsList: List<UmeIntegralStasticsInfo>) {
        // Records the page size for the statistics load-more check.
        rvIntegralStatistic.tag=staticsList.size
        // Page 1 replaces the list, and later pages append and complete the load-more footer.
        if (staticsPage>1){
            umeIntegralStaticsAdapter.addData(staticsList)
            umeIntegralStaticsAdapter.loadMoreComplete()
        }else{
            umeIntegralStaticsAdapter.setNewData(staticsList)
        }
    }
}
