/*
 * Shows one group conversation as a scrolling message list, loads its local history in pages, and
 * reacts to taps and long presses on message bubbles. Messages flow from the lazily opened
 * conversation through loadMoreMsgFromDB and toChatItems into a shared adapter, which every
 * handler reads and changes. The host feeds live events in through onReceivedMessage,
 * onSendMessage, onCmdMessage and onSendStatus. It also stores a touch point with
 * changePositionPoint, which each long press passes to the popup helper. Recall is a command
 * message sent to the group, and receivers remove a target only when the command's sender also
 * sent that message.
 */
package net.lannevio.copymaster.chat.group

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Point
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.easemob.chatlib.view.c.b
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import kotlinx.android.synthetic.main.fragment_interaction_interflow.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.lannevio.copymaster.activity.PictureActivity
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.basic.YMFragment
import net.lannevio.copymaster.chat.adapter.ChatItem
import net.lannevio.copymaster.chat.adapter.ChatRoomMultiAdapter
import chat.audio.AudioPlayer
import net.lannevio.copymaster.util2.Logger2
import net.lannevio.copymaster.util2.toChatItems
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 群聊天布局的Fragment
 * 主要功能：
 * 1.加载聊天信息
 * 2.播放音频，删除声音，删除图片。
 * 3.设置长按消息，复制文字，删除消息，查看大图。
 * 4.切换布局时，暂停声音播放
 *
 */

class GroupChatFragment : YMFragment() {

    /**
     * Shared by the click handlers, the SDK callbacks and the host entry points; items are kept
     * oldest first, so index 0 is the anchor for loading older pages.
     */
    private val adapter: ChatRoomMultiAdapter by lazy {
        ChatRoomMultiAdapter(mutableListOf())
    }

    /**
     * Read from the arguments that newInstance writes; becomes an empty string when the arguments
     * or the key are missing.
     */
    private val groupId: String by lazy { arguments?.getString(Companion.GROUP_ID_KEY).orEmpty() }
    /**
     * The last argument asks the SDK to create the conversation when none exists yet, so later
     * calls get a conversation object even for a group with no stored messages.
     */
    private val conversation by lazy {
        EMClient.getInstance().chatManager()
            .getConversation(groupId, EMConversation.EMConversationType.GroupChat, true)
    }

