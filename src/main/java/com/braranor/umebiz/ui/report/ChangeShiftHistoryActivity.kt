/*
 * Lists shift handover history page by page in a RecyclerView, using a BaseQuickAdapter with
 * load-more. initData requests page 1 from ShiftPresenter. showShiftHistory then either replaces
 * the list and stores the total (page 1) or appends a later page. Reaching the end of the list
 * triggers the load-more listener, which bumps pageIndex and requests the next page until the list
 * holds the total or fewer than ten rows. Tapping a row opens ChangeShiftsActivity with a title
 * and that record.
 */
package com.braranor.umebiz.ui.report

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.data.protocol.ShiftHistory
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.ShiftPresenter
import com.braranor.umebiz.view.ShiftView
import com.braranor.umebiz.ui.adapter.HandoverHistoryAdapter
import kotlinx.android.synthetic.main.activity_changeshift_history.*
import org.jetbrains.anko.startActivity

class ChangeShiftHistoryActivity: BaseMvpActivity<ShiftPresenter>(),
    ShiftView {
    /**
     * One-based page number. showShiftHistory reads it to choose between replacing and appending,
     * so it must be bumped before the next page is requested.
     */
    private var pageIndex = 1
    var adapter: HandoverHistoryAdapter? = null
    /**
     * Record total reported with page 1. Later pages never update it.
     */
    private var totalCount: Int = 0

    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        // Assigns this activity as the presenter's view after injection has set mPresenter.
        mPresenter.view = this
    }
    override fun initView(){
        initTopBar(headerBar)
        headerBar.setTitle(intent.getStringExtra("title"))
        rv_changeshift_history.layoutManager = LinearLayoutManager(this)
        adapter = HandoverHistoryAdapter()
        adapter?.setLoadMoreView(SimpleLoadMoreView())
        adapter?.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // For example, with a total of 25: at 10 rows neither test holds, so page 2 is
                // requested. At 25 rows, 25 >= 25 ends loading. A first page with fewer than 10
                // rows also ends it.
                if (adapter!!.data!!.size >= totalCount||adapter!!.data!!.size<10){
                    adapter!!.loadMoreEnd()
                    return
                }else{
                    pageIndex++
                    mPresenter.loadShiftHistory(pageIndex, null, null)
                }
            }
        },rv_changeshift_history)
        rv_changeshift_history.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = this@ChangeShiftHistoryActivity.adapter!!.getItem(position)
                startActivity<ChangeShiftsActivity>(
                    "title" to getString(R.string.home_report_checkout_history),
                    "data" to data
                )
            }

        })
    }

    override val layoutId: Int get() {
        return R.layout.activity_changeshift_history
    }

    override fun initData() {
        mPresenter.loadShiftHistory(pageIndex,null,null)
    }

    override fun showShiftHistory(bean: ShiftHistory) {
        // Page 1 replaces the data. Both total and recordList must be non-null here, or the !!
        // throws.
        if (pageIndex == 1) {
            totalCount = bean.total!!
            adapter?.setNewData(bean.recordList!!)
        } else {
            // A null list on a later page leaves the adapter data unchanged.
            if (bean.recordList!= null) {
                adapter?.addData(bean.recordList!!)
                adapter?.loadMoreComplete()
            }
        }
    }

}
