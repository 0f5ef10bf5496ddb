/*
 * Shows an online payment verification page in a WebView and closes with result code 1 once the
 * page reaches the callback address. loadVerificationPage loads the URL passed in the intent. The
 * WebViewClient checks resource requests, overridden navigations and finished pages against
 * isCallbackUrl, and every match goes through finishWithResult. Several of these hooks can see the
 * same address, so resultSent lets the result and finish happen once. The lifecycle overrides
 * pause and resume the WebView with the activity and tear it down on destroy.
 */
package com.braranor.ordercenter.ui.activity

import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.activity_3d_verification.*

class OnlineVerificationActivity : BaseActivity() {

    private var verificationUrl: String = ""

    // Guards finishWithResult; later matches from other hooks are ignored once it is set.
    private var resultSent = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_3d_verification)
        ImmersionBar.setTitleBar(this, headerBar)
        // Settings and client are installed before the first load so they apply to it.
        setupWebView()
        loadVerificationPage()
    }

    fun loadVerificationPage() {
        verificationUrl = intent.getStringExtra("KEY_3DVERIFICATION")
        wbVerication.loadUrl(verificationUrl)
    }

    private fun setupWebView() {
        val settings = wbVerication.getSettings()
        settings.allowFileAccess = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.setSupportMultipleWindows(false)
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setGeolocationEnabled(true)
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // Reaching the callback address ends the verification
        wbVerication.webViewClient = object : WebViewClient() {

            // Catches the callback address even when it arrives as a subresource request; the
            // request itself still goes to default handling.
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                request?.let {
                    it.url?.let {
                        val url = it.toString()
                        if (isCallbackUrl(url)) {
                            finishWithResult(url)
                        }
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }

            // Every navigation is loaded in this same view and true is returned, so links never
            // open an outside browser.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (isCallbackUrl(url)) {
                    finishWithResult(url)
                }
                view.loadUrl(url)
                return true
            }

            // Catches navigations that end on the callback address after redirects.
            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                if (isCallbackUrl(url)) {
                    finishWithResult(url)
                }

            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError) {
                // Any certificate error cancels the load, so such a page is never shown.
                handler.cancel()
            }

        }
    }

    private fun isCallbackUrl(url: String): Boolean {
        // Prefix match: any path or query after this address counts as the callback.
        return url.startsWith("http://pay-return.example/")
    }

    // The caller gets only result code 1 and an empty intent; the matched URL is not passed back.
    private fun finishWithResult(url: String) {
        if (!resultSent) {
            resultSent = true
            val resultIntent = Intent()
            setResult(1, resultIntent)
            finish()
        }
    }

    // resumeTimers and pauseTimers act on all WebViews in the process, so they are paired in
    // onResume and onPause.
    override fun onResume() {
        wbVerication.onResume()
        wbVerication.resumeTimers()
        super.onResume()
    }

    override fun onPause() {
        wbVerication.onPause()
        wbVerication.pauseTimers()
        super.onPause()
    }

    override fun onDestroy() {
        if (wbVerication != null) {
            // Loading a blank page stops current content. The view is then detached from its
            // parent before destroy, which must come last.
            wbVerication.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            wbVerication.clearHistory()
            (wbVerication.getParent() as ViewGroup).removeView(wbVerication)
            wbVerication.destroy()
        }
        super.onDestroy()
    }

}
