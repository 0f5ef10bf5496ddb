/*
 * Lists daily records page by page, opening each one in a detail screen when tapped. initView
 * builds the adapter and then asks the presenter for page 1. Each response stores its page size in
 * the RecyclerView's tag, and load-more asks for the next page only while that size is exactly 20.
 * The first page replaces the list and later pages are appended.
 */
package com.braranor.umebiz.ui.report

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.data.protocol.DailyRecordHistory
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.DailyRecordPresenter
import com.braranor.umebiz.view.DailyRecordView
import com.braranor.umebiz.ui.adapter.CheckHistoryAdapter
import kotlinx.android.synthetic.main.activity_changeshift_history.*
import org.jetbrains.anko.startActivity

class DailyCheckHistoryActivity : BaseMvpActivity<DailyRecordPresenter>(), DailyRecordView {

    lateinit var adapter: CheckHistoryAdapter
    private var page = 1

    override fun initPresenter() {
        AppComponentImpl.provideBuilder().baseModule(activityComponent).appModule(RetailServiceModule()).build().inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(headerBar)
        adapter = CheckHistoryAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter!!.getItem(position)
            startActivity<DailyDetailActivity>("data" to item)
        }
        adapter.setLoadMoreView(SimpleLoadMoreView())
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The tag holds the size of the last loaded page
            if(rv_changeshift_history.tag==20) {
                // page is raised before the request, so showDailyRecord sees page above 1 and
                // appends.
                page++
                mPresenter.queryDailyRecord(page,false)
            }else{
                adapter.loadMoreEnd()
            }
        }, rv_changeshift_history)
        rv_changeshift_history.layoutManager = LinearLayoutManager(this)
        rv_changeshift_history.adapter = adapter
        mPresenter.queryDailyRecord(1,true)
    }


    override val layoutId: Int get() {
        return R.layout.activity_changeshift_history
    }

    override fun showDailyRecord(data: DailyRecordHistory) {
        // The tag is set before the null check, so a null list stores 0 and the next load-more
        // ends.
        rv_changeshift_history.tag=data.recordList?.size ?: 0
        data.recordList?.let {
            // When recordList is null neither branch runs and loadMoreComplete is not called.
            if(page > 1){
                adapter.addData(it)
                adapter.loadMoreComplete()

            }else {
                adapter.setNewData(it)
            }
        }
    }
}
