/*
 * Shows the ID card example layout under a header bar placed with ImmersionBar.
 */
package com.braranor.usercenter.ui.activity

import android.os.Bundle
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.usercenter.R
import kotlinx.android.synthetic.main.activity_id_example.*

class IdCardExampleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_example)
        // setTitleBar below keeps the header bar clear of the status bar.
        immersionBar = ImmersionBar.with(this)
        immersionBar.init()
        ImmersionBar.setTitleBar(this, headerBar)
    }

}
