/*
 * Shows one message's title, creation time and content, taken from a MessageInfo passed in the
 * launching intent under KEY_MESSAGE_INFO, below a top bar whose back icon closes the screen.
 */
package com.braranor.usercenter.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.MessageInfo
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.usercenter.R

class MessageDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)
        initTopBar(findViewById(R.id.rlHeaderMenu))
        findViewById<TextView>(R.id.tvTitlePad).text = getString(R.string.message_detail)
        val ivBackImg = findViewById<ImageView>(R.id.ivBackImg)
        ivBackImg.setOnClickAction { finish() }

        loadMessageInfo()
    }

    private fun loadMessageInfo() {
        // The cast is non-nullable, so a missing extra, or one that is not a MessageInfo, throws
        // here while onCreate is still running.
        val messageInfo: MessageInfo = intent.getSerializableExtra("KEY_MESSAGE_INFO") as MessageInfo
        findViewById<TextView>(R.id.tvTitle).text = messageInfo.title
        findViewById<TextView>(R.id.tvTime).text = messageInfo.createTime
        findViewById<TextView>(R.id.tvContent).text = messageInfo.content
    }

}
