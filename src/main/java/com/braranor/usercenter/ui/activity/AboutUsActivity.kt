/*
 * Shows the about screen. On creation it inflates the layout, sets up the header bar and then
 * fills the version label. It also makes the version introduction row open
 * VersionIntroduceActivity when tapped.
 */
package com.braranor.usercenter.ui.activity

import android.os.Bundle
import android.widget.TextView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.CommonMsgView
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.usercenter.R
import org.jetbrains.anko.startActivity

class AboutUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        val headerBar = findViewById<HeaderBarForPad>(R.id.headerBar)
        initTopBar(headerBar)
        initData()
    }

    fun initData() {
        // The label is the package version name with a V in front, so version 1.2.0 shows as
        // V1.2.0.
        findViewById<TextView>(R.id.tvVersionName).text = "V${CommonUtils.getPackageInfo2()?.versionName}"
        findViewById<CommonMsgView>(R.id.cmvVersionIntroduce).setOnClickAction {
            startActivity<VersionIntroduceActivity>()
        }
    }
}
