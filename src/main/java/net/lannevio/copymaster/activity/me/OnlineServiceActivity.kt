/*
 * A customer-service chat screen that talks to one fixed peer through the Hyphenate SDK. It shows
 * that conversation's messages from the local store in a multi-type list and sends text, voice and
 * image messages through the presenter. onResume replaces the list with the latest stored
 * messages, pull-to-refresh adds older ones at the top, and incoming messages or the user's own
 * sent messages are added at the bottom by onReceivedOrSendMessage. Presenter callbacks find the
 * row to update on success or failure by matching msgId. Every send path checks login first and
 * shows a login prompt instead of sending.
 */
package net.lannevio.copymaster.activity.me

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.permission.PermissionCallback
import app.permission.PermissionRequest
import app.picture.PictureHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody
import kotlinx.android.synthetic.main.activity_online_server.*
import net.lannevio.copymaster.activity.PictureActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.OnlineServerView
import net.lannevio.copymaster.chat.adapter.ChatItem as ChatMultipleItem
import net.lannevio.copymaster.chat.adapter.ChatRoomMultiAdapter
import net.lannevio.copymaster.chat.emoji.EmojiAdapter
import net.lannevio.copymaster.chat.emoji.EmojiData
import net.lannevio.copymaster.chat.emoji.EmojiSpanBuilder
import chat.audio.AudioPlayer
import net.lannevio.copymaster.chat.recorder.AudioRecorderButton
import net.lannevio.copymaster.presenter.me.OnlineServerPresenter
import net.lannevio.copymaster.util2.ChatMessageMapper
import net.lannevio.copymaster.util2.Logger2
import net.lannevio.copymaster.util2.ObjectDumper
import net.lannevio.copymaster.util2.SoftKeyboardAdjuster
import net.lannevio.copymaster.widget.dialog.LoginPromptDialog
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 在线客服
 */
class OnlineServiceActivity : BasicMvpActivity<OnlineServerPresenter>(), OnlineServerView, BaseQuickAdapter.OnItemChildClickListener{


