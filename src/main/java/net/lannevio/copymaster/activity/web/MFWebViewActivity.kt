/*
 * Shows a web page passed in through intent extras inside a WebView, with a fixed top-bar title.
 * start puts the title and URL into the intent, the lazy fields read them back, initData
 * configures the view and loads the URL, and initView fills the top bar and hooks up the back
 * button. Links clicked in the page stay in this view, and the back key steps through page history
 * before it closes the screen.
 */
package net.lannevio.copymaster.activity.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.android.synthetic.main.activity_webview.*
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.marketmaster.appdemo.mt4.R

class MFWebViewActivity : BaseActivity() {

    companion object {
        const val URL_EXTRA = "WEB_VIEW_TARGET_URL"
        const val TAG_EXTRA = "WEB_VIEW_TARGET_TAG"

        fun start(context: Context, title: String, url: String) {
            context.startActivity(Intent(context, MFWebViewActivity::class.java).apply {
                putExtra(TAG_EXTRA, title)
                putExtra(URL_EXTRA, url)
            })
        }
    }

    /**
     * targetUrl is null unless the activity was launched through start, and initData asserts it is
     * non-null.
     */
    private val targetUrl by lazy { intent.getStringExtra(URL_EXTRA) }
    private val title by lazy { intent.getStringExtra(TAG_EXTRA) }
    override fun getLayoutId() = R.layout.activity_webview
    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadsImagesAutomatically = true
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        if (Build.VERSION.SDK_INT > 21) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView.webViewClient = UrlLoadingWebViewClient()
        webView.webChromeClient = DefaultWebChromeClient()
        // The lang header goes only with this first request; later link loads through
        // UrlLoadingWebViewClient carry no extra headers.
        webView.loadUrl(targetUrl!!, mapOf("lang" to LanguageUtil.getLanguageCode()))
    }

    override fun initView() {
        top_bar_title.text = title
        top_bar_back.setOnClickListener { finish() }

        webView.clearMatches()
        webView.clearHistory()
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private class UrlLoadingWebViewClient : WebViewClient() {
        /**
         * Loads each link in the same WebView and returns true, so no external browser takes over.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url!!)
            return true
        }
    }

    /**
     * Overrides nothing, so page titles and other chrome events get WebChromeClient's default
     * handling, and the top-bar title stays as given.
     */
    private class DefaultWebChromeClient : WebChromeClient() {

    }
}