    /**
     * 聊天项目的位置
     */
    private var point = Point()
    /**
     * Set only when smoothMoveToPosition targets a row past the visible range; the scroll listener
     * below clears it once scrolling comes to rest.
     */
    private var mShouldScroll = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_interaction_interflow
    }

    override fun initData() {}
    override fun initView() {
        //下拉刷新的布局监听
        ii_swipe.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_red_light,
            android.R.color.holo_orange_light
        )

        // Loading is synchronous, so the spinner is stopped at once. When the list is empty,
        // getItem(0) gives null and nothing loads; initConversationMessages fills the first page.
        ii_swipe.setOnRefreshListener {
            ii_swipe.isRefreshing = false

            val item = adapter.getItem(0)

            item?.apply {
                val id = message?.msgId ?: ""
                // Fetches up to 20 stored messages older than the current top item, so each pull
                // moves the history back by at most one page.
                val emMessages = conversation.loadMoreMsgFromDB(id, 20)

                Logger2.e("[chat] 加载历史消息-" + emMessages.size)

                val newList = emMessages.toChatItems()
                if (newList.isNotEmpty()) {
                    // Inserting at index 0 keeps the list in time order, with older messages above
                    // the ones already shown.
                    adapter.addData(0, newList)
                }
            }
        }

        rl_ii.apply {
            layoutManager = LinearLayoutManager(hostContext)
            adapter = this@GroupChatFragment.adapter
        }

        adapter.apply {

            setOnItemChildClickListener(ItemChildClickListener())
            // Builds an option list that depends on which bubble view was pressed and, for the
            // user's own messages, on the message's age; returning true consumes the long press.
            setOnItemChildLongClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as? ChatItem
                item?.message?.let {
                    when (view.id) {
                        //发送图片和发送声音的处理方式
                        R.id.iv_send_image, R.id.rl_send_voice -> {
                            val chatPopupHelper = b(hostActivity).apply {
                                // Elapsed time in milliseconds since the message was sent; the
                                // limit is 3*60*1000 = 180000. A message 200000 ms old gets only
                                // delete; one 60000 ms old gets delete and recall.
                                val cha = TimeUtils.getNowMills() - it.msgTime
                                if (cha > 3 * 60 * 1000) { // 消息发出后三分钟内可以撤回
                                    a(arrayOf(getString(R.string.str_chat_delete)))
                                } else {
                                    a(
                                        arrayOf(
                                            getString(R.string.str_chat_delete),
                                            getString(R.string.str_chat_recall)
                                        )
                                    )
                                }
                                // The index is the option's position in the array passed above: 0
                                // deletes and 1 recalls. Reordering the strings without changing
                                // this mapping would run the wrong action.
                                a(object : b.c {
                                    override fun a(view: View, index: Int) {
                                        when (index) {
                                            0 -> deleteMessage(it, position)
                                            1 -> sendCMDMsg(it, position)
                                        }
                                    }
                                })
                            }
                            chatPopupHelper.a(point)
                        }
                        //接受图片和声音的处理方式
                        R.id.iv_receive_image, R.id.rl_receive_voice -> {
                            // Other users' images and voice messages only offer delete, so only
                            // index 0 is handled.
                            val chatPopupHelper = b(hostActivity).apply {
                                a(arrayOf(getString(R.string.str_chat_delete)))
                                a(object : b.c {
                                    override fun a(view: View, index: Int) {
                                        if (index == 0) {
                                            deleteMessage(it, position)
                                        }
                                    }
                                })
                            }
                            chatPopupHelper.a(point)
                        }
                        //发送文本和接受文本的处理方式
                        R.id.tv_send_msg, R.id.tv_receive_msg -> {
                            // Text options share one listener: delete is always index 0 and copy
                            // index 1. Recall at index 2 exists only for the user's own text
                            // younger than three minutes, so received text never reaches branch 2.
                            val chatPopupHelper = b(hostActivity)
                            when (view.id) {
                                R.id.tv_send_msg -> {
                                    val cha = TimeUtils.getNowMills() - it.msgTime
                                    if (cha > 3 * 60 * 1000) { // 消息发出后三分钟内可以撤回
                                        chatPopupHelper.a(
                                            arrayOf(
                                                getString(R.string.str_chat_delete),
                                                getString(R.string.str_chat_copy)
                                            )
                                        )
                                    } else {
                                        chatPopupHelper.a(
                                            arrayOf(
                                                getString(R.string.str_chat_delete),
                                                getString(R.string.str_chat_copy),
                                                getString(R.string.str_chat_recall)
                                            )
                                        )
                                    }
                                }
                                R.id.tv_receive_msg -> {
                                    chatPopupHelper.a(
                                        arrayOf(
                                            getString(R.string.str_chat_delete),
                                            getString(R.string.str_chat_copy)
                                        )
                                    )
                                }
                            }
                            chatPopupHelper.a(object : b.c {
                                override fun a(view: View, index: Int) {
                                    when (index) {
                                        0 -> deleteMessage(it, position)
                                        1 -> copyMessage(it)
                                        2 -> sendCMDMsg(it, position)
                                    }
                                }
                            })
                            chatPopupHelper.a(point)
                        }
                        else -> {
                        }
                    }
                }
                // Reports the long press as handled for every child view, including ones that show
                // no popup.
                true
            }
        }

        rl_ii.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only resets the flag; the scroll itself is left to RecyclerView.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false
                }
            }
        })
    }

    fun initConversationMessages() {
        // Passing an empty start id asks for the newest page, up to 20 messages, of the
        // conversation.
        val emMessages = conversation.loadMoreMsgFromDB("", 20)

        Logger2.e("[Chat] $groupId 历史会话-刷新了数据" + emMessages.size)

        //列表第一次进入加载的数据
        if(emMessages.isNotEmpty() && isAdded){
            // Replaces the whole list and jumps to the last row so the newest message is visible;
            // the work runs on the main dispatcher because it touches views.
            GlobalScope.launch(Dispatchers.Main) {
                val newList = emMessages.toChatItems()
                adapter.setNewData(newList)
                rl_ii.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared player when the fragment is destroyed; onPause and onResume below
        // pause and resume it, so audio stops while the page is hidden.
        AudioPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        AudioPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        AudioPlayer.resume()
    }

    /**
     * 删除消息
     */
    fun onCmdMessage(emMessageList: List<EMMessage>) {
        // 只撤回由原发送者发出的撤回指令所指向的消息
        val recalledIds = emMessageList.mapNotNull { cmd ->
            val msgId = cmd.ext()["msgId"]?.toString()
            // Looks the target up only in the local conversation; a command whose "msgId" is
            // missing or unknown locally is dropped.
            val original = msgId?.let { conversation.getMessage(it, false) }
            // Keeps the id only when the command's sender is also the original message's sender.
            // Example: a command from user A that names a message from user B yields null.
            if (original != null && original.from == cmd.from) msgId else null
        }
        (adapter.data).toList().forEachIndexed { _, item ->
            val chatItem = item as? ChatItem

            // The loop walks a copied list, so removing rows from adapter.data during the walk
            // does not disturb it.
            val resultMsg = chatItem?.message
            if (resultMsg != null) {
                recalledIds.forEach { msgId ->
                    conversation.removeMessage(msgId)

                    if (msgId == resultMsg.msgId) {
                        // The index is looked up again at removal time because earlier removals in
                        // this loop shift later positions.
                        adapter.remove(adapter.data.indexOf(item))
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * 添加消息
     */
    fun onReceivedMessage(emMessageList: List<EMMessage>) {
        // New items go at the end. The target itemCount is one past the last index, so it normally
        // lies beyond the last visible row and takes the smoothScrollToPosition branch.
        adapter.addData(emMessageList.toChatItems())
        smoothMoveToPosition(rl_ii, adapter.itemCount)
    }

    /**
     * 复制文字
     */
    private fun copyMessage(message: EMMessage) {
        // The cast assumes a text body; this method is only called from the text-bubble options.
        val messageBody = message.body as EMTextMessageBody
        val content = messageBody.message
        Logger2.log("[chat]复制的内容：content=$content")
        val cm = hostActivity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        cm?.setPrimaryClip(ClipData.newPlainText("Label", content))
        ToastUtils.show(this, R.string.toast_copy_clip)
    }


    private fun deleteMessage(message: EMMessage, deletePosition: Int) {
        val id = message.msgId
        // Deletion is confirmed by reading the message back. The row is removed only when the
        // lookup returns null; otherwise the list stays as it is and a failure toast is shown.
        conversation.removeMessage(id)
        // 再次获取消息以验证是否已删除
        val emMessage = conversation.getMessage(id, false)
        // 如果未删除成功，就给使用者相应的反馈
        if (emMessage == null) {
            adapter.remove(deletePosition)
            adapter.notifyItemChanged(deletePosition)
        } else {
            ToastUtils.show(this, R.string.toast_delete_fail)
        }
    }

    /**
     * 撤回消息
     */
    private fun sendCMDMsg(message: EMMessage, position: Int) {
        // 发送成功的消息才可以撤回
        if (message.status() != EMMessage.Status.SUCCESS) {
            // Messages that are still sending or have failed are ignored without feedback.
            return
        }
        // 生成透传消息
        val cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD)
        // 群聊消息
        cmdMessage.chatType = EMMessage.ChatType.GroupChat
        // 透传消息的action
        val cmdBody = EMCmdMessageBody("sendCMDMsg")
        // 设置接收人
        cmdMessage.to = message.conversationId()
        cmdMessage.addBody(cmdBody)
        // 设置要撤回的消息ID
        cmdMessage.setAttribute("msgId", message.msgId)
        // 设置这条是透传消息
        cmdMessage.setAttribute("send_transmission", true)
        cmdMessage.setAttribute("group_chat_type", 0)
        // The original message is only deleted locally after the command has been sent
        // successfully.
        cmdMessage.setMessageStatusCallback(CmdSendCallBack(message, position))
        EMClient.getInstance().chatManager().sendMessage(cmdMessage)
    }

    /**
     * Three cases, using the first and last laid-out children. Example: rows 10–20 are visible. A
     * target of 5 uses smoothScrollToPosition. A target of 15 gives movePosition 5 and scrolls by
     * that child's top, bringing row 15 to the top. A target of 25 uses smoothScrollToPosition and
     * sets mShouldScroll.
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1))
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            val movePosition = position - firstItem

            if (movePosition in 0..(mRecyclerView.getChildCount() - 1)) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position)
            mShouldScroll = true
        }
    }

    /**
     * Carries the recalled message and its row position from sendCMDMsg, so deleteMessage removes
     * that same position later.
     */
    private inner class CmdSendCallBack(val message: EMMessage, val position: Int) : EMCallBack {
        override fun onSuccess() {
            Logger2.log("[log]发送透传消息成功.......")
            // Switches to the UI thread before deleteMessage touches the adapter.
            hostActivity.runOnUiThread(ResendRunnable())
        }

        override fun onError(i: Int, s: String?) {
            Logger2.log("[log]发送透传消息失败.......")
            // On failure the message is only logged; the list is not changed.
            hostActivity.runOnUiThread { }
        }

        inner class ResendRunnable : Runnable {
            override fun run() {
                deleteMessage(message, position)
            }
        }

        override fun onProgress(i: Int, s: String?) {}
    }

    /**
     * 修改聊天项目的显示状态。
     */
    fun onSendStatus(emMessage: EMMessage, status: EMMessage.Status) {
        // Stops at the first row with the same msgId; if no row matches, nothing is updated.
        val id = emMessage.msgId
        (adapter.data).forEachIndexed { index, item ->
            val chatItem = item as? ChatItem
            val resultMsg = chatItem?.message

            if (resultMsg != null && resultMsg.msgId == id) {
                // The status is set on the message passed in, and then only the matching row is
                // redrawn.
                emMessage.status = status
                adapter.notifyItemChanged(index)
                return
            }
        }
    }

    fun onSendMessage(emMessage: EMMessage) {
        // Sent messages reuse the append-and-scroll path used for incoming ones.
        onReceivedMessage(listOf(emMessage))
    }

    /**
     * 选项点击监听器
     */
    private inner class ItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = adapter.getItem(position) as? ChatItem
            val resultMsg = item?.message

            //按钮点击项目
            if (resultMsg != null) {
                when (view.id) {

                    //接受图像放大查看
                    R.id.iv_receive_image -> {
                        // Received images always open the remote URL.
                        val messageBody = resultMsg.body as EMImageMessageBody
                        val filePath = messageBody.remoteUrl
                        PictureActivity.start(hostContext, filePath)
                    }

                    //发送图片放大查看
                    R.id.iv_send_image -> {
                        val messageBody = resultMsg.body as EMImageMessageBody
                        // Sent images open the local file while it still exists and fall back to
                        // the remote URL once it is gone.
                        val filePath = if (!FileUtils.isFileExists(messageBody.localUrl)) {
                            messageBody.remoteUrl
                        } else {
                            messageBody.localUrl
                        }
                        PictureActivity.start(hostContext, filePath)
                    }
                    //重新发送消息
                    R.id.iv_send_state -> {
                        EMClient.getInstance().chatManager().sendMessage(resultMsg)
                        // 调起发送逻辑后，迅速刷新页面状态
                        resultMsg.status = EMMessage.Status.INPROGRESS
                        adapter.notifyItemChanged(position)
                        resultMsg.setMessageStatusCallback(
                            ResendCallBack(resultMsg, adapter, position)
                        )
                    }
                    //接受声音的播放和未读显示的显示变更
                    R.id.rl_receive_voice -> {
                        val messageBody = resultMsg.body as EMVoiceMessageBody
                        // Received voice plays from the remote URL, and the completion listener
                        // marks it as listened.
                        AudioPlayer.play(
                            messageBody.remoteUrl,
                            ListenedCompletionListener(resultMsg, adapter)
                        )
                    }
                    //播放发送的声音，播放结束后不做处理
                    R.id.rl_send_voice -> {
                        val messageBody = resultMsg.body as EMVoiceMessageBody
                        // Sent voice also plays the remote URL, and EmptyCompletionListener does
                        // nothing at the end.
                        AudioPlayer.play(
                            messageBody.remoteUrl,
                            EmptyCompletionListener
                        )
                    }
                    else -> {
                    }
                }
            }
        }
    }


    /**
     * Does nothing on completion, so playback of the user's own voice messages leaves no state
     * change.
     */
    private object EmptyCompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) {}
    }

    private inner class ListenedCompletionListener(
        val message: EMMessage,
        val adapter: BaseQuickAdapter<*, *>
    ) : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) {
            // Marks the message as listened when playback ends; the whole list is redrawn because
            // no position is kept.
            message.isListened = true
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * Updates the status of a resent message on the UI thread, and skips the update when the host
     * activity is finishing.
     */
    private inner class ResendCallBack(
        val message: EMMessage,
        val adapter: BaseQuickAdapter<*, *>,
        val position: Int
    ) : EMCallBack {

        override fun onError(code: Int, error: String?) {
            Logger2.log("[chat] 重发失败 code=$code; error=$error")
            hostActivity.runOnUiThread(SendFailRunnable())
        }

        override fun onProgress(progress: Int, status: String?) {}

        override fun onSuccess() {
            hostActivity.runOnUiThread(SendSuccessRunnable())
        }

        inner class SendSuccessRunnable : Runnable {
            override fun run() {
                if (!hostActivity.isFinishing) {
                    message.status = EMMessage.Status.SUCCESS
                    adapter.notifyItemChanged(position)
                }
            }
        }

        inner class SendFailRunnable : Runnable {
            override fun run() {
                if (!hostActivity.isFinishing) {
                    message.status = EMMessage.Status.FAIL
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }


    fun changePositionPoint(point: Point) {
        // Replaces the stored point; the next long press passes it to the popup helper.
        this.point = point
    }


    companion object {
        /**
         * Key shared by newInstance and the lazy groupId, so both must use the same string.
         */
        private const val GROUP_ID_KEY = "CHAT_GROUP_ID"

        @JvmStatic
        fun newInstance(groupId: String): GroupChatFragment {
            val fragment = GroupChatFragment()
            val bundle = Bundle()
            bundle.putString(GROUP_ID_KEY, groupId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
