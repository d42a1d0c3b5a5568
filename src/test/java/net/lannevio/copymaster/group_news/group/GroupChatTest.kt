package net.lannevio.copymaster.group_news.group

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.easemob.chatlib.adapter.EmChatAdapter
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.web.GuideActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.bean.LoginParam
import net.lannevio.copymaster.group_news.bean.ChatGroupList
import net.lannevio.copymaster.group_news.bean.SearchGroup
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandIns
import standin.rest.ChatRoutes
import standin.rest.Sessions

/**
 * Group chat and customer service: groups found, joined and listed over the stand-in server, and
 * messages sent and read through the IM client's stand-in, as the home page's chat entries open them.
 */
@RunWith(RobolectricTestRunner::class)
class GroupChatTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private var account = ""

    @Before
    fun setUp() {
        StandIns.start()
        account = "7${System.nanoTime() % 10_000_000}"
        App.getInstance().loginParam = LoginParam(accountId = account, accessToken = Sessions.open(account),
            nickName = "Ann", imUserName = "u$account", aid = account, type = "1")
        i.g.a.g.a.a(app, "u$account", null) // the IM sign-in after the login (LogInActivity)
    }

    private fun <T> RecyclerView.items(): List<T> = (((this as? SwipeRecyclerView)?.originAdapter ?: adapter) as BaseQuickAdapter<T, *>).data

    private fun ListView.messages(): List<EMMessage> = (adapter as EmChatAdapter?)?.items.orEmpty()

    private fun open(screen: Class<*>) = AppDriver.open(Intent(app, screen))

    private fun opened(from: Activity) = AppDriver.open(shadowOf(from).nextStartedActivity)

    private fun RecyclerView.row(position: Int): View {
        assertTrue(AppDriver.idleUntil { findViewHolderForAdapterPosition(position) != null })
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        return row.findViewById<ViewGroup>(R.id.swipe_content)?.getChildAt(0) ?: row // a swipe menu wraps the row
    }

    /** The group list as the home page's chat entry opens it, with its first row tapped. */
    private fun openFirstGroup(): Activity {
        val groups = open(ChatGroupActivity::class.java)
        groups.findViewById<RecyclerView>(R.id.rv_chat).row(0).performClick()
        return opened(groups)
    }

    private fun sendFrom(chat: Activity, text: String) {
        chat.findViewById<EditText>(R.id.chat_input).setText(text)
        chat.findViewById<View>(R.id.chat_send_button).performClick()
    }

    @Test
    fun aGroupFoundBySearchIsJoinedAndThenListed() {
        val search = open(SearchGroupActivity::class.java)
        val found = search.findViewById<RecyclerView>(R.id.rv_search)
        assertTrue(AppDriver.idleUntil { found.items<SearchGroup.DataBean.ListBean>().size == ChatRoutes.groups.size })
        val input = search.findViewById<EditText>(R.id.edt_search)
        input.setText("gold")
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertTrue(AppDriver.idleUntil { found.items<SearchGroup.DataBean.ListBean>().map { it.chatGroupName } == listOf("Gold traders") })

        found.row(0).findViewById<View>(R.id.tv_join_status).performClick()
        assertTrue(AppDriver.idleUntil { found.items<SearchGroup.DataBean.ListBean>()[0].chatGroupUserFlg })
        assertTrue(account in ChatRoutes.groups.first { it.name == "Gold traders" }.members)

        val mine = open(ChatGroupActivity::class.java).findViewById<RecyclerView>(R.id.rv_chat)
        assertTrue(AppDriver.idleUntil { mine.items<ChatGroupList.DataBean.ListBean>().map { it.chatGroupName } == listOf("Gold traders") })
    }

    /** Whitespace is no search: a toast asks for input and the results stay as they were. */
    @Test
    fun aBlankSearchAsksForInput() {
        val search = open(SearchGroupActivity::class.java)
        val found = search.findViewById<RecyclerView>(R.id.rv_search)
        assertTrue(AppDriver.idleUntil { found.items<SearchGroup.DataBean.ListBean>().isNotEmpty() })
        val input = search.findViewById<EditText>(R.id.edt_search)
        input.setText("   ")
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        AppDriver.idleUntil(500) { false }
        assertEquals(listOf(app.getString(R.string.toast_input, input.hint)), AppDriver.texts(ShadowToast.getLatestToast().view!!))
        assertEquals(ChatRoutes.groups.size, found.items<SearchGroup.DataBean.ListBean>().size)
    }

    @Test
    fun aGroupMessageWithAnEmojiIsSentAndShownInTheChatAndTheGroupList() {
        val group = ChatRoutes.groups.first { it.name == "Forex desk" }
        group.members += account
        val chat = openFirstGroup()
        val list = chat.findViewById<ListView>(R.id.chat_message_list)
        assertTrue(AppDriver.idleUntil { list.adapter != null })

        chat.findViewById<View>(R.id.chat_emoji_button).performClick()
        val grid = chat.findViewById<GridView>(R.id.chat_emoji_grid)
        grid.adapter.getView(0, null, grid).findViewById<View>(R.id.iv_emoji).performClick()
        val input = chat.findViewById<EditText>(R.id.chat_input)
        input.append(" hello")
        chat.findViewById<View>(R.id.chat_send_button).performClick()

        val sent = { EMClient.getInstance().chatManager().getConversation("hx-${group.id}")?.lastMessage }
        assertTrue(AppDriver.idleUntil { sent()?.status() == EMMessage.Status.SUCCESS })
        assertEquals("[ee_1] hello", (sent()!!.body as EMTextMessageBody).message)
        assertEquals(EMMessage.ChatType.GroupChat, sent()!!.chatType)
        assertEquals(group.id, sent()!!.getStringAttribute("groupId", ""))
        assertEquals(listOf(sent()), list.messages())
        assertEquals("", input.text.toString())

        val groups = open(ChatGroupActivity::class.java)
        groups.findViewById<RecyclerView>(R.id.rv_chat).row(0)
        assertTrue(AppDriver.texts(groups.window.decorView).contains("[ee_1] hello"))
    }

    /** Unread messages of a group are counted on its row until the chat is opened. */
    @Test
    fun arrivedMessagesAreCountedUntilTheChatIsOpened() {
        val group = ChatRoutes.groups.first { it.name == "Oil watch" }
        group.members += account
        val conversation = EMClient.getInstance().chatManager()
            .getConversation("hx-${group.id}", EMConversation.EMConversationType.GroupChat, true)
        conversation.clearAllMessages()
        repeat(2) {
            EMClient.getInstance().chatManager().saveMessage(EMMessage.createReceiveMessage(EMMessage.Type.TXT).apply {
                chatType = EMMessage.ChatType.GroupChat; from = "other"; to = "hx-${group.id}"
                addBody(EMTextMessageBody("news $it"))
            })
        }
        val groups = open(ChatGroupActivity::class.java)
        val row = groups.findViewById<RecyclerView>(R.id.rv_chat).row(0)
        assertEquals("2", row.findViewById<TextView>(R.id.tv_unread).text.toString())
        row.performClick()
        assertEquals(0, conversation.unreadMsgCount)
        assertEquals(listOf("news 0", "news 1"), opened(groups).findViewById<ListView>(R.id.chat_message_list)
            .let { l -> AppDriver.idleUntil { l.adapter != null }; l.messages() }.map { (it.body as EMTextMessageBody).message })
    }

    @Test
    fun customerServiceIsAChatWithTheServiceAccount() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GuideActivity.startOnlineService(host)
        val chat = opened(host)
        assertEquals(app.getString(R.string.online_service), chat.findViewById<TextView>(R.id.top_bar_title).text.toString())
        sendFrom(chat, "where is my deposit?")
        val sent = { EMClient.getInstance().chatManager().getConversation("tickcopykefu001")?.lastMessage }
        assertTrue(AppDriver.idleUntil { sent()?.status() == EMMessage.Status.SUCCESS })
        assertEquals("where is my deposit?", (sent()!!.body as EMTextMessageBody).message)
        assertEquals(EMMessage.ChatType.Chat, sent()!!.chatType)
        assertEquals("u$account", sent()!!.getStringAttribute("unick", ""))
    }

    /** A chat shows its latest 20 messages; scrolled to its top it loads the older ones. */
    @Test
    fun theHistoryLoadsAPageAtATime() {
        val conversation = EMClient.getInstance().chatManager()
            .getConversation("tickcopykefu001", EMConversation.EMConversationType.Chat, true)
        conversation.clearAllMessages()
        (1..25).forEach { EMClient.getInstance().chatManager().saveMessage(EMMessage.createTxtSendMessage("m$it", "tickcopykefu001")) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GuideActivity.startOnlineService(host)
        val list = opened(host).findViewById<ListView>(R.id.chat_message_list)
        assertTrue(AppDriver.idleUntil { list.messages().size == 20 })
        assertEquals("m6", (list.messages()[0].body as EMTextMessageBody).message)
        list.setSelection(0)
        assertTrue(AppDriver.idleUntil { list.messages().size == 25 })
        assertEquals("m1", (list.messages()[0].body as EMTextMessageBody).message)
    }

    /** Without a login the send button asks to log in, and nothing is sent. */
    @Test
    fun aGuestIsAskedToLogInInsteadOfSending() {
        App.getInstance().loginParam = null
        val conversation = EMClient.getInstance().chatManager()
            .getConversation("tickcopykefu001", EMConversation.EMConversationType.Chat, true)
        conversation.clearAllMessages()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GuideActivity.startOnlineService(host)
        val chat = opened(host)
        sendFrom(chat, "hello")
        AppDriver.idleUntil(300) { false }
        assertNull(conversation.lastMessage)
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true)
    }
}
