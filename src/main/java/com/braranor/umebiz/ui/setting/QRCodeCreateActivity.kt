/*
 * Lets the user request a batch of QR codes by typing a quantity from 1 to 100. The button
 * validates the number, builds a CodeRequest with that quantity, and hands it to the presenter.
 * The presenter answers through showResult, which closes the screen whatever string it receives.
 * The title comes from the launching intent's "title" extra.
 */
package com.braranor.umebiz.ui.setting

import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CodeRequest
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.CodePresenter
import com.braranor.umebiz.view.StringResultView

class QRCodeCreateActivity : BaseMvpActivity<CodePresenter>(), StringResultView {

    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build().inject(this)
        mPresenter
                .view = this

    }

    override fun initView() {
        val header = findViewById(R.id.rlHeaderMenu) as RelativeLayout
        initTopBar(header)
        initClickListeners()
    }

    private fun initClickListeners() {
        (findViewById(R.id.ivBackImg) as ImageView).setOnClickAction {
            finish()
        }
        (findViewById(R.id.btn_add_qrcode) as Button).setOnClickAction {
            // Empty or whitespace-only input is rejected here, before any parsing is attempted.
            if (findViewById<EditText>(R.id.edit_number).text == null || findViewById<EditText>(R.id.edit_number).text.toString().trim{ it <= ' ' }.length <= 0 ) {
                Toast.makeText(this, R.string.please_enter_the_right_number, Toast.LENGTH_SHORT).show()
            } else {
                // max stays 0 when parsing fails, so text such as "abc" falls through to the same
                // toast as zero or negative numbers.
                var max = 0
                try {
                    max = findViewById<EditText>(R.id.edit_number).text.toString().toInt()
                } catch (e: NumberFormatException) {
                    Log.e("number error", "qrcode enter not a number")
                }
                // Only 1 to 100 is sent. For example, 150 gets its own over-limit toast, while 0
                // or -3 get the generic invalid-number toast.
                if (max > 0 && max <= 100) {
                    val request = CodeRequest()
                    request.quantity = max
                    mPresenter.requestCode(request)
                } else if (max > 100) {
                    Toast.makeText(this, R.string.qrcode_create_above_100, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, R.string.please_enter_the_right_number, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        (findViewById(R.id.tvTitlePad) as TextView).setText(intent.getStringExtra("title"))
    }

    override fun showResult(result: String) {
        // The result string is ignored, and success simply closes the activity.
        finish()
    }

    override val layoutId: Int get() {
        return R.layout.activity_qrcode_create
    }
}
