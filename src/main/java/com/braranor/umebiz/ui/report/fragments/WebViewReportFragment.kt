/*
 * Shows a web-hosted report in a WebView, with the branch chosen by a value read from SharedPrefs.
 * onCreateView inflates the layout, and onViewCreated then configures and loads the WebView,
 * because requireView only works once the view exists. WebViewUrlClient keeps every page the
 * report links to inside the same WebView.
 */
package com.braranor.umebiz.ui.report.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.braranor.baselibrary.ui.base.BaseFragment
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.umebiz.R

class WebViewReportFragment : BaseFragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_wbview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadReportUrl()
    }

    private fun loadReportUrl() {
        // The SharedPrefs value is appended to the query as read.
        val url = "https://h5.reports.example/fnb/report?braId=" + SharedPrefs.getString("SP_BARID2")
        // The client is set before loadUrl so that redirects from the first page also pass through
        // it.
        requireView().findViewById<WebView>(R.id.fWebView).webViewClient = WebViewUrlClient()
        // JavaScript and DOM storage are enabled for the page's own scripts.
        requireView().findViewById<WebView>(R.id.fWebView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.fWebView).settings.javaScriptCanOpenWindowsAutomatically =
            true
        requireView()
            .findViewById<WebView>(R.id.fWebView).settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        // Together with useWideViewPort, this zooms out so that wide pages fit the screen width.
        requireView()
            .findViewById<WebView>(R.id.fWebView).settings.loadWithOverviewMode = true
        requireView()
            .findViewById<WebView>(R.id.fWebView).settings.setSupportZoom(true)
        requireView()
            .findViewById<WebView>(R.id.fWebView).settings.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.fWebView).settings.useWideViewPort = true
        // Loading comes last so the first request already uses every setting above.
        requireView().findViewById<WebView>(R.id.fWebView).loadUrl(url)
    }


    class WebViewUrlClient : WebViewClient() {
        /**
         * Loads the requested URL in the same WebView and returns true to mark it handled, so
         * links do not open another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: String): Boolean {
            view.loadUrl(request)

            return true
        }

    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
