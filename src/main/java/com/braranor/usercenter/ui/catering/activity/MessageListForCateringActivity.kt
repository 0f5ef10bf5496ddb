/*
 * Shows service calls on one tab and paged other messages on a second tab, both delivered by
 * CallServicePresenter through the OthersMsgCallback methods. The shared pageNumber links the tab
 * switch, the load-more listener and onOthersMsgLoaded. A tab switch resets it to 1 so the reply
 * replaces the list, and load-more increments it so the reply is appended. Item child clicks
 * either advance a call's status or open CallServiceDetailActivity.
 */
package com.braranor.usercenter.ui.catering.activity

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.usercenter.R
import com.braranor.usercenter.callback.OthersMsgCallback
import com.braranor.usercenter.data.protocol.CallServiceInfo
import com.braranor.usercenter.data.protocol.OthersMsgInfo
import com.braranor.usercenter.data.protocol.UpdateServiceReq
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.CallServicePresenter
import com.braranor.usercenter.ui.adapter.OtherMsgAdapter
import com.braranor.usercenter.ui.catering.adapter.ServiceCallListAdapter
import org.jetbrains.anko.startActivity

class MessageListForCateringActivity : BaseMvpActivity<CallServicePresenter>(), OthersMsgCallback {

    private lateinit var messageListAdapter: ServiceCallListAdapter

    private lateinit var otherMsgAdapter: OtherMsgAdapter

    /**
     * This is the page of other messages to request next, and page 1 means the reply replaces the
     * list instead of being appended.
     */
    private var pageNumber = 1

    override fun initPresenter() {
        UserCenterComponent.builder()
            .setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build()
            .injectMessageListForCatering(this)

        // The presenter reports its results back through the OthersMsgCallback methods on this
        // activity, so the view has to be set before any load call.
        mPresenter.view = this
    }

    override val layoutId: Int = R.layout.activity_message_list_for_catering

    override fun initView() {

        initTopBar(findViewById<HeaderBarForPad>(R.id.headerBar))

        findViewById<SegmentTabLayout>(R.id.stlMsgType).setTabData(resources.getStringArray(R.array.msg_type))
        findViewById<SegmentTabLayout>(R.id.stlMsgType).setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(p0: Int) {
                // Tab 0 is the service-call list, and any other tab hides that list and loads page
                // 1 of other messages.
                if(p0 == 0){
                    findViewById<RecyclerView>(R.id.rvMessage).visibility = View.VISIBLE
                    mPresenter.loadCallServices()
                }else{
                    findViewById<RecyclerView>(R.id.rvMessage).visibility = View.GONE
                    pageNumber = 1
                    requestServiceCalls()
                }
            }

            override fun onTabReselect(p0: Int) {
            }

        })

        findViewById<RecyclerView>(R.id.rvMessage).layoutManager = LinearLayoutManager(this)
        messageListAdapter = ServiceCallListAdapter()
        messageListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val p = messageListAdapter.getItem(position)
            p?.let {
                when(view.id){
                    // The status moves one step forward only from 0 or 1, so 0 becomes 1 and 1
                    // becomes 2, and a call at any other status is left alone.
                    R.id.tvDealStatus ->
                        if(p.status == 0 || p.status == 1) mPresenter.updateService(UpdateServiceReq(p.status+1,p.callId))
                    // The detail screen opens only when the call has entries, and the two keys
                    // match the ones CallServiceDetailActivity reads.
                    R.id.dtvCallTime ->
                        if(p.callList != null && p.callList.isNotEmpty())
                        this.startActivity<CallServiceDetailActivity>("KEY_CART_LIST" to p.callList,"KEY_CART_LIST2" to p.tableCode)

                }
            }
        }
        findViewById<RecyclerView>(R.id.rvMessage).adapter = messageListAdapter
        mPresenter.loadCallServices()

        otherMsgAdapter = OtherMsgAdapter()
        findViewById<RecyclerView>(R.id.rvOtherMsg).layoutManager = LinearLayoutManager(this)
        otherMsgAdapter.setLoadMoreView(SimpleLoadMoreView())
        otherMsgAdapter.setOnLoadMoreListener({
            // The tag holds the size of the last loaded page; a full page means more may follow
            if(findViewById<RecyclerView>(R.id.rvOtherMsg).tag == 20){
                // For example, a first page of 20 items sets the tag to 20, so reaching the end
                // requests page 2 and appends it, while a page of 13 items ends paging.
                pageNumber++
                requestServiceCalls()
            }else
                otherMsgAdapter.loadMoreEnd()
        }, findViewById(R.id.rvOtherMsg))

        findViewById<RecyclerView>(R.id.rvOtherMsg).adapter = otherMsgAdapter
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Only the key-down event is consumed: it returns result code 226 to the caller
                // and closes the screen, and every other action falls through to the default
                // handling.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    setResult(226)
                    finish()
                    true
                } else
                    super.onKeyDown(keyCode, event)
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onCallServicesLoaded(callServiceInfoList: List<CallServiceInfo>) {
        messageListAdapter.setNewData(callServiceInfoList)
    }

    override fun onOthersMsgLoaded(othersMsgList : ListData<OthersMsgInfo>) {
        // The load-more listener reads this page size to decide whether to fetch another page.
        findViewById<RecyclerView>(R.id.rvOtherMsg).tag = othersMsgList.list.size
        // Later pages are appended and the load-more footer is reset, while page 1 replaces
        // whatever the adapter held.
        if(pageNumber>1){
            otherMsgAdapter.addData(othersMsgList.list)
            otherMsgAdapter.loadMoreComplete()
        }else{
            otherMsgAdapter.setNewData(othersMsgList.list)
        }
    }

    override fun onOthersMsgRefreshed() {
        mPresenter.loadCallServices()
    }

    /**
     * Requests the current pageNumber for the id stored under SP_BARID in SharedPrefs.
     */
    private fun requestServiceCalls(){
        mPresenter.loadOthersMsgs(SharedPrefs.getString("SP_BARID"),pageNumber)
    }

}
