/*
 * Shows a read-only list of call detail entries passed in by the screen that launched it. onCreate
 * inflates the layout and makes the back image close the screen. setupList then reads the entries
 * and the title from the intent and hands the entries to a linear RecyclerView adapter.
 */
package com.braranor.usercenter.ui.catering.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.CallServiceInfo
import com.braranor.usercenter.ui.catering.adapter.CallServiceDetailAdapter

class CallServiceDetailActivity : BaseActivity() {

    private val callDetailList = mutableListOf<CallServiceInfo.CallDetailBean>()
    private lateinit var callServiceDetailAdapter : CallServiceDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail_for_catering)
        initTopBar(findViewById<RelativeLayout>(R.id.rlHeaderMenu))
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }
        // This runs after setContentView because setupList looks up views in the inflated layout.
        setupList()
    }

    fun setupList() {
        // The cast expects the caller to put a list of CallDetailBean under this key, as
        // MessageListForCateringActivity does with a call's callList.
        callDetailList.addAll(intent.getSerializableExtra("KEY_CART_LIST") as List<CallServiceInfo.CallDetailBean>)
        findViewById<TextView>(R.id.tvTitlePad).text = intent.getStringExtra("KEY_CART_LIST2")
        findViewById<RecyclerView>(R.id.rvCallHistory).layoutManager = LinearLayoutManager(this)
        callServiceDetailAdapter = CallServiceDetailAdapter()
        findViewById<RecyclerView>(R.id.rvCallHistory).adapter = callServiceDetailAdapter
        callServiceDetailAdapter.setNewData(callDetailList)
    }
}
