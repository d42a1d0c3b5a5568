/*
 * Shows a web page in a WebView under a top bar, using a title, URL and language passed in the
 * launching Intent. initView reads those extras and configures the WebView. It then loads the URL
 * with the language appended as a query parameter and lang and appVersion headers attached. Every
 * link the page follows is reloaded with the same headers and counted in pageIndex. The link
 * handler, the back button, onBackPressed and the title callback all share that counter, so back
 * steps stay inside the WebView while it is above zero and otherwise finish the screen. For a
 * logged-in user, the close button leads through a teacher-detail request and an optional group
 * join to the chat screen. The page can also call back through a JavaScript bridge to open review
 * or video screens.
 */
package net.lannevio.copymaster.activity.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView


import net.lannevio.copymaster.R
import net.lannevio.copymaster.activity.play.TXVideoPlayerActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.callback.ResultListener
import net.lannevio.copymaster.callback.api.GroupRequests
import net.lannevio.copymaster.callback.api.TeacherRequests
import net.lannevio.copymaster.group_news.bean.JoinGroup
import net.lannevio.copymaster.group_news.bean.TeacherDetail
import net.lannevio.copymaster.group_news.group.ChatActivity
import net.lannevio.copymaster.group_news.news.ProfessionalReviewsActivity
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.copymaster.widget.dialog.LoginPromptDialog

import org.json.JSONObject

class WebURLActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return net.lannevio.marketmaster.appdemo.mt4.R.layout.activity_master_detail
    }

    /**
     * Counts the in-page navigations made since the first load; it rises in
     * shouldOverrideUrlLoading and falls with each back step, so 0 means the original page is
     * showing.
     */
    private var pageIndex = 0

    override fun initData() {
    }

    private val searchGroupHttp: GroupRequests = GroupRequests()

    private var aid = ""
    private var title = ""
    private var url = ""
    private var lang = ""

    /**
     * These keys name the Intent extras, and startFromJson uses the same strings as JSON field
     * names.
     */
    companion object {
        private const val TITLE = "title"
        private const val URL = "url"
        private const val LANG = "lang"

        /**
         * All three values must be non-null, because initView reads each extra with !!.
         */
        fun start(
            mContext: Context,
            title: String,
            url: String,
            lang: String,
        ) {
            val intent = Intent(mContext, WebURLActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(URL, url)
            intent.putExtra(LANG, lang)
            mContext.startActivity(intent)
        }

        /**
         * optString returns an empty string for a missing field, so absent keys become empty
         * extras rather than nulls. Malformed JSON makes the JSONObject constructor throw before
         * anything starts. FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance of
         * this screen in the task.
         */
        fun startFromJson(mContext: Context, json: String) {
            val obj = JSONObject(json)
            val intent = Intent(mContext, WebURLActivity::class.java)
            intent.putExtra(TITLE, obj.optString(TITLE))
            intent.putExtra(URL, obj.optString(URL))
            intent.putExtra(LANG, obj.optString(LANG))
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            mContext.startActivity(intent)
        }
    }

    /**
     * If the user is already in the expert chat group, this opens chat directly; otherwise it
     * joins the group first and opens chat only after the join succeeds. Every success and error
     * path hides the loading dialog.
     */
    private fun httpDetail(aid: String) {

        TeacherRequests.loadTeacherDetail(aid, object : ResultListener<TeacherDetail>() {

            override fun onFinish() {
                super.onFinish()
                showLoadingDialog()
            }

            override fun onSuccess(detail: TeacherDetail?) {
                // The !! throws if the listener reports success with a null detail.
                val isJoin = detail!!.data.isIsUserInGroup
                val groupId = detail.data.expertChatGroupId
                val groupName = detail.data.expertChatGroupName
                val groupImg = detail.data.expertChatGroupImg
                val groupHuanxinId = detail.data.expertChatGroupHuanxinId
                if (isJoin) {
                    hideLoadingDialog()
                    startChatActivity(groupId, groupHuanxinId, groupName, groupImg)
                } else {
                    searchGroupHttp.joinGroup(groupId, object : ResultListener<JoinGroup>() {
                        override fun onSuccess(group: JoinGroup?) {
                            hideLoadingDialog()
                            startChatActivity(groupId, groupHuanxinId, groupName, groupImg)
                        }

                        override fun onError(errorMsg: String?) {
                            super.onError(errorMsg)
                            hideLoadingDialog()
                        }

                    })
                }
            }

            override fun onError(errorMsg: String?) {
                super.onError(errorMsg)
                hideLoadingDialog()
            }
        })
    }

    /**
     * Without loginParam only the login prompt is shown, and no request is made.
     */
    private fun showChatActivity() {
        val app = App.getInstance()
        if (app.loginParam == null) {
            val dialog = LoginPromptDialog(this)
            dialog.show()
            return
        } else {
            httpDetail(aid)
        }
    }

    private fun startChatActivity(
        groupId: String,
        chatId: String,
        chatName: String,
        chatImage: String
    ) {
        // The chat screen gets an empty JSON object as its ext value, along with this class's
        // simple name.
        val ext = JSONObject().toString()
        ChatActivity.startChatActivity(
            this, groupId, chatId,
            chatName,
            chatImage, 1, WebURLActivity::class.java.simpleName,
            ext
        )
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun initView() {
        // These reads throw if the activity was started without the extras; start and
        // startFromJson always put all three.
        title = intent.getStringExtra(TITLE)!!
        url = intent.getStringExtra(URL)!!
        lang = intent.getStringExtra(LANG)!!
        findViewById<TextView>(R.id.top_bar_title).text = title
        findViewById<ImageView>(R.id.top_bar_close).setOnClickListener {
            // The tag holds the time of the last accepted click, to ignore repeated taps
            val lastTime = it.getTag()?.toString()?.toLong() ?: 0L
            val curTime = System.currentTimeMillis()
            // With a 1000 ms window, a tap at 5000 after one accepted at 4500 gives 500 and is
            // ignored; a tap at 5600 gives 1100, so it is accepted and 5600 is stored.
            if (curTime - lastTime > 1000) {
                showChatActivity()
                it.setTag(curTime)
            }
        }

        findViewById<ImageView>(R.id.top_bar_back).setOnClickListener {

            // This follows the same rule as onBackPressed: go back in the WebView history while
            // pageIndex counts navigations, otherwise close the screen.
            if (pageIndex > 0) {
                pageIndex--
                findViewById<WebView>(R.id.webView).goBack()
            } else {
                finish()
            }

        }

        val app = App.getInstance()
        // INVISIBLE keeps the button's space in the top bar while it is hidden.
        if (app.isLoggedIn()) {
            findViewById<ImageView>(R.id.top_bar_close).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.top_bar_close).visibility = View.INVISIBLE
        }
        findViewById<WebView>(R.id.webView).run {
            with(settings) {
                //网页内容的宽度是否可大于WebView控件的宽度
                useWideViewPort = true
                //保持内容大小
                loadWithOverviewMode = true
                // Page scripts need JavaScript enabled to reach the jsCallJavaObj bridge added at
                // the end of initView.
                setJavaScriptEnabled(true)
                domStorageEnabled = true // 开启DOM storage API 功能

                javaScriptCanOpenWindowsAutomatically = true

                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //排列方式：正常、单列，默认是正常
                setDisplayZoomControls(false)
                allowFileAccess = true
                setAppCacheEnabled(true) //开启 Application Caches 功能
            }

        }

        findViewById<WebView>(R.id.webView).run {
            settings.loadsImagesAutomatically = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // The later assignment wins, so the cache mode in effect is LOAD_DEFAULT.
            settings.cacheMode = WebSettings.LOAD_DEFAULT

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //在5.0以上允许http和https混合使用，否则，webView无法正常现实http的图片
                //MIXED_CONTENT_COMPATIBILITY_MODE 兼容模式。在这个模式下，尽可能的兼容Https和html
                //MIXED_CONTENT_NEVER_ALLOW：不允许https加载http的内容。(这个是默认的设置)。
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }

        findViewById<WebView>(R.id.webView).run {
            webViewClient = object : WebViewClient() {

                override fun onReceivedSslError(
                    webView: WebView?,
                    sslErrorHandler: SslErrorHandler?,
                    sslError: SslError?,
                ) {
                    // Pages whose certificate fails validation are not loaded
                    sslErrorHandler?.cancel()
                }

                // Each link the page follows is loaded here instead of by the WebView itself, so
                // every request carries the same lang and appVersion headers. Returning true tells
                // the WebView the load was handled. pageIndex grows by one per link: two taps give
                // 2, and two back steps then return to the first page.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    var url = ""
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        url = request!!.url.toString()
                    } else {
                        url = request.toString()
                    }
                    pageIndex++
                    val headers = HashMap<String, String>()
                    headers["lang"] = LanguageUtil.getLanguageCode()
                    headers["appVersion"] = "2.5"

                    view?.loadUrl(url, headers)
                    return true

                }


            }
        }

        findViewById<WebView>(R.id.webView).run {

            webChromeClient = object : WebChromeClient() {
                // On the first page the passed-in title is kept; after any navigation the page's
                // own title is shown, for example once pageIndex is 1.
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    this@WebURLActivity.findViewById<TextView>(R.id.top_bar_title).text =
                        if (pageIndex <= 0) this@WebURLActivity.title else title
                }
            }

        }
        val headers = HashMap<String, String>()
        headers["lang"] = LanguageUtil.getLanguageCode()
        headers["appVersion"] = "2.5"

        val url = "$url?clang=${lang}"
        println("WebURLActivity $url")
        findViewById<WebView>(R.id.webView).loadUrl(url, headers)
        // Page scripts reach showBigImg and videoPlay under the name jsCallJavaObj.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "jsCallJavaObj")
    }

    override fun onBackPressed() {
        // The hardware back key shares the counter with the top-bar back button, so both stay in
        // step.
        if (pageIndex > 0) {
            pageIndex--
            findViewById<WebView>(R.id.webView).goBack()
        } else {
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape hides the top bar and nav to give the page the full screen, and portrait
        // restores them; any other orientation value leaves them as they are.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<RelativeLayout>(R.id.top_bar_layout).setVisibility(View.GONE)
            findViewById<View>(R.id.top_bar_nav).setVisibility(View.GONE)
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById<RelativeLayout>(R.id.top_bar_layout).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.top_bar_nav).setVisibility(View.VISIBLE)
        }
    }

    override fun onStop() {
        super.onStop()
        // The page reloads every time the activity stops, so returning to the screen shows a
        // freshly loaded copy of the current page.
        findViewById<WebView>(R.id.webView).reload()
    }

    //JS调用
    @JavascriptInterface
    fun showBigImg(detail: String) {
        // Bridge methods are called off the main thread, so starting the review screen is posted
        // to the UI thread.
        runOnUiThread(object : Runnable {
            override fun run() {
                // Malformed JSON is caught and printed, so nothing opens; missing fields become
                // empty strings through optString.
                try {
                    val jsonObject = JSONObject(detail)
                    val imgUrl = jsonObject.optString("imgUrl");
                    val detailUrl = jsonObject.optString("detailUrl");
                    val title = jsonObject.optString("title");
                    val aid = jsonObject.optString("aid");
                    val content = jsonObject.optString("content");

                    ProfessionalReviewsActivity.startProfessionalReviewsActivity(
                        this@WebURLActivity,
                        detailUrl,
                        aid,
                        title,
                        content,
                        imgUrl,
                        2
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    @JavascriptInterface
    fun videoPlay(url: String, name: String) {
        // The page-supplied URL and name are passed straight to the player, with an empty string
        // as the third argument.
        TXVideoPlayerActivity.start(this@WebURLActivity, url, name, "")
    }

}
