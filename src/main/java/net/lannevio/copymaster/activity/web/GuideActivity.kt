/*
 * Shows a web page passed in through intent extras inside a WebView, and lets that page call back
 * into the app through a JavaScript bridge. The companion's start puts the title, URL and type
 * into the intent, the lazy fields read them back, initData configures the view and loads the URL,
 * and initView fills the top bar. The type flag decides whether the bar keeps the given title or
 * follows the page's own title. Page scripts reach openBrowser and openTencent through the object
 * registered as "Android", while links in the page keep loading in the same view.
 */
package net.lannevio.copymaster.activity.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.android.synthetic.main.activity_webview_guide.*
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.Constants
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.group_news.group.ChatActivity
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.copymaster.util2.Logger2
import net.lannevio.marketmaster.appdemo.mt4.R

class GuideActivity : BaseActivity() {

    companion object {
        private const val TAG_EXTRA = "TARGET_TAG"
        private const val URL_EXTRA = "TARGET_URL"
        private const val TYPE_EXTRA = "TARGET_TYPE"
        /**
         * type defaults to 0, which keeps the caller's title; any positive value lets the page
         * title replace it once it arrives.
         */
        fun start(
            mContext: Context,
            title: String,
            linkUrl: String,
            type: Int = 0
        ) {
            mContext.startActivity(Intent(mContext, GuideActivity::class.java).apply {
                putExtra(TAG_EXTRA, title)
                putExtra(URL_EXTRA, linkUrl)
                putExtra(TYPE_EXTRA, type)
            })
        }

        /** Opens the online service's chat. */
        fun start(mContext: Context) = startOnlineService(mContext)

        fun startOnlineService(mContext: Context) {
            // The cast requires an Activity context; passing any other Context throws
            // ClassCastException here.
            ChatActivity.startChatActivity(
                mContext as Activity,
                "",
                "tickcopykefu001",
                mContext.getString(R.string.online_service),
                "",
                0,
                GuideActivity::class.java.simpleName, ""
            )
        }
    }

    /**
     * Read lazily on first use, when the intent is already set; targetUrl is null when the
     * activity was not launched through start.
     */
    private val targetUrl by lazy { intent.getStringExtra(URL_EXTRA) }
    private val type by lazy { intent.getIntExtra(TYPE_EXTRA, 0) }
    private val title by lazy { intent.getStringExtra(TAG_EXTRA) }
    override fun getLayoutId() = R.layout.activity_webview_guide
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initData() {
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadsImagesAutomatically = true
        // Every load goes to the network instead of the cache, so edits on the server show up on
        // the next visit.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        if (Build.VERSION.SDK_INT > 21) {
            // Lets an HTTPS page load some HTTP subresources, such as images, instead of blocking
            // all of them.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView.webViewClient = UrlLoadingWebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // With the default type 0 the title from the intent stays; with type 1, for
                // example, the page's own title replaces it.
                if (type > 0) {
                    top_bar_title.text = title
                }
            }
        }
        // Exposes this activity's @JavascriptInterface methods to page scripts as window.Android,
        // so a page can run Android.openTencent(id).
        webView.addJavascriptInterface(this, "Android")

        Logger2.debug("[log-url] $targetUrl")

        // The lang header goes only with this first request; pages later loaded through
        // UrlLoadingWebViewClient are requested without it. A null URL extra throws at the
        // assertion.
        webView.loadUrl(targetUrl!!, mapOf("lang" to LanguageUtil.getLanguageCode()))
    }

    override fun initView() {
        top_bar_title.text = title
        top_bar_back.setOnClickListener { finish() }

        webView.clearMatches()
        webView.clearHistory()
    }

    override fun onBackPressed() {
        // Back walks the page history first and closes the activity only when the WebView has no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private class UrlLoadingWebViewClient : WebViewClient() {
        /**
         * Returning true after loading the URL into the same view keeps every link inside this
         * WebView instead of handing it to another app; a null url throws at the assertion.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url!!)
            return true
        }
    }

    // Opens the configured site in the browser; the url passed from the page is not used.
    @JavascriptInterface
    fun openBrowser(url: String) {
        val uri = Uri.parse(Constants.getServiceUrl())
        startActivity(Intent(Intent.ACTION_VIEW, uri))
        finish()
    }

    @JavascriptInterface
    fun openTencent(qq: String) {
        val pkManager = packageManager
// 获取所有已安装程序的包信息
        val packageInfos = pkManager.getInstalledPackages(0)
        var isQQAppInstalled = false
        for (info in packageInfos) {
            // Compares each installed package name against the one messaging app this method
            // targets; once set, the flag never goes back to false.
            if (info.packageName.equals("com.tencent.mobileqq"))
                isQQAppInstalled = true
        }
        if (isQQAppInstalled) {
            // The id is percent-encoded, so characters in it cannot add or change query parameters
            // of the chat URI.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "mqqwpa://im/chat?chat_type=wpa&uin=${Uri.encode(qq)}&version=1"
                    )
                )
            )
        } else {
            // Without the app, the user gets only a toast and nothing is opened.
            ToastUtils.showToast(this, "请安装QQ客户端")
        }
    }
}
