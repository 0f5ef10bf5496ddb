/*
 * Shows a web page inside the app. The page URL and header title come from the launching intent's
 * `KEY_WEB_URL` and `KEY_WEB_TITLE` extras. The WebView is given JavaScript, DOM storage, zoom,
 * wide-viewport and overview settings before loading the URL. Link navigations pass through the
 * nested client.
 */
package com.braranor.usercenter.ui.activity

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.usercenter.R
import kotlinx.android.synthetic.main.activity_web_view.*

class LocalWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic `headerBar` and `wvWebView` properties resolve against this layout, so it
        // must be set before `initWebView` touches them.
        setContentView(R.layout.activity_web_view)
        initTopBar(headerBar)
        initWebView()
    }

    fun initWebView() {
        val url = intent.getStringExtra("KEY_WEB_URL")
        val titleStr = intent.getStringExtra("KEY_WEB_TITLE")
        headerBar.setTitle(titleStr)
        // The client is attached before `loadUrl`, so navigations from the first page already go
        // through it.
        wvWebView.webViewClient = UrlLoadWebViewClient()
        wvWebView.settings.javaScriptEnabled = true
        wvWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        wvWebView.settings.loadWithOverviewMode = true
        wvWebView.settings.setSupportZoom(true)
        wvWebView.settings.domStorageEnabled = true
        wvWebView.settings.useWideViewPort = true
        wvWebView.loadUrl(url)

    }

    // Keeps every navigation inside this WebView
    private class UrlLoadWebViewClient : WebViewClient() {
        /**
         * Loading the URL here and returning true stops the WebView from passing the link to its
         * default handling.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: String): Boolean {
            view.loadUrl(request)
            return true
        }
    }
}
