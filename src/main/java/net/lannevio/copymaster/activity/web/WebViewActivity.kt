/*
 * Shows a web page whose address arrives as an intent extra set by start(). initView loads that
 * address with JavaScript and DOM storage on, logs each link the page follows and loads it again
 * through loadUrl, and sends the page's file inputs to an image picker. onShowFileChooser saves
 * the page's callback in uploadMessageAboveL and starts the picker under request code 100.
 * onActivityResult then passes the chosen image URI, or null on cancel, back through that
 * callback.
 */
package net.lannevio.copymaster.activity.web

import android.annotation.SuppressLint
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
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.copymaster.util2.Logger2
import net.lannevio.marketmaster.appdemo.mt4.R

class WebViewActivity : BaseActivity() {

    companion object {

        /**
         * Key under which start() stores the address and initView reads it back; both must use the
         * same key or the extra comes back null.
         */
        private const val URL_EXTRA = "URL"

        fun start(
            context: Context, url: String
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
                .apply {
                    putExtra(URL_EXTRA, url)
                }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview_guide
    }
    /**
     * Set by onShowFileChooser and cleared after a successful pick.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    private fun openImageChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // Request code 100 must match the check in onActivityResult, which otherwise ignores the
        // result.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 100)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        LanguageUtil.applyStoredLanguage(this)
        top_bar_back.setOnClickListener {
            finish()
        }
        webView.clearMatches()
        webView.clearHistory()

        // The extra is null if the activity was launched without start(), and the !! below then
        // throws.
        val urlExtra = this.intent.getStringExtra(URL_EXTRA)
        webView.apply {

            this.loadUrl(urlExtra!!)
            this.settings.javaScriptEnabled = true
            this.settings.useWideViewPort = true
            this.settings.setLoadsImagesAutomatically(true)
            this.settings.domStorageEnabled = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mixed-content mode only exists from Lollipop on; compatibility mode lets secure
                // pages load some insecure content.
                this.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            this.webViewClient = object : WebViewClient() {

                override fun onReceivedSslError(
                    view: WebView?, handler: SslErrorHandler?, error: SslError?
                ) {
                    // The default implementation cancels the load, so pages with certificate
                    // errors do not open.
                    super.onReceivedSslError(view, handler, error)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val url: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        request!!.url.toString()
                    } else {
                        request.toString()
                    }
                    Logger2.log("[log-url]$url")
                    view?.loadUrl(url)
                    // Returns true only if the address contains neither substring, such as a tel:
                    // link, which tells the WebView not to handle it itself; any address
                    // containing http gives false.
                    return !url.contains("http") && !url.contains("https")
                }
            }
            this.webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    uploadMessageAboveL = filePathCallback
                    openImageChooser()
                    // Returning true means this activity takes over the request and must answer
                    // the callback later.
                    return true
                }

            }
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 100) {
            if (uploadMessageAboveL != null) {
                if (resultCode == RESULT_OK) {
                    val data = intent?.data ?: return
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL?.onReceiveValue(arrayOf(data))
                    }
                    uploadMessageAboveL = null
                } else if (resultCode == RESULT_CANCELED) {
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL?.onReceiveValue(null)
                    }
                }
            }

        }

    }

    override fun initData() {
    }
}
