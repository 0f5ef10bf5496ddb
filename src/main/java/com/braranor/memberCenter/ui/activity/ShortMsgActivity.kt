/*
 * Shows a message balance and two independently paged record lists, exchange records and push
 * records, and opens ShortMsgExchangeActivity from a button. Each list has its own adapter and
 * page counter. Each list's RecyclerView tag stores the size of its last page, which the load-more
 * listener compares with 20. Exchange records and the balance are reloaded from page 1 in every
 * onResume, so they refresh after returning from the exchange screen. Push records load once in
 * initData. Every request sends the stored SP_BARID value plus a mode string chosen by
 * isCateringMode.
 */
package com.braranor.memberCenter.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.ExchangeMsgRecordInfo
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.ExchangeMsgRecordPresenter
import com.braranor.memberCenter.presenter.view.ExchangeMsgRecordView
import com.braranor.memberCenter.ui.adapter.ShortMsgExchangeRecordAdapter
import com.braranor.memberCenter.ui.adapter.ShortMsgPushRecordAdapter
import kotlinx.android.synthetic.main.activity_short_msg.*
import org.jetbrains.anko.startActivity

class ShortMsgActivity: BaseMvpActivity<ExchangeMsgRecordPresenter>(), ExchangeMsgRecordView {

    /**
     * Page counters for the two lists, kept apart so each list paginates on its own.
     */
    private var exchangePage = 1

    private var pushPage = 1

    private lateinit var shortMsgExchangeRecordAdapter: ShortMsgExchangeRecordAdapter

    private lateinit var shortMsgPushRecordAdapter: ShortMsgPushRecordAdapter

    /**
     * Injects mPresenter through the Dagger component and registers this screen as its view to
     * receive the count and record callbacks.
     */
    override fun initPresenter() {
        DaggerMemberCenterComponent.builder().appComponent(activityComponent).memberModule(MemberServiceCaster()).build()
            .inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_short_msg

    override fun initView() {
        initTopBar(headerBar)
        llExchangeNow.setOnClickAction {
            startActivity<ShortMsgExchangeActivity>()
        }

        shortMsgExchangeRecordAdapter = ShortMsgExchangeRecordAdapter()
        rvExchangeRecord.layoutManager = LinearLayoutManager(this)
        shortMsgExchangeRecordAdapter.apply {
            setLoadMoreView(SimpleLoadMoreView())
            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
                override fun onLoadMoreRequested() {
                    // Only a full page of 20 exchange records asks for the next page; a shorter
                    // page makes the footer show the end.
                    if (rvExchangeRecord.tag == 20) {
                        exchangePage++
                        loadExchangeRecords()
                    } else {
                        // this@apply names the adapter, because a plain this inside the listener
                        // object would be the listener.
                        this@apply.loadMoreEnd()
                    }
                }
            }, rvExchangeRecord)
        }
        rvExchangeRecord.adapter = shortMsgExchangeRecordAdapter

        shortMsgPushRecordAdapter = ShortMsgPushRecordAdapter()
        rvPushRecord.layoutManager = LinearLayoutManager(this)
        shortMsgPushRecordAdapter.apply {
            setLoadMoreView(SimpleLoadMoreView())
            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
                override fun onLoadMoreRequested() {
                    if (rvPushRecord.tag == 20) {
                        pushPage++
                        loadPushRecords()
                    } else {
                        this@apply.loadMoreEnd()
                    }
                }
            }, rvPushRecord)
        }
        rvPushRecord.adapter = shortMsgPushRecordAdapter
    }

    /**
     * Push records load once here. Unlike exchange records, they are not reloaded in onResume.
     */
    override fun initData() {
        loadPushRecords()
    }

    override fun onResume() {
        super.onResume()
        // Starting again at page 1 makes showExchangeRecords replace the list rather than append
        // to it.
        exchangePage = 1
        loadExchangeRecords()
        // The mode string is fnbqrcode in catering mode and umepos otherwise. Both load helpers
        // make the same choice.
        mPresenter.loadExchangeMsgCount(SharedPrefs.getString("SP_BARID"), if (BaseApplication.context.isCateringMode) "fnbqrcode" else "umepos")
    }

    override fun showExchangeCount(count: Int) {
        // The count is followed by a unit string, for example 5 and then that string.
        tvShortMsgBalance.text = count.toString() + getString(R.string.tiao_str)
    }

    override fun showExchangeRecords(listData: ListData<ExchangeMsgRecordInfo>) {
        // Recorded for the exchange list's load-more check against 20.
        rvExchangeRecord.tag = listData.list.size
        if (exchangePage > 1) {
            shortMsgExchangeRecordAdapter.addData(listData.list)
            shortMsgExchangeRecordAdapter.loadMoreComplete()
        } else {
            shortMsgExchangeRecordAdapter.setNewData(listData.list)
        }
    }

    //推送记录
    override fun showExchangeMoreRecords(listData: ListData<ExchangeMsgRecordInfo>) {
        // Despite the exchange name, this callback fills the push list and is paged by pushPage.
        rvPushRecord.tag = listData.list.size
        if (pushPage > 1) {
            shortMsgPushRecordAdapter.addData(listData.list)
            shortMsgPushRecordAdapter.loadMoreComplete()
        } else {
            shortMsgPushRecordAdapter.setNewData(listData.list)
        }
    }

    /**
     * Both load helpers send the stored SP_BARID value and the same mode. They differ only in the
     * presenter call and the page counter used.
     */
    private fun loadExchangeRecords() {
        mPresenter.loadExchangeMsgs(SharedPrefs.getString("SP_BARID"), if (BaseApplication.context.isCateringMode) "fnbqrcode" else "umepos", exchangePage)
    }

    private fun loadPushRecords() {
        mPresenter.loadExchangeMsgList(SharedPrefs.getString("SP_BARID"), if (BaseApplication.context.isCateringMode) "fnbqrcode" else "umepos", pushPage)
    }
}
