/*
 * Shows one stored address under a titled top bar; the address is read only in onCreate, so a
 * newer stored value appears only when the screen is opened again.
 */
package com.braranor.umebiz.ui.activity

import android.os.Bundle
import android.webkit.WebViewClient
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.umebiz.R
import kotlinx.android.synthetic.main.activity_pay_url_web_view.*

/**
 * The shop's link for receiving payments (the back-office entry "receive_url"): the address kept
 * under SP_RECEIVE_PAY_URL at login, opened in a WebView.
 */
class PayUrlWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_url_web_view)
        initTopBar(hbPayUrl)
        hbPayUrl.setTitle(getString(R.string.receive_url))
        // Without a WebViewClient, WebView hands link navigation to an outside app; this keeps
        // links and redirects inside the page.
        wvPayUrl.webViewClient = WebViewClient()
        wvPayUrl.settings.javaScriptEnabled = true
        wvPayUrl.settings.domStorageEnabled = true
        wvPayUrl.loadUrl(SharedPrefs.getString("SP_RECEIVE_PAY_URL"))
    }
}
