/*
 * Shown after a branch is created: it reads the merchant and branch ids from the intent and saves
 * them in shared prefs as soon as the screen opens. It then offers three actions: open the member
 * VIP route with KEY_IS_CONTINUE set to false, simply close, or go on to OpenPayFunActivity with
 * the same two ids and close.
 */
package com.braranor.usercenter.ui.activity

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.usercenter.R
import kotlinx.android.synthetic.main.activity_create_shop_success.*
import org.jetbrains.anko.internals.AnkoInternals

class CreateSuccessActivity : BaseActivity() {

    private var merchantId = ""
    private var braId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_shop_success)
        initTopBar(headerBar as HeaderBarForPad)
        var spFreeTips = SpannableString(getString(R.string.free_one_month))
        // Enlarges the first seven characters of the free_one_month text to 1.8 times normal size.
        // The string needs at least seven characters, or setSpan throws.
        spFreeTips.setSpan(RelativeSizeSpan(1.8f), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvFreeTips.text = spFreeTips
        initData()
    }

    fun initData() {
        merchantId = intent.getStringExtra("KEY_MER_ID")
        braId = intent.getStringExtra("KEY_BRA_ID")

        SharedPrefs.putString("SP_MERID", merchantId)
        SharedPrefs.putString("SP_BARID", braId)

        rlFreePackage.setOnClickAction {
            ARouter.getInstance().build("/member2/openMerVip")
                    .withBoolean("KEY_IS_CONTINUE", false)
                    .navigation()
        }
        btUseNow.setOnClickAction {
            finish()
        }
        // Forwards the same two extras this screen received, then closes it.
        btOpenPayFun.setOnClickAction {
            AnkoInternals.internalStartActivity(this@CreateSuccessActivity, OpenPayFunActivity::class.java,
                    arrayOf("KEY_BRA_ID" to braId, "KEY_MER_ID" to merchantId))
            finish()
        }

    }
}