    companion object{
        /**
         * Starts the screen with a plain intent that carries no extras; only the context is
         * needed.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, OnlineServiceActivity::class.java))
        }
    }

    /**
     * This one lazily created prompt is used by the image, voice-mode and onUserNoLogin paths. The
     * voice-finish and text-send paths create a fresh dialog each time, so onUserNoLogin's
     * isShowing check only sees this instance.
     */
    private val loginedDialog by lazy { LoginPromptDialog(this) }
    private val adapter: ChatRoomMultiAdapter by lazy { ChatRoomMultiAdapter(arrayListOf()) }
    /**
     * Fixed peer id, used both for the conversation lookup and for every send call.
     */
    private val toChatId = "copyMaster_kefu"

    /**
     * Fetched on first access. The trailing true asks the SDK to create the conversation if it
     * does not exist yet, so later calls such as loadMoreMsgFromDB have an object to work on.
     */
    private val conversation by lazy {
        val conv = EMClient.getInstance().chatManager().getConversation(
            toChatId, EMConversation.EMConversationType.Chat, true)
        return@lazy conv
    }

    /**
     * Hides the keyboard using the decor view's window token. peekDecorView returns null if the
     * decor has not been created yet, and then nothing happens.
     */
    private fun hintKeyboard() {
        val view = window.peekDecorView()
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initEmojiVp() {
        // Builds three pages from one list. getGridRvView slices it at 0–31, 31–62 and 62–end, so
        // the list must have at least 62 entries or subList throws.
        val datas = EmojiData.loadEmojis()
        val vpList = arrayListOf<View>()
        vpList.add(getGridRvView(datas, 1))
        vpList.add(getGridRvView(datas, 2))
        vpList.add(getGridRvView(datas, 3))
        // Each page view is inflated once and kept in vpList. instantiateItem adds the stored view
        // and destroyItem removes it, so pages are reused, not inflated again. isViewFromObject
        // works because the key returned is the view itself.
        vp_emoji.adapter = object : PagerAdapter() {
            override fun destroyItem(arg0: View, i: Int, arg2: Any) {
                (arg0 as ViewPager).removeView(vpList[i])
            }
            override fun getCount(): Int {
                return vpList.size
            }
            override fun instantiateItem(
                arg0: View,
                i: Int
            ): Any {
                (arg0 as ViewPager).addView(vpList[i])
                return vpList[i]
            }
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }
        }
        vp_emoji.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}
            // Keeps the dot indicator in step with the pager. Only positions 0–2 are handled,
            // matching the three pages.
            override fun onPageSelected(position: Int) {
                when(position) {
                    0 -> {
                        rg_emoji_dot.check(R.id.rb_emoji_dot_first)
                    }
                    1 -> {
                        rg_emoji_dot.check(R.id.rb_emoji_dot_second)
                    }
                    2 -> {
                        rg_emoji_dot.check(R.id.rb_emoji_dot_third)
                    }
                }
            }
        })

        // Touching the input box closes the emoji panel and unchecks the toggle. Returning false
        // lets the EditText still handle the touch for focus and cursor placement.
        edt_chat_content.setOnTouchListener { _, _ ->
            rg_emoji_dot.visibility = View.GONE
            cb_chat_emoji.isChecked = false
            vp_emoji.visibility = View.GONE
            rg_emoji_dot.visibility = View.GONE
            false
        }
        edt_chat_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Swaps the image button for the send button. When deleting the last character leaves
            // the box empty, count is 0, so send goes GONE and the image button shows. Any
            // non-empty text shows send and hides the image button.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(edt_chat_content.text)) {
                    btn_send.visibility = if (count > 0) View.VISIBLE else View.GONE
                    btn_add_img.visibility = if (count > 0) View.GONE else View.VISIBLE
                } else {
                    if (!TextUtils.isEmpty(edt_chat_content.text)) {
                        btn_add_img.visibility = View.GONE
                        btn_send.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Inflates one 8-column page holding that page's slice plus a trailing "emoji_delete" marker
     * that acts as backspace. For example, page 2 gets indices 31–61, which is 31 emojis, plus the
     * marker: 32 cells in 4 rows.
     */
    private fun getGridRvView(datas: List<String>, pageIndex: Int): View {
        val view = View.inflate(this, R.layout.layout_emoji, null)
        val rvGrid = view.findViewById<RecyclerView>(R.id.grv_emoji)
        rvGrid.layoutManager = GridLayoutManager(this, 8)
        val emojis = arrayListOf<String>()
        when (pageIndex) {
            1 -> {
                val subList = datas.subList(0, 31)
                emojis.addAll(subList)
            }
            2 -> {
                val subList = datas.subList(31, 62)
                emojis.addAll(subList)
            }
            3 -> {
                val subList = datas.subList(62, datas.size)
                emojis.addAll(subList)
            }
        }
        emojis.add("emoji_delete")// 回退一个的标志
        val adapter = EmojiAdapter(R.layout.item_emoji, emojis)
        rvGrid.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val emo = emojis[position]
            if (emo == "emoji_delete") {//当选择是退格键的时候，需要判断删除的是图片还是文字
                // 如果是文字，删除规则为 删除末尾一个字符，直到碰到[ 为止
                if (TextUtils.isEmpty(edt_chat_content.text))return@setOnItemClickListener
                // Deletes relative to the cursor, not the end of the text. With "hi[ab]" and the
                // cursor at 6, the character before the cursor is "]", lastIndexOf gives 2, and
                // 6-2=4 is under 9, so "[ab]" is removed as one unit. Any other case removes the
                // single character before the cursor. A cursor at 0 does nothing.
                val selectionStart = edt_chat_content.selectionStart
                if (selectionStart > 0) {
                    val body = edt_chat_content.text.toString()
                    val temp = body.substring(0, selectionStart)
                    val endStr = body.substring(selectionStart - 1, selectionStart)
                    // lastIndexOf finds the last "[" in the text before the cursor, so with several
                    // tokens the start is the bracket nearest the cursor, and the distance
                    // check below is what limits the deletion to a short range.
                    val start = temp.lastIndexOf("[")
                    if ("]" == endStr && start >= 0 && selectionStart - start < 9) {//表情不会超过8个字符
                        edt_chat_content.editableText.delete(start, selectionStart)
                    } else {//按一个字符删除
                        edt_chat_content.editableText.delete(selectionStart - 1, selectionStart)
                    }
                }
            } else {
                // A null span from the builder means nothing is inserted. The span is appended at
                // the end of the text, whatever the cursor position.
                val span = EmojiSpanBuilder.build(this@OnlineServiceActivity, emo)
                if (span != null) {
                    edt_chat_content.append(span)
                }
            }
        }
        return view
    }

    override fun initData() {
        online_service_recycler.adapter = adapter
        adapter.onItemChildClickListener = this@OnlineServiceActivity
        // The emoji toggle also switches the keyboard. Checked shows the panel and hides the
        // keyboard through isShowKeyboard; unchecked hides the panel and asks for the keyboard.
        // Either way it leaves voice mode and returns to the text box.
        cb_chat_emoji.setOnClickListener {
            vp_emoji.visibility = if (cb_chat_emoji.isChecked) View.VISIBLE else View.GONE
            rg_emoji_dot.visibility = if (cb_chat_emoji.isChecked) View.VISIBLE else View.GONE
            isShowKeyboard(cb_chat_emoji.isChecked)
            edt_chat_content.visibility = View.VISIBLE
            btn_voice.visibility = View.GONE
        }
        btn_voice.setAudioFinishRecorderListener(object : AudioRecorderButton.AudioFinishListener {
            // Login is checked only after recording has finished, so a logged-out user can record,
            // then sees the prompt, and the recording is not sent.
            override fun onFinished(seconds: Float, filePath: String?) {
                if(!App.getInstance().isLoggedIn()){
                    LoginPromptDialog(this@OnlineServiceActivity).show()
                    return
                }

                presenter?.sendVoiceMessage(toChatId,seconds, filePath!!)
            }
        })
        btn_send.setOnClickListener {
            vp_emoji.visibility = View.GONE
            rg_emoji_dot.visibility = View.GONE
            if(!App.getInstance().isLoggedIn()){
                LoginPromptDialog(this@OnlineServiceActivity).show()
                return@setOnClickListener
            }
            // Text longer than 500 characters is cut to its first 500 before sending. The box is
            // cleared right after the presenter call, without waiting for the send result.
            var str = edt_chat_content.text.toString()
            if (str.length > 500)str = str.substring(0, 500)
            presenter?.sendTxtMessage(toChatId, str)
            edt_chat_content.setText("")
        }
        btn_add_img.setOnClickListener {
            vp_emoji.visibility = View.GONE
            rg_emoji_dot.visibility = View.GONE
            if(!App.getInstance().isLoggedIn()){
                loginedDialog.show()
                return@setOnClickListener
            }
            // Capture starts only after the camera and storage permissions are granted. The result
            // comes back through onActivityResult, which treats request code 300 as a picture.
            PermissionRequest().apply {
                setContext(this@OnlineServiceActivity)
                setPermissions(PermissionRequest.CAMERA_STORAGE_PERMISSIONS)
                setCallback(object : PermissionCallback {
                    override fun onGranted() {
                        PictureHelper.takePicture(this@OnlineServiceActivity)
                    }
                })
                request()
            }
        }
        iv_voice.setOnClickListener {
            vp_emoji.visibility = View.GONE
            rg_emoji_dot.visibility = View.GONE
            if(!App.getInstance().isLoggedIn()){
                loginedDialog.show()
                return@setOnClickListener
            }
            PermissionRequest().apply {
                setContext(this@OnlineServiceActivity)
                setPermissions(PermissionRequest.AUDIO_STORAGE_PERMISSIONS)
                setCallback(object : PermissionCallback {
                    override fun onGranted() {
                        // Switches between text and voice input. Both lines read btn_voice's
                        // visibility before it changes, so the text box and the record button
                        // always end in opposite states.
                        edt_chat_content.visibility = if (btn_voice.visibility == View.VISIBLE)  View.VISIBLE else View.GONE
                        btn_voice.visibility =if (btn_voice.visibility == View.VISIBLE)  View.GONE else View.VISIBLE
                    }
                })
                request()
            }
        }
    }

    override fun initView() {
        top_bar_title.text = getString(R.string.online_service)
        top_bar_back.setOnClickListener { finish() }
        SoftKeyboardAdjuster(this, ll_send_msg).observeLayoutChanges()

        initEmojiVp()
        online_service_swipe.setColorSchemeResources(
            android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_red_light, android.R.color.holo_orange_light
        )
        online_service_swipe.setOnRefreshListener {
            // The spinner is stopped at once because the history is loaded synchronously from the
            // local database.
            online_service_swipe.isRefreshing = false

            // An empty list gives no anchor, so nothing loads. Otherwise up to 20 messages older
            // than the first shown one are added at index 0. A first row without a message uses an
            // empty id, which is the same argument onResume uses to load the newest messages.
            if (adapter.getItem(0) == null) return@setOnRefreshListener
            val firstMsgId = adapter.getItem(0)!!.message?.msgId ?: ""
            val more = conversation.loadMoreMsgFromDB(firstMsgId, 20)
            Logger2.e("[chat] 加载历史消息-${more.size}")
            ChatMessageMapper.toChatItems(more).takeIf { it.isNotEmpty() }
                ?.let { adapter.addData(0, it) }
        }
    }

    /**
     * Marks the whole conversation as read, appends the items in the order given and scrolls to
     * the last row. This serves both incoming messages and the user's own sent messages, which
     * arrive via onSendChatFragment.
     */
    fun onReceivedOrSendMessage(emMessageList: List<EMMessage>) {
        Logger2.e("[Chat] 刷新了数据"+emMessageList.size)

        conversation.markAllMessagesAsRead()
        val chatItems = ChatMessageMapper
            .toChatItems(emMessageList)
        adapter.addData(chatItems)
        online_service_recycler.scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * Only successful results with request code 300 are handled. A null picture path becomes an
     * empty string before it reaches the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                300 -> presenter?.sendImageMessage(toChatId, PictureHelper.getPathFromResult(data) ?: "")
                else -> {
                }
            }
        }
    }

    /**
     * Handles taps on the voice and image views inside a row; rows that are not ChatItem are
     * ignored. Each branch casts the body to the type that matches the tapped view, so the layout
     * must attach voice views only to voice messages and image views only to image messages.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter?.getItem(position) == null || adapter.getItem(position) !is ChatMultipleItem) return

        val item = adapter.getItem(position) as ChatMultipleItem

        val msg = item.message
        when (view?.id) {
            R.id.rl_receive_voice -> {
                val url = (msg?.body as EMVoiceMessageBody).remoteUrl
                AudioPlayer.play(url, MediaPlayer.OnCompletionListener {
                    // Marks the received voice message as listened once playback completes, then
                    // redraws the whole list so its row reflects the new state.
                    msg.isListened = true
                    adapter.notifyDataSetChanged()
                })
            }
            R.id.rl_send_voice -> {
                val url = (msg?.body as EMVoiceMessageBody).remoteUrl
                AudioPlayer.play(url, MediaPlayer.OnCompletionListener { })
            }
            R.id.iv_send_image, R.id.iv_recived_image -> {
                val url = (msg?.body as EMImageMessageBody).remoteUrl
                PictureActivity.start(this@OnlineServiceActivity, url)
            }
            else -> {

            }
        }
    }

    /**
     * Runs on every resume: up to 10 of the newest stored messages replace the list via
     * setNewData, discarding older pages loaded by pull-to-refresh. Logged-out users and empty
     * conversations keep the current list unchanged.
     */
    override fun onResume() {
        super.onResume()
        if(!App.getInstance().isLoggedIn()){
            return
        }


        val messages = conversation.loadMoreMsgFromDB("", 10)
        Logger2.a("[log-msg]-----------------------")
        // Writes every loaded message's fields to the log before the list is updated.
        messages.forEach {
            Logger2.a("[log-msg]${ObjectDumper.dumpFields(it)}")
        }
        if (messages.isEmpty()) return
        adapter.setNewData(ChatMessageMapper
            .toChatItems(messages))
        online_service_recycler.scrollToPosition(adapter.itemCount - 1)
    }

    override fun onShowCmdMessageReceived(messages: MutableList<EMMessage>?) {
        super.onShowCmdMessageReceived(messages)
    }

    override fun onShowMessageReceived(messages: List<EMMessage>) {
        super.onShowMessageReceived(messages)

        onReceivedOrSendMessage(messages)
    }

    override fun createPresenter(): OnlineServerPresenter? {
        return OnlineServerPresenter(this)
    }

    override fun onUserNoLogin() {
        if (!loginedDialog.isShowing){
            loginedDialog.show()
        }
    }

    /**
     * The flag means "emoji panel shown": true hides the keyboard and false shows it for the input
     * box.
     */
    private fun isShowKeyboard(isShowKeyboard: Boolean) {
        if (isShowKeyboard)
            hintKeyboard()
        else {
            val imm = this@OnlineServiceActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(edt_chat_content, 0)
        }
    }

    /**
     * Checks every row for the failed msgId. The status is written to the message passed in, and
     * the matching row is redrawn on the UI thread because this callback may run elsewhere. The
     * keyboard is hidden afterwards in every case.
     */
    override fun onSendMessageFail(emMessage: EMMessage, fail: EMMessage.Status) {
        val msgId = emMessage.msgId
        adapter.data.forEachIndexed { index, o ->

            if (o.message?.msgId == msgId) {
                emMessage.status = fail
                runOnUiThread {
                    adapter.notifyItemChanged(index)
                }
            }
        }
        hintKeyboard()
    }

    /**
     * Same lookup as the failure path, but the return inside the inline forEachIndexed leaves the
     * whole method at the first match.
     */
    override fun onSendMessageSuccess(emMessage: EMMessage, success: EMMessage.Status) {
        val msgId = emMessage.msgId
        adapter.data.forEachIndexed { index, o ->

            if (o.message?.msgId == msgId) {
                emMessage.status = success
                runOnUiThread { adapter.notifyItemChanged(index) }
                return
            }
        }
    }

    /**
     * Type 1 clears the input box; other types leave it. The message is then appended as though it
     * had been received, so the user sees it right away.
     */
    override fun onSendChatFragment(type: Int, emMessage: EMMessage) {
        if (type == 1) edt_chat_content.setText("")
        onReceivedOrSendMessage(listOf(emMessage))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_online_server
    }
}
