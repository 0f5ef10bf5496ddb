/*
 * Shows a 7-Eleven store-picker page and returns the chosen store to the caller. initData asks the
 * injected TemplateUrlPresenter for the page. The presenter sends HTML back through showMessage,
 * which renders it in the WebView. When a page whose URL holds the notify path finishes loading,
 * requestJson runs the page's getJson() script. A result mentioning storeid goes back in the "res"
 * extra with RESULT_OK and the activity finishes; otherwise only the back button closes it.
 */
package com.braranor.ordercenter.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.TemplateUrlPresenter
import com.braranor.ordercenter.view.MessageView

import kotlinx.android.synthetic.main.activity_choose_shop7_eleven.*

class ChooseShop7ElevenActivity : BaseMvpActivity<TemplateUrlPresenter>(),MessageView {

    override val layoutId: Int get() = R.layout.activity_choose_shop7_eleven

    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectChooseShop7ElevenActivity(this)
        // Links the presenter to this activity so it can call back through MessageView.
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        tvTitlePad.text = getString(R.string.choose_shop_of_711)

        val webSettings = webView.settings

        webSettings.setSupportZoom(false)
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.defaultTextEncodingName = "utf-8"//设置编码格式
        // JavaScript is needed for the getJson() call in requestJson, and DOM storage lets the
        // page use localStorage and sessionStorage.
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.loadsImagesAutomatically = true

        webView.webViewClient = object : WebViewClient() {
            // This older overload loads every navigated URL in the same WebView and reports it
            // handled, so the picker never leaves for an outside browser.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Only the notify page triggers reading the result; other pages just load.
                if (url.contains("v2/ume/pos/711/map/notify")) {
                    requestJson()
                }
                super.onPageFinished(view, url)
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Any certificate error cancels the load, so such a page is never shown.
                handler.cancel()
            }

        }
        initBackButton()
    }

    override fun initData() {
        val url = "http://pos.example/"
        // The appended path is the same one onPageFinished watches for.
        mPresenter.fetchTemplateUrl("123",url.replace("18418", "18417") + "v2/ume/pos/711/map/notify")
    }

    fun initBackButton(){
        ivBackImg.setOnClickAction {
            finish()
        }
    }

    override fun showMessage(t: String) {
        // The text is rendered as HTML. With a null base URL, relative links in it resolve against
        // about:blank.
        webView.loadDataWithBaseURL(null, t, "text/html", "utf-8", null)
    }

    // the page hands back the chosen store as JSON
    private fun requestJson() {
        // The callback gets the script's return value as a JSON-encoded string, quotes included,
        // and passes it on unchanged. The check ignores case. A null result or one without storeid
        // leaves the activity open on the page.
        webView.evaluateJavascript("javascript:getJson()") { s: String? ->
            if (s != null && s.toLowerCase().contains("storeid")) {
                val intent = Intent()
                intent.putExtra("res", s)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}
