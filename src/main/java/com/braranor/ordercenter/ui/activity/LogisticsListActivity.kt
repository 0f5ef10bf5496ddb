/*
 * Shows the shipments passed in the intent as a serialized list, and opens LogisticDetailActivity
 * with the tapped item. While it exists, the screen stays registered on EventBus, and any
 * LogisticsInfo posted there closes it. LogisticDetailActivity posts such an event after a
 * successful edit.
 */
package com.braranor.ordercenter.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.LogisticsInfo
import com.braranor.ordercenter.ui.adapter.LogisticListAdapter
import kotlinx.android.synthetic.main.activity_logistics_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class LogisticsListActivity : BaseActivity() {
    private lateinit var logisticListAdapter: LogisticListAdapter
    /**
     * loadLogistics appends to this list, so a second call would add every entry again.
     */
    private val logisticsList = mutableListOf<LogisticsInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_list)
        initTopBar(headerBar)
        logisticListAdapter = LogisticListAdapter()
        logisticListAdapter.setOnItemClickListener { _, _, i ->
            startActivity<LogisticDetailActivity>("KEY_LOGISTIC_INFO" to logisticListAdapter.getItem(i)!!)
        }
        rvLogistic.layoutManager = LinearLayoutManager(this)
        rvLogistic.adapter = logisticListAdapter
        loadLogistics()
        // EventBus requires a @Subscribe method on a registered object, and onLogisticsInfo is
        // that method; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
    }

    fun loadLogistics() {
        logisticsList.addAll(intent.getSerializableExtra("KEY_LOGISTIC") as List<LogisticsInfo>)
        logisticListAdapter.setNewData(logisticsList)
    }

    /**
     * MAIN mode delivers on the UI thread whichever thread posted; the event's contents are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogisticsInfo(invoiceTimeOutEvent: LogisticsInfo) {
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
