/*
 * Shows six values saved in SharedPrefs on a read-only screen. onCreate inflates the layout and
 * sets up the header bar, then refreshBraInfo copies each stored string into the right-hand text
 * of its matching CommonMsgView row.
 */
package com.braranor.usercenter.ui.activity

import android.os.Bundle
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonMsgView
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.usercenter.R

class BraMsgActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bra_msg)

        val headerBar = findViewById<HeaderBarForPad>(R.id.headerBar)
        initTopBar(headerBar)
        // refreshBraInfo must run after setContentView because it looks up views in the inflated
        // layout.
        refreshBraInfo()
    }

    /**
     * Reads SharedPrefs again on every call, so calling it later shows any newer stored values.
     */
    fun refreshBraInfo() {
        findViewById<CommonMsgView>(R.id.cmvMerAccount).setRightTvValue(SharedPrefs.getString("SP_MERUSR2"))
        findViewById<CommonMsgView>(R.id.cmvLoginedBra).setRightTvValue(SharedPrefs.getString("SP_BARNAME"))
        findViewById<CommonMsgView>(R.id.cmvContact).setRightTvValue(SharedPrefs.getString("SP_CONTACT"))
        findViewById<CommonMsgView>(R.id.cmvContactTel).setRightTvValue(SharedPrefs.getString("SP_BRATEL"))
        findViewById<CommonMsgView>(R.id.cmvContactAdd).setRightTvValue(SharedPrefs.getString("SP_BRAADDR"))
        findViewById<CommonMsgView>(R.id.cmvBraId).setRightTvValue(SharedPrefs.getString("SP_BARID"))
    }

}
