/*
 * Shows a success confirmation together with a list of payment channel statuses. initView sets up
 * the header and a button that just closes the screen. initData reads the id extra, hides the
 * success banner when the screen is opened with KEY_FROM_MINE, and builds the channel list. It
 * loads statuses through ChannelStatusPresenter only when a login token is stored, and
 * onChannelStatusLoaded hands the result to the adapter.
 */
package com.braranor.usercenter.ui.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.usercenter.R
import com.braranor.usercenter.callback.ChannelStatusCallback
import com.braranor.usercenter.data.protocol.ChannelStatusInfo
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.ChannelStatusPresenter
import com.braranor.usercenter.ui.adapter.ChannelStatusAdapter

class CommitPayFunSuccessActivity : BaseMvpActivity<ChannelStatusPresenter>(), ChannelStatusCallback {

    private lateinit var channelAdapter: ChannelStatusAdapter

    override fun initPresenter() {
        UserCenterComponent
            .builder()
            .setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build()
            .injectCommitPayFunSuccess(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_commit_open_pay_success
    }

    override fun initView() {
        val headerBar = findViewById<HeaderBarForPad>(R.id.headerBar)
        initTopBar(headerBar)
        val btUseNow = findViewById<Button>(R.id.btUseNow)
        btUseNow.setOnClickAction {
            finish()
        }
    }

    override fun initData() {
        super.initData()

        // getStringExtra gives null when the caller omits KEY_BRA_ID, and merId is passed to the
        // presenter unchanged.
        val merId = intent.getStringExtra("KEY_BRA_ID")
        // Only the presence of the extra matters, not its value: any KEY_FROM_MINE entry hides the
        // success image, both texts and the button, leaving just the channel section.
        if (intent.hasExtra("KEY_FROM_MINE")) {
            findViewById<ImageView>(R.id.ivSuccess).visibility = View.GONE
            findViewById<TextView>(R.id.tvSuccess).visibility = View.GONE
            findViewById<TextView>(R.id.tvSuccess2).visibility = View.GONE
            findViewById<Button>(R.id.btUseNow).visibility = View.GONE
        }

        // The adapter must exist before loadChannelStatus is called, because onChannelStatusLoaded
        // uses this lateinit field.
        channelAdapter = ChannelStatusAdapter()
        findViewById<RecyclerView>(R.id.rvChannel).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvChannel).adapter = channelAdapter

        val token = SharedPrefs.getString("SP_TOKEN")
        // With no token, either null or empty, no request is made and the channel section is
        // hidden; otherwise the request is sent and the section is shown.
        if (token.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.llPaymentChannel).visibility = View.GONE
        } else {
            mPresenter.loadChannelStatus(merId)
            findViewById<LinearLayout>(R.id.llPaymentChannel).visibility = View.VISIBLE
        }
    }

    override fun onChannelStatusLoaded(channelList: List<ChannelStatusInfo>) {
        channelAdapter.setNewData(channelList)
    }
}
