/*
 * Shows a paged message list. The injected presenter is given this screen as its view, and both
 * onResume and pull-to-refresh reload page 1. Reaching the end of the list asks for the next page
 * through the adapter's load-more callback. Results arrive in onMessageListLoaded, which replaces
 * the list for page 1 and appends for later pages. It also stores the page size on the
 * RecyclerView's tag, so the load-more check can tell whether another page may exist. Tapping an
 * item marks it read through the presenter when isRead is "0", then opens MessageDetailActivity
 * with that item.
 */
package com.braranor.usercenter.ui.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.MessageInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.usercenter.R
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.MessagePresenter
import com.braranor.usercenter.callback.MessageListCallback
import com.braranor.usercenter.ui.adapter.MessageListAdapter
import org.jetbrains.anko.startActivity

class MessageListActivity : BaseMvpActivity<MessagePresenter>(), MessageListCallback {

    private lateinit var messageListAdapter: MessageListAdapter
    /**
     * Page most recently requested. loadFirstPage and loadNextPage set it, and onMessageListLoaded
     * reads it to choose between replacing and appending.
     */
    private var pageNo = 1

    override fun initPresenter() {
        UserCenterComponent.builder()
            .setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build()
            .injectMessageList(this)
        mPresenter.view = this
    }

    override val layoutId = R.layout.activity_message_list

    override fun initView() {
        initTopBar(findViewById(R.id.rlHeaderMenu))
        findViewById<TextView>(R.id.tvTitlePad).text = getString(R.string.message)
        val ivBackImg = findViewById<ImageView>(R.id.ivBackImg)
        ivBackImg.setOnClickAction { finish() }
        AnalyticsUtils.getInstance().logEvent("Click_text")
        val rvMessage = findViewById<RecyclerView>(R.id.rvMessage)
        rvMessage.layoutManager = LinearLayoutManager(this)
        messageListAdapter = MessageListAdapter()
        messageListAdapter.setOnItemClickListener { _, _, position ->
            if (messageListAdapter.getItem(position)?.isRead == "0") {
                mPresenter.readMessage(messageListAdapter.getItem(position)!!.msgId)
            }
            // Passes the MessageInfo itself as the extra that MessageDetailActivity reads back and
            // casts.
            startActivity<MessageDetailActivity>("KEY_MESSAGE_INFO" to messageListAdapter.getItem(position)!!)
        }
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        refreshLayout.setOnRefreshListener {
            loadFirstPage()
        }
        messageListAdapter.setLoadMoreView(SimpleLoadMoreView())
        messageListAdapter.setOnLoadMoreListener({
            //判断当前的数目是不是等于20，如果等于，说明可能有下一页；如果不足20，说明没有下一页
            if (rvMessage.tag == 20) {
                loadNextPage()
            } else {
                messageListAdapter.loadMoreEnd()
            }
        }, rvMessage)
        rvMessage.adapter = messageListAdapter
    }

    override fun onResume() {
        super.onResume()
        loadFirstPage()
    }

    private fun loadNextPage() {
        // pageNo is advanced before the request, so when the result comes back onMessageListLoaded
        // sees pageNo > 1 and appends.
        pageNo++
        mPresenter.loadMessages(pageNo)
    }

    private fun loadFirstPage() {
        pageNo = 1
        mPresenter.loadMessages(pageNo)
    }

    override fun onMessageListLoaded(messageInfoList: List<MessageInfo>) {
        val rvMessage = findViewById<RecyclerView>(R.id.rvMessage)
        // This is recorded before the page/append decision so that the next load-more check uses
        // the size of this page.
        rvMessage.tag = messageInfoList.size
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout.isRefreshing = false
        if (pageNo > 1) {
            messageListAdapter.addData(messageInfoList)
            messageListAdapter.loadMoreComplete()
        } else {
            messageListAdapter.setNewData(messageInfoList)
        }
    }
}
