/*
 * Shows the discussion records of one order and lets the user post a new message to it. initView
 * reads the order id from the intent, and initData then uses that id to load the records through
 * the presenter. Both the first load and the result of a send arrive as a full DiscussRecordInfo
 * and replace the whole list. After a send the input is cleared and the list scrolls to the newest
 * entry.
 */
package com.braranor.ordercenter.ui.activity

import android.text.Editable
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.DiscussRecordInfo
import com.braranor.ordercenter.data.protocol.DiscussSendReq
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.DiscussPresenter
import com.braranor.ordercenter.view.DiscussRecordView
import com.braranor.ordercenter.ui.adapter.DiscussRecordAdapter
import kotlinx.android.synthetic.main.activity_discuss_record_list.*

class DiscussRecordActivity : BaseMvpActivity<DiscussPresenter>(), DiscussRecordView {

    private lateinit var discussRecordAdapter: DiscussRecordAdapter

    private var orderId: String = ""

    // The inject call comes first so the presenter exists before its view is set.
    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectDiscussRecordActivity(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_discuss_record_list

    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)

        // The !! throws if the KEY_ORDER_ID extra is missing. orderId must be set here because
        // initData and the send button both read it.
        orderId = intent.getStringExtra("KEY_ORDER_ID")!!

        btSend.setOnClickAction {
            val s = etInput.text.toString()
            // Only empty input is skipped; text made only of spaces is still sent.
            if (s.isNotEmpty()) {
                mPresenter.sendDiscuss(orderId, DiscussSendReq(s, ""))
            }
        }

        discussRecordAdapter = DiscussRecordAdapter()

        rvRecordList.run {
            layoutManager = LinearLayoutManager(this@DiscussRecordActivity)
            adapter = discussRecordAdapter
        }
    }

    override fun initData() {
        mPresenter.loadDiscussRecords(orderId)
    }

    override fun showDiscussRecord(discussRecordInf: DiscussRecordInfo) {
        // The list built by toList replaces any rows shown before.
        discussRecordAdapter.setNewData(discussRecordInf.orderReturnRecordBoList.toList())
    }

    override fun showDiscussRecordUpdate(discussRecordInf: DiscussRecordInfo) {
        // Clearing the input stops a second tap from sending the same message again. Scrolling to
        // itemCount - 1 brings the last record into view.
        etInput.text = Editable.Factory.getInstance().newEditable("")
        discussRecordAdapter.setNewData(discussRecordInf.orderReturnRecordBoList.toList())
        rvRecordList.scrollToPosition(discussRecordAdapter.itemCount - 1)
    }
}
