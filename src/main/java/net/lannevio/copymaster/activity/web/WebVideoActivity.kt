/*
 * Shows a web page for one item, identified by an aid extra, in a WebView and lets a logged-in
 * user jump from it into that item's group chat. initView reads the aid, sets up the WebView, its
 * clients and a JavaScript bridge, then loads the base web URL with the aid appended and lang and
 * appVersion headers. A pageIndex counter rises on each in-page navigation and falls on back, and
 * it decides whether back steps the WebView back or finishes the activity, and which title the bar
 * shows. The close button leads to showChatActivity, which checks login, fetches the teacher
 * detail, joins the group if needed and opens ChatActivity with a JSON payload carrying the aid.
 * Pages served from the base host can call showBigImg and videoPlay through the bridge.
 */
package net.lannevio.copymaster.activity.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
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


import net.lannevio.copymaster.activity.play.TXVideoPlayerActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.Constants
import net.lannevio.copymaster.callback.ResultListener
import net.lannevio.copymaster.callback.api.GroupRequests
import net.lannevio.copymaster.callback.api.TeacherRequests
import net.lannevio.copymaster.group_news.bean.JoinGroup
import net.lannevio.copymaster.group_news.bean.TeacherDetail
import net.lannevio.copymaster.group_news.group.ChatActivity
import net.lannevio.copymaster.group_news.news.ProfessionalReviewsActivity
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.copymaster.widget.dialog.LoginPromptDialog
import net.lannevio.marketmaster.appdemo.mt4.R

import org.json.JSONObject

class WebVideoActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra name for the aid and also the JSON field name that startFromJson reads and
         * startChatActivity writes, so all three uses must stay in sync.
         */
        private const val KEY = "home_master_aid"
        fun start(mContext: Context, aid: String) {
            val intent = Intent(mContext, WebVideoActivity::class.java)
            intent.putExtra(KEY, aid)
            mContext.startActivity(intent)
        }

        /**
         * Reopens this screen from a JSON payload shaped like the one startChatActivity builds.
         * JSONObject throws JSONException on malformed input, while a missing field gives
         * optString's fallback instead of throwing. FLAG_ACTIVITY_CLEAR_TOP clears activities
         * above an existing instance in the task rather than stacking a new one on top.
         */
        fun startFromJson(mContext: Context, json: String) {
            val jsonObject = JSONObject(json)
            val intent = Intent(mContext, WebVideoActivity::class.java)
            intent.putExtra(KEY, jsonObject.optString(KEY))
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            mContext.startActivity(intent)
        }
    }

    /**
     * Reused for the joinGroup call in httpDetail.
     */
    private val searchGroupHttp = GroupRequests()
    /**
     * Counts navigations seen by shouldOverrideUrlLoading. At zero, back finishes the activity and
     * the title keeps its fixed string.
     */
    private var pageIndex = 0
    /**
     * Set in initView from the intent. It is used as the teacher id in httpDetail and echoed in
     * the chat payload.
     */
    private var aid: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_master_detail
    }

    /**
     * All setup is done in initView.
     */
    override fun initData() {
    }


    /**
     * Fetches the teacher detail, then opens the chat group directly if the user is already a
     * member, or only after a successful joinGroup otherwise. The loading dialog is hidden on
     * every success and error path. The non-null assertion on result means a success callback with
     * a null result throws.
     */
    private fun httpDetail(teacherId: String) {
        TeacherRequests.loadTeacherDetail(teacherId,
            object : ResultListener<TeacherDetail>(){
                override fun onFinish() {
                    super.onFinish()
                    showLoadingDialog()
                }

                override fun onSuccess(result: TeacherDetail?) {
                    val isJoin = result!!.data.isIsUserInGroup
                    val expertChatGroupId = result.data.expertChatGroupId
                    val expertChatGroupName = result.data.expertChatGroupName
                    val expertChatGroupImg = result.data.expertChatGroupImg
                    val expertChatGroupHuanxinId = result.data.expertChatGroupHuanxinId
                    if(isJoin){
                        hideLoadingDialog()
                        startChatActivity(expertChatGroupId,expertChatGroupHuanxinId,expertChatGroupName,expertChatGroupImg)
                    }else{
                        // On a join failure the dialog is hidden and the user stays on this page
                        // without entering the chat.
                        searchGroupHttp.joinGroup(expertChatGroupId, object : ResultListener<JoinGroup>() {
                            override fun onSuccess(result: JoinGroup?) {
                                hideLoadingDialog()
                                startChatActivity(expertChatGroupId,expertChatGroupHuanxinId,expertChatGroupName,expertChatGroupImg)
                            }
                            override fun onError(message: String?) {
                                super.onError(message)
                                hideLoadingDialog()
                            }
                        })
                    }
                }
                override fun onError(message: String?) {
                    super.onError(message)
                    hideLoadingDialog()
                }
            })
    }

    /**
     * Guests, that is users with a null loginParam, get a login prompt and no network call is
     * made.
     */
    private fun showChatActivity() {
        if (App.getInstance().loginParam == null) {
            LoginPromptDialog(this).show()
        } else {
            httpDetail(aid)
        }
    }

    /**
     * The JSON handed to the chat holds the aid under KEY in the shape startFromJson parses. The 1
     * and this class's simple name are passed through to ChatActivity as given.
     */
    private fun startChatActivity(groupId: String, groupHuanxinId: String, groupName: String, groupImg: String) {
        val jsonObject = JSONObject()
        jsonObject.put(KEY, aid)
        val json = jsonObject.toString()
        ChatActivity.startChatActivity(this, groupId, groupHuanxinId, groupName, groupImg,
            1, WebVideoActivity::class.java.simpleName, json)
    }
    @SuppressLint("JavascriptInterface","SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun initView() {
        // The extra must be present: the non-null assertion throws if the activity is launched
        // without it.
        aid = intent.getStringExtra(KEY)!!
        findViewById<TextView>(R.id.top_bar_title).text = getString(R.string.home_main_master)
        // Debounce: the view tag holds the last accepted click time, so a tap within 1000 ms of it
        // is ignored. For example, a tap at t=5000 is accepted and stored, one at 5800 is dropped
        // (800 is not over 1000) and one at 6100 is accepted. A missing tag counts as 0, so the
        // first tap always passes.
        findViewById<ImageView>(R.id.top_bar_close).setOnClickListener  {
            val tag = it.tag
            val lastClickTime = tag?.toString()?.toLong() ?: 0
            val currentTimeMillis = System.currentTimeMillis()
            if ((currentTimeMillis - lastClickTime) > 1000) {
                showChatActivity()
                it.tag = currentTimeMillis
            }
        }
        // Mirrors onBackPressed: it steps the WebView back while pageIndex is positive and
        // otherwise closes the screen.
        findViewById<ImageView>(R.id.top_bar_back).setOnClickListener  {
            if (pageIndex > 0) {
                pageIndex--
                findViewById<WebView>(R.id.webView).goBack()
            } else {
                finish()
            }
        }
        // 判斷登入狀態
        if (App.getInstance().isLoggedIn) {
            // The close button opens the chat. For guests it stays laid out but hidden
            // (INVISIBLE), and this is decided only once, at creation.
            findViewById<ImageView>(R.id.top_bar_close).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.top_bar_close).visibility = View.INVISIBLE
        }

        // Wide viewport together with overview mode fits the page width to the screen. JavaScript
        // must be on for the jsCallJavaObj bridge added below to be callable.
        findViewById<WebView>(R.id.webView).apply {
            this.settings.apply {
                // 设置是否启用广泛视口模式
                useWideViewPort = true
                // 设置是否启用概览模式
                loadWithOverviewMode = true
                // 设置是否启用Javascript
                javaScriptEnabled = true
                // 设置是否启用DOM存储
                domStorageEnabled = true
                // 设置JS是否可以自动打开窗口
                javaScriptCanOpenWindowsAutomatically = true
                // 设置布局算法
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                // 设置是否显示缩放控件
                displayZoomControls = false
                // 设置是否启用文件访问
                allowFileAccess = true
                // 设置是否启用缓存
                setAppCacheEnabled(true)
            }
        }
        // Only the last cacheMode assignment takes effect, so the WebView runs with LOAD_DEFAULT.
        findViewById<WebView>(R.id.webView).apply {
            this.settings.apply {
                // 设置WebView是否应该自动加载图像资源。默认为true。
                loadsImagesAutomatically = true
                // 设置是否启用缓存
                cacheMode = WebSettings.LOAD_NO_CACHE
                // 设置WebView是否应该使用应用程序的缓存资源
                cacheMode = WebSettings.LOAD_DEFAULT
                // Compatibility mode lets an HTTPS page load some HTTP subresources. The setter
                // exists only from API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 允许HTTP和HTTPS混合使用
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }
        }
        findViewById<WebView>(R.id.webView).apply {
            this.webViewClient = object : WebViewClient() {
                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, ssl: SslError?) {
                    // 證書錯誤時取消載入
                    handler?.cancel()
                }
                // Each navigation raises pageIndex and reloads the URL itself with the same lang
                // and appVersion headers as the first page. The return value is false for URLs
                // beginning with http and true for any other scheme.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    val url = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // API:21
                        request!!.url.toString()
                    } else {
                        request.toString()
                    }
                    pageIndex++
                    val headers = HashMap<String, String>()
                    headers["lang"] = LanguageUtil.getLanguageCode()
                    headers["appVersion"] = "2.5"
                    view?.loadUrl(url, headers)
                    return if (url.startsWith("http") || url.startsWith("https")) {
                        false
                    } else {
                        true
                    }
                }
            }
        }
        findViewById<WebView>(R.id.webView).apply {
            this.webChromeClient = object : WebChromeClient(){
                // While pageIndex is 0 the bar keeps the fixed title. Deeper pages show the
                // document title, which may be null.
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    findViewById<TextView>(R.id.top_bar_title).text =
                        if (pageIndex <= 0) getString(R.string.home_main_master)
                        else title
                }
            }
        }

        // This is the same extra as the aid field, read again into a local variable.
        val aid = intent.getStringExtra("home_master_aid")
        val headers = HashMap<String, String>()
        headers["lang"] = LanguageUtil.getLanguageCode()
        headers["appVersion"] = "2.5"
        // The aid is appended directly to the base URL, and at most one query flag is added. For
        // example, with comments and video both disabled the URL becomes
        // base+aid?disableComment=true. disableVideo appears only when comments are enabled but
        // video is not.
        var url = Constants.Companion.getWebBaseUrl() + aid
        if (!App.getInstance().commentEnabled) {
            url += "?disableComment=true"
        } else if (!App.getInstance().videoEnabled) {
            url += "?disableVideo=true"
        }
        findViewById<WebView>(R.id.webView).loadUrl(url, headers)
        // Exposes this activity's @JavascriptInterface methods, showBigImg and videoPlay, to page
        // script under the name jsCallJavaObj.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "jsCallJavaObj")
    }


    /**
     * Walks back through WebView history for as many steps as pageIndex counted, then leaves the
     * activity.
     */
    override fun onBackPressed() {
        if (pageIndex > 0) {
            pageIndex--
            findViewById<WebView>(R.id.webView).goBack()
        } else {
            finish()
        }
    }

    /**
     * Landscape hides the top bar and its nav view, and portrait shows them again. Any other
     * orientation value leaves them unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<RelativeLayout>(R.id.top_bar_layout).visibility = View.GONE
            findViewById<View>(R.id.top_bar_nav).visibility = View.GONE
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById<RelativeLayout>(R.id.top_bar_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.top_bar_nav).visibility = View.VISIBLE
        }
    }

    /**
     * Reloads the current page each time the activity stops, for example when ChatActivity or the
     * video player covers it.
     */
    override fun onStop() {
        super.onStop()
        findViewById<WebView>(R.id.webView).reload()
    }

    /**
     * Returns true only when the WebView's current URL has the same host as the base web URL,
     * compared without regard to case. A missing URL or host gives false, and both bridge methods
     * check this before acting.
     */
    private fun isPageFromWebBase(): Boolean {
        val pageHost = findViewById<WebView>(R.id.webView).url?.let { Uri.parse(it).host }
        val baseHost = Uri.parse(Constants.Companion.getWebBaseUrl().toString()).host
        return pageHost != null && pageHost.equals(baseHost, ignoreCase = true)
    }

    @JavascriptInterface
    fun showBigImg(detail: String) {
        // Bridge methods are invoked off the UI thread, so the work is posted to it. WebView.url
        // is read there and the activity is started from there.
        runOnUiThread {
            if (!isPageFromWebBase()) {
                return@runOnUiThread
            }
            try {
                // Malformed JSON is caught and only printed. detailUrl is passed as the content
                // argument, the content field as a separate argument, and 2 as the last argument.
                val jsonObject = JSONObject(detail)
                val imgUrl = jsonObject.optString("imgUrl")
                val content = jsonObject.optString("detailUrl")
                val title = jsonObject.optString("title")
                val aid = jsonObject.optString("aid")
                var content12= jsonObject.optString("content")
                ProfessionalReviewsActivity.startProfessionalReviewsActivity(this@WebVideoActivity, content, aid, title,content12, imgUrl, 2)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JavascriptInterface
    fun videoPlay(url: String, name: String) {
        // The player starts only for pages on the base host, and its last argument is passed
        // empty.
        runOnUiThread {
            if (isPageFromWebBase()) {
                TXVideoPlayerActivity.start(this, url, name, "")
            }
        }
    }


}
