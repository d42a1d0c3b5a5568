/*
 * Shows either a registration page or a registration agreement in a WebView, chosen by an integer
 * passed through the launcher's start method. initView reads that integer, sets the title and
 * builds a URL from the stored language code. It then configures the WebView and attaches a client
 * that cancels pages with certificate errors and loads every link itself. When a page asks for a
 * file, the chrome client stores the page's callback in uploadMessageAboveL and opens an image
 * picker. onActivityResult later hands the picked Uri back through that callback.
 */
package net.lannevio.copymaster.activity.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.android.synthetic.main.activity_webview_guide.*
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.copymaster.util2.Logger2
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 用户注册
 */
class RegisterActivity : BaseActivity() {
    /**
     * start stores registerType under EXTRA_REGISTER_TYPE, and initView reads it back with the
     * same key and default 0, so callers that omit it get the register page.
     */
    companion object launcher {
        private const val EXTRA_REGISTER_TYPE = "REGISTER_TYPE"
        fun start(
            mContext: Context,
            registerType: Int = 0
        ) {
            val starter = Intent(mContext, RegisterActivity::class.java)
            starter.putExtra(EXTRA_REGISTER_TYPE, registerType)
            mContext.startActivity(starter)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview_guide
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // Runs before the getString calls below, so the title is read in the stored language.
        LanguageUtil.applyStoredLanguage(this)
        top_bar_back.setOnClickListener { finish() }

        //清除历史
        webView.clearMatches()
        webView.clearHistory()

        // Only 0, 1 and 2 load a page; any other value leaves the WebView configured but with
        // nothing loaded.
        val registerType = intent.getIntExtra(EXTRA_REGISTER_TYPE, 0)
        when (registerType) {
            // Example: language code "sc" gives sessionKey followed by "?lang=zh_SC"; a code other
            // than en, tc or sc falls back to zh_TC.
            0 -> {
                //设置标题

                top_bar_title.text = getString(R.string.user_register)
                //注册地址

                val url = App.getInstance().sessionKey + "?lang=" +
                    when (LanguageUtil.getLanguageCode()) {
                        "en" -> {
                            "en_US"
                        }
                        "tc" -> {
                            "zh_TC"
                        }
                        "sc" -> {
                            "zh_SC"
                        }
                        else -> {
                            "zh_TC"
                        }

                    }

                webView.loadUrl(url)
            }

            1 -> {
                //设置标题

                top_bar_title.text = getString(R.string.agreement)

                // Bundled asset pages: "tc" uses the tw folder, while "sc" and any unlisted code
                // both use the cn folder.
                val url =
                    when (LanguageUtil.getLanguageCode()) {
                        "en" -> {
                            "file:///android_asset/en/RegisterAgreement.html"
                        }
                        "tc" -> {
                            "file:///android_asset/tw/RegisterAgreement.html"
                        }
                        "sc" -> {
                            "file:///android_asset/cn/RegisterAgreement.html"
                        }
                        else -> {
                            "file:///android_asset/cn/RegisterAgreement.html"
                        }
                    }
                webView.loadUrl(url)
            }
            2 -> {
                //设置标题
                top_bar_title.text = getString(R.string.user_register)

                // Looks the URL up in App's responseMap by language code, using the "tc" key for
                // unlisted codes.
                val url =
                    when (LanguageUtil.getLanguageCode()) {
                        "en" -> {
                            App.getInstance().responseMap["en"]
                        }
                        "tc" -> {
                            App.getInstance().responseMap["tc"]
                        }
                        "sc" -> {
                            App.getInstance().responseMap["sc"]
                        }
                        else -> {
                            App.getInstance().responseMap["tc"]
                        }
                    }
                webView.loadUrl(url!!)

            }


        }
        val webSettings = webView.settings
        // JavaScript and DOM storage are enabled so the loaded pages can run their scripts and
        // keep local storage.
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadsImagesAutomatically = true
        webSettings.domStorageEnabled = true

        //支持http和https混合
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上开启混合模式加载
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // With this client, certificate errors cancel the load instead of proceeding, and link
        // clicks go through shouldOverrideUrlLoading.
        webView.webViewClient = RegisterWebClient()
        webView.webChromeClient = object : WebChromeClient() {
            // Returning true tells the WebView this chooser request is being handled, so the
            // stored callback has to be answered later in onActivityResult.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                uploadMessageAboveL = filePathCallback
                openImageChooser()
                return true
            }
        }


    }

    /**
     * Holds the pending file chooser callback between onShowFileChooser and onActivityResult; it
     * is cleared after a picked Uri is delivered.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    //打开相册选照片
    private fun openImageChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // Request code 100 is the same value onActivityResult checks to recognise this picker's
        // result.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with other request codes, or arriving while no chooser callback is pending, are
        // ignored.
        if (requestCode == 100 && uploadMessageAboveL != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val url = data.data ?: return
                    uploadMessageAboveL?.onReceiveValue(arrayOf(url))
                    uploadMessageAboveL = null
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel the page receives null, which tells it no file was chosen.
                uploadMessageAboveL?.onReceiveValue(null)
            }
        }
    }

    private class RegisterWebClient : WebViewClient() {
        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // 证书错误时拒绝加载
            handler?.cancel()
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // On Lollipop and later the request's Uri gives the link; older versions use the
            // request object's string form.
            var url = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                request!!.url.toString()
            } else {
                request.toString()
            }
            // Any URL containing ".pdf" anywhere is passed as the url parameter of the online
            // document viewer address, so the viewer page shows the document instead of the
            // WebView opening the raw file.
            if (url.contains(".pdf")) {
                url = "https://docs.google.com/viewer?url=$url"
            }
            Logger2.log("[log-url]$url")
            view?.loadUrl(url)
            // The link is loaded above, so it always counts as handled here and the WebView does
            // not load the original request as well.
            return true
        }
    }

    override fun initData() {
    }

}
