/*
 * Robolectric tests that drive the group list, search, chat, detail, member management, share and
 * customer service screens. They run against local REST routes (ChatRoutes, Sessions) and a local
 * IM server that the screens reach through EMClient. Before each test the servers start and a new
 * account signs in. signIn replaces the app's login, so one test can act as several members in
 * turn and see what each receives. Results are read from EMClient conversations, the screens'
 * adapters and ChatRoutes' group records, waiting with AppDriver.idleUntil for sends and loads to
 * finish.
 */
package net.lannevio.copymaster.group_news.group

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import net.lannevio.copymaster.activity.PictureActivity
import app.permission.PermissionRequest
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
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
import com.hyphenate.chat.EMVoiceMessageBody
import com.easemob.chatlib.view.EMChatLayout
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.web.GuideActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.activity.me.OnlineServiceActivity
import net.lannevio.copymaster.group_news.bean.GroupDetail
import net.lannevio.copymaster.group_news.group.dialog.ConfirmDeleteMemberDialog
import net.lannevio.copymaster.group_news.bean.GroupMember
import net.lannevio.copymaster.group_news.news.ShareGroupActivity
import org.robolectric.shadows.ShadowDialog
import net.lannevio.copymaster.widget.dialog.SmallLoadingDialog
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
import standin.im.ImServer
import net.lannevio.copymaster.chat.login.EMOtherLoginPointDialog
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

    private var other = ""

    @Before
    fun setUp() {
        StandIns.start()
        // For example, a nanoTime of 123456789012 gives "76789012", and other is then "767890121".
        account = "7${System.nanoTime() % 10_000_000}"
        other = "${account}1"
        signIn(account)
    }

    /** The login as the app keeps it, then the IM sign-in that follows it (LogInActivity). */
    private fun signIn(who: String, imUser: String = "u$who") {
        // Sessions.open issues the token that the REST routes accept for who. The IM user defaults
        // to "u" plus the id, which the tests compare message senders against.
        App.getInstance().loginParam = LoginParam(accountId = who, accessToken = Sessions.open(who),
            nickName = "N$who", imUserName = imUser, aid = who, type = "1")
        i.g.a.g.a.a(app, imUser, null)
    }

    /**
     * Null until the IM client holds a conversation with that id.
     */
    private fun conversation(id: String) = EMClient.getInstance().chatManager().getConversation(id)

    private fun EMMessage.text() = (body as EMTextMessageBody).message

    /**
     * SwipeRecyclerView wraps the real adapter, so originAdapter is used when present. The cast
     * fails if the adapter is not a BaseQuickAdapter.
     */
    private fun <T> RecyclerView.items(): List<T> = (((this as? SwipeRecyclerView)?.originAdapter ?: adapter) as BaseQuickAdapter<T, *>).data

    /**
     * Empty while the list has no adapter yet.
     */
    private fun ListView.messages(): List<EMMessage> = (adapter as EmChatAdapter?)?.items.orEmpty()

    private fun open(screen: Class<*>) = AppDriver.open(Intent(app, screen))

    private fun opened(from: Activity) = AppDriver.open(shadowOf(from).nextStartedActivity)

    /**
     * A plain activity to start screens from, so that their intents can be read off it.
     */
    private fun host() = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun RecyclerView.row(position: Int): View {
        // Waits until the row is laid out, because a holder exists only after layout.
        assertTrue(AppDriver.idleUntil { findViewHolderForAdapterPosition(position) != null })
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        return row.findViewById<ViewGroup>(R.id.swipe_content)?.getChildAt(0) ?: row // a swipe menu wraps the row
    }

    /** The group list as the home page's chat entry opens it, with its first row tapped. */
    private fun openFirstGroup(): Activity {
        // The account is new, so the first row is whichever group the test has just added it to.
        val groups = open(ChatGroupActivity::class.java)
        groups.findViewById<RecyclerView>(R.id.rv_chat).row(0).performClick()
        return opened(groups)
    }

    private fun sendFrom(chat: Activity, text: String) {
        assertTrue(AppDriver.idleUntil { chat.findViewById<ListView>(R.id.chat_message_list).adapter != null }) // the members are in
        chat.findViewById<EditText>(R.id.chat_input).setText(text)
        chat.findViewById<View>(R.id.chat_send_button).performClick()
    }

    @Test
    fun theHomeTabsChatIconsOpenTheGroupsAndTheService() {
        val main = AppDriver.start()
        try {
            // The left icon starts ChatGroupActivity; the right one starts a chat whose chatId is
            // the service account.
            main.findViewById<View>(R.id.home_icon_left).performClick()
            assertEquals(ChatGroupActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            main.findViewById<View>(R.id.home_icon_right).performClick()
            assertEquals("tickcopykefu001", shadowOf(main).nextStartedActivity.getStringExtra("chatId"))
        } finally {
            // Stopped in finally, also when an assertion fails, and given up to 2 s to disconnect.
            ProductService.stopService(App.getInstance())
            AppDriver.idleUntil(2000) { !ProductService.isConnected }
        }
    }

    @Test
    fun aGroupFoundBySearchIsJoinedAndThenListed() {
        val search = open(SearchGroupActivity::class.java)
        val found = search.findViewById<RecyclerView>(R.id.rv_search)
        // Before any search, the list shows every group ChatRoutes holds.
        assertTrue(AppDriver.idleUntil { found.items<SearchGroup.DataBean.ListBean>().size == ChatRoutes.groups.size })
        val input = search.findViewById<EditText>(R.id.edt_search)
        input.setText("gold")
        // Enter on the field runs the search, and "gold" matches only "Gold traders".
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertTrue(AppDriver.idleUntil { found.items<SearchGroup.DataBean.ListBean>().map { it.chatGroupName } == listOf("Gold traders") })

        // Joining sets chatGroupUserFlg on the row and adds the account to the group's members.
        found.row(0).findViewById<View>(R.id.tv_join_status).performClick()
        assertTrue(AppDriver.idleUntil { found.items<SearchGroup.DataBean.ListBean>()[0].chatGroupUserFlg })
        assertTrue(account in ChatRoutes.groups.first { it.name == "Gold traders" }.members)

        val mine = open(ChatGroupActivity::class.java).findViewById<RecyclerView>(R.id.rv_chat)
        // The joined group is now the account's only group.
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
        // The condition never holds, so this idles half a second, enough for a search to have
        // changed the list.
        AppDriver.idleUntil(500) { false }
        // The toast's text names the field's hint.
        assertEquals(listOf(app.getString(R.string.toast_input, input.hint)), AppDriver.texts(ShadowToast.getLatestToast().view!!))
        assertEquals(ChatRoutes.groups.size, found.items<SearchGroup.DataBean.ListBean>().size)
    }

    /** A group message goes to the other members, counted unread on their list until they open the chat, and back. */
    @Test
    fun twoMembersExchangeAGroupMessage() {
        val group = ChatRoutes.groups.first { it.name == "Forex desk" }
        // Both ids join "Forex desk", which then becomes the first row for each.
        group.members += listOf(account, other)
        val chat = openFirstGroup()
        val list = chat.findViewById<ListView>(R.id.chat_message_list)
        assertTrue(AppDriver.idleUntil { list.adapter != null })
        chat.findViewById<View>(R.id.chat_emoji_button).performClick()
        val grid = chat.findViewById<GridView>(R.id.chat_emoji_grid)
        // The first emoji puts the code [ee_1] in the input, and the appended text follows it.
        grid.adapter.getView(0, null, grid).findViewById<View>(R.id.iv_emoji).performClick()
        val input = chat.findViewById<EditText>(R.id.chat_input)
        input.append(" hello")
        chat.findViewById<View>(R.id.chat_send_button).performClick()
        // A group's IM conversation id is "hx-" plus the group id.
        val sent = { conversation("hx-${group.id}")?.lastMessage }
        assertTrue(AppDriver.idleUntil { sent()?.status() == EMMessage.Status.SUCCESS })
        assertEquals("[ee_1] hello", sent()!!.text())
        assertEquals(EMMessage.ChatType.GroupChat, sent()!!.chatType)
        assertEquals(group.id, sent()!!.getStringAttribute("groupId", ""))
        // The sent message is the only one listed, and the send empties the input.
        assertEquals(listOf(sent()), list.messages())
        assertEquals("", input.text.toString())

        signIn(other)
        val groups = open(ChatGroupActivity::class.java)
        val row = groups.findViewById<RecyclerView>(R.id.rv_chat).row(0)
        // As other, the row shows one unread message with its text.
        assertEquals("1", row.findViewById<TextView>(R.id.tv_unread).text.toString())
        assertTrue(AppDriver.texts(row).contains("[ee_1] hello"))
        row.performClick()
        // The tap marks the conversation read before the chat opens.
        assertEquals(0, conversation("hx-${group.id}")!!.unreadMsgCount)
        val theirs = opened(groups)
        val shown = theirs.findViewById<ListView>(R.id.chat_message_list)
        assertTrue(AppDriver.idleUntil { shown.messages().map { it.text() } == listOf("[ee_1] hello") })
        sendFrom(theirs, "hi back")

        signIn(account)
        // Back as account, the reply arrives as the last message, received from other's IM user.
        assertTrue(AppDriver.idleUntil { sent()?.text() == "hi back" })
        assertEquals("u$other" to EMMessage.Direct.RECEIVE, sent()!!.from to sent()!!.direct())
    }

    @Test
    fun customerServiceIsAChatWithTheServiceAccount() {
        val host = host()
        // Opens a one-to-one chat with "tickcopykefu001".
        GuideActivity.startOnlineService(host)
        val chat = opened(host)
        assertEquals(app.getString(R.string.online_service), chat.findViewById<TextView>(R.id.top_bar_title).text.toString())
        sendFrom(chat, "where is my deposit?")
        val sent = { EMClient.getInstance().chatManager().getConversation("tickcopykefu001")?.lastMessage }
        assertTrue(AppDriver.idleUntil { sent()?.status() == EMMessage.Status.SUCCESS })
        assertEquals("where is my deposit?", (sent()!!.body as EMTextMessageBody).message)
        assertEquals(EMMessage.ChatType.Chat, sent()!!.chatType)
        // The unick attribute carries the sender's IM user name.
        assertEquals("u$account", sent()!!.getStringAttribute("unick", ""))

        // Signed in as the service account to read and answer.
        signIn("desk", "tickcopykefu001")
        val desk = host()
        // The desk opens a single chat with the customer's IM user.
        ChatActivity.startChatActivity(desk, "", "u$account", "Ann", "", ChatActivity.CHAT_TYPE_SINGLE, "", "")
        val deskChat = opened(desk)
        val shown = deskChat.findViewById<ListView>(R.id.chat_message_list)
        assertTrue(AppDriver.idleUntil { shown.messages().map { it.text() } == listOf("where is my deposit?") })
        sendFrom(deskChat, "it has arrived")
        signIn(account)
        assertTrue(AppDriver.idleUntil { sent()?.text() == "it has arrived" })
    }

    /** Typing @ in a group chat opens its members by initials; the one picked is mentioned in the message. */
    @Test
    fun aMemberPickedAfterAnAtIsMentioned() {
        // The fourth argument is counted among the members, so with account and other the group
        // has three.
        val group = ChatRoutes.Group("m$account", "Mention $account", "", "admin")
        group.members += listOf(account, other)
        ChatRoutes.groups += group
        val chat = openFirstGroup()
        assertTrue(AppDriver.idleUntil { chat.findViewById<ListView>(R.id.chat_message_list).adapter != null })
        chat.findViewById<EditText>(R.id.chat_input).setText("@")
        // Typing "@" starts the member picker for a result.
        val pick = shadowOf(chat).nextStartedActivityForResult
        val choice = AppDriver.open(pick.intent)
        val list = choice.findViewById<RecyclerView>(R.id.rv_call_chat_user)
        // Rows of type 0 are members and rows of type 1 are initial headers.
        assertTrue(AppDriver.idleUntil { list.items<GroupMember>().count { it.type == 0 } == 3 })
        // Sorted by initials: the header "A" comes first, then "admin".
        assertEquals(listOf("A", "admin"), list.items<GroupMember>().take(2).map { it.initials.takeIf { _ -> it.type == 1 } ?: it.memberName })
        list.row(list.items<GroupMember>().indexOfFirst { it.userId == other }).performClick()
        // The picker's result is handed back to the chat by hand, since Robolectric does not
        // deliver it.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(choice).resultIntent)
        chat.findViewById<View>(R.id.chat_send_button).performClick()
        val sent = conversation("hx-${group.id}")!!.lastMessage
        // The mention puts "@other " in the text and other's IM user in em_at_list as a JSON
        // array.
        assertEquals("@$other ", sent.text())
        assertEquals("[\"u$other\"]", sent.getStringAttribute("em_at_list", ""))
    }

    /** A picture picked in a group chat reaches another member, whose tap opens it full screen. */
    @Test
    fun aPictureIsSentAndOpened() {
        val group = ChatRoutes.groups.first { it.name == "Oil watch" }
        group.members += listOf(account, other)
        val chat = openFirstGroup()
        assertTrue(AppDriver.idleUntil { chat.findViewById<ListView>(R.id.chat_message_list).adapter != null })
        // Granted before the click, so the button goes on to start the picker.
        shadowOf(app).grantPermissions(*PermissionRequest.STORAGE_PERMISSIONS)
        chat.findViewById<View>(R.id.chat_picture_button).performClick()
        val picture = File.createTempFile("chat", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // The picker's result is built by hand, holding the temp file's path.
        shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(LocalMedia().apply { path = picture.path })))
        assertTrue(AppDriver.idleUntil { conversation("hx-${group.id}")?.lastMessage?.status() == EMMessage.Status.SUCCESS })

        signIn(other)
        val theirs = openFirstGroup()
        val list = theirs.findViewById<ListView>(R.id.chat_message_list)
        // other sees the one picture message in the group.
        assertTrue(AppDriver.idleUntil { list.messages().size == 1 })
        list.adapter.getView(0, null, list).findViewById<View>(R.id.iv_receive_image).performClick()
        val full = shadowOf(theirs).nextStartedActivity
        assertEquals(PictureActivity::class.java.name, full.component!!.className)
        // An extra of the full-screen intent carries the picture's path.
        assertTrue(full.extras!!.keySet().any { full.extras!!.get(it) == picture.path })
    }

    /** Held for over a second, the record button sends a voice message; another member plays it. */
    @Test
    fun aVoiceMessageIsRecordedSentAndPlayed() {
        val group = ChatRoutes.groups.first { it.name == "Gold traders" }
        group.members += listOf(account, other)
        val chat = openFirstGroup()
        assertTrue(AppDriver.idleUntil { chat.findViewById<ListView>(R.id.chat_message_list).adapter != null })
        chat.findViewById<View>(R.id.chat_voice_button).performClick()
        val record = chat.findViewById<EMChatLayout>(R.id.emchat_layout).recordView
        // Down, long click, 1.5 s of idling, then up: held for over a second, so the recording is
        // sent.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        record.performLongClick()
        AppDriver.idleUntil(1500) { false }
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val sent = { conversation("hx-${group.id}")?.lastMessage }
        assertTrue(AppDriver.idleUntil { sent()?.status() == EMMessage.Status.SUCCESS })
        val voice = sent()!!.body as EMVoiceMessageBody
        // length is in seconds and is at least 1.
        assertTrue(voice.length >= 1)

        signIn(other)
        // Robolectric's MediaPlayer plays only sources registered with it; the duration given is
        // length × 1000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.localUrl), ShadowMediaPlayer.MediaInfo(voice.length * 1000, 0))
        val theirs = openFirstGroup().findViewById<ListView>(R.id.chat_message_list)
        assertTrue(AppDriver.idleUntil { theirs.messages().size == 1 })
        val row = theirs.adapter.getView(0, null, theirs)
        row.findViewById<View>(R.id.iv_receive_voice).performClick()
        // The tap marks the message listened, and a fresh row hides its read-state dot.
        assertTrue(theirs.messages()[0].isListened)
        assertEquals(View.GONE, theirs.adapter.getView(0, null, theirs).findViewById<View>(R.id.iv_read_state).visibility)
    }

    /** The owner renames the group, gives it a picture and removes a member, who can no longer send to it; a member quits. */
    @Test
    fun theOwnerManagesTheGroup() {
        val third = "${account}2"
        // account owns the group; with other and third there are three members.
        val group = ChatRoutes.Group("d$account", "Desk $account", "Our desk", account)
        group.members += listOf(other, third)
        ChatRoutes.groups += group
        val chat = openFirstGroup()
        chat.findViewById<View>(R.id.top_bar_more).performClick()
        val detail = opened(chat)
        val name = detail.findViewById<TextView>(R.id.tv_group_name_detail)
        assertTrue(AppDriver.idleUntil { name.text.toString() == "Desk $account" })
        detail.findViewById<View>(R.id.ll_group_name).performClick()
        val rename = opened(detail)
        rename.findViewById<EditText>(R.id.edt_group_name).setText("Night desk")
        rename.findViewById<View>(R.id.top_bar_save).performClick()
        assertTrue(AppDriver.idleUntil { rename.isFinishing })
        // Saving finishes the rename screen, and the group record holds the new name.
        assertEquals("Night desk", group.name)

        shadowOf(app).grantPermissions(*PermissionRequest.CAMERA_STORAGE_PERMISSIONS)
        detail.findViewById<View>(R.id.rl_group_img).performClick()
        val picture = File.createTempFile("group", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        shadowOf(detail).receiveResult(shadowOf(detail).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(LocalMedia().apply { path = picture.path })))
        // The picture upload sets the group's image.
        assertTrue(AppDriver.idleUntil { group.img.isNotEmpty() })

        detail.findViewById<View>(R.id.tv_group_manager).performClick()
        val manager = opened(detail)
        val members = manager.findViewById<RecyclerView>(R.id.rv_member)
        assertTrue(AppDriver.idleUntil { members.items<GroupDetail.DataBean.ChatGroupUserListBean>().size == 3 })
        val at = members.items<GroupDetail.DataBean.ChatGroupUserListBean>().indexOfFirst { it.userId == other }
        // item_iv_state chooses the member; top_bar_delete then asks to confirm with tv_define.
        members.row(at).findViewById<View>(R.id.item_iv_state).performClick()
        manager.findViewById<View>(R.id.top_bar_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_define).performClick()
        assertTrue(AppDriver.idleUntil { members.items<GroupDetail.DataBean.ChatGroupUserListBean>().size == 2 })
        assertTrue(other !in group.members)
        manager.findViewById<View>(R.id.top_bar_delete).performClick() // the removed member is no longer chosen
        // No confirmation dialog shows while no member is chosen.
        assertTrue((ShadowDialog.getLatestDialog() as? ConfirmDeleteMemberDialog)?.isShowing != true)

        signIn(other)
        val removed = host()
        ChatActivity.startChatActivity(removed, group.id, "hx-${group.id}", group.name, "", ChatActivity.CHAT_TYPE_GROUP, "", "")
        sendFrom(opened(removed), "still here?")
        // other, now removed, can still open the chat, but the send fails.
        assertTrue(AppDriver.idleUntil { conversation("hx-${group.id}")?.lastMessage?.status() == EMMessage.Status.FAIL })

        signIn(third)
        val mine = host()
        GroupDetailActivity.start(mine, group.id, "hx-${group.id}", ChatActivity.CHAT_TYPE_GROUP, "", "")
        val own = opened(mine)
        assertTrue(AppDriver.idleUntil { own.findViewById<TextView>(R.id.top_bar_title).text.toString() == "Night desk" }) // the detail is in
        own.findViewById<View>(R.id.tv_exit_group).performClick()
        // third quits from the detail, leaving only the owner.
        assertTrue(AppDriver.idleUntil { group.members == setOf(account) })
    }

    /** History cleared in the group's detail is gone from the chat, also when the detail is left by its back button. */
    @Test
    fun historyClearedInTheDetailLeavesTheChat() {
        ChatRoutes.groups.first { it.name == "Oil watch" }.members += account
        val chat = openFirstGroup()
        sendFrom(chat, "to be cleared")
        val list = chat.findViewById<ListView>(R.id.chat_message_list)
        assertTrue(AppDriver.idleUntil { list.messages().size == 1 })
        chat.findViewById<View>(R.id.top_bar_more).performClick()
        // The detail is started for a result, which its back button sets.
        val pick = shadowOf(chat).nextStartedActivityForResult
        val detail = AppDriver.open(pick.intent)
        detail.findViewById<View>(R.id.tv_delete_msg).performClick()
        detail.findViewById<View>(R.id.top_bar_back).performClick()
        // The result is handed back by hand; with it the chat empties its list.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(detail).resultIntent)
        assertEquals(emptyList<EMMessage>(), list.messages())
    }

    /** The group detail's loading dialog is up while its first load runs and gone once the detail is in. */
    @Test
    fun theDetailsLoadingDialogClosesWithTheLoad() {
        val group = ChatRoutes.groups.first { it.name == "Oil watch" }
        group.members += account
        val host = host()
        GroupDetailActivity.start(host, group.id, "hx-${group.id}", ChatActivity.CHAT_TYPE_GROUP, "", "")
        val detail = opened(host)
        // The title shows the group's name once the detail has loaded.
        assertTrue(AppDriver.idleUntil { detail.findViewById<TextView>(R.id.top_bar_title).text.toString() == "Oil watch" })
        // The latest dialog is the loading one, now hidden.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is SmallLoadingDialog && !loading.isShowing)
    }

    /** An article shared to a group arrives there as a share message from the sharer. */
    @Test
    fun anArticleSharedToAGroupReachesItsMembers() {
        val group = ChatRoutes.groups.first { it.name == "Oil watch" }
        group.members += listOf(account, other)
        val host = host()
        ShareGroupActivity.startWithNews(host, "http://127.0.0.1:18080/news/1", "n1", "Oil rises", "Crude is up", "", 1)
        val share = opened(host)
        val groups = share.findViewById<RecyclerView>(R.id.sg_recycler_view)
        assertTrue(AppDriver.idleUntil { groups.items<ChatGroupList.DataBean.ListBean>().isNotEmpty() })
        // Tapping a group shares the article to it and finishes the share screen.
        groups.row(0).performClick()
        assertTrue(AppDriver.idleUntil { share.isFinishing })
        signIn(other)
        assertTrue(AppDriver.idleUntil { conversation("hx-${group.id}")?.lastMessage != null })
        val got = conversation("hx-${group.id}")?.lastMessage
        // The share title travels as a message attribute, sent from the sharer's IM user.
        assertEquals("Oil rises" to "u$account", got?.getStringAttribute("message_share_title", "") to got?.from)
    }

    /** The customer service screen sends to its service desk and lists what it sent. */
    @Test
    fun theOnlineServiceScreenSendsToTheServiceDesk() {
        val screen = open(OnlineServiceActivity::class.java)
        screen.findViewById<EditText>(R.id.edt_chat_content).setText("hello desk")
        screen.findViewById<View>(R.id.btn_send).performClick()
        // This screen talks to "copyMaster_kefu", not to the id the chat screens use.
        val sent = { conversation("copyMaster_kefu")?.lastMessage }
        assertTrue(AppDriver.idleUntil { sent()?.status() == EMMessage.Status.SUCCESS })
        assertEquals("hello desk", sent()!!.text())
        assertTrue(AppDriver.texts(screen.findViewById<RecyclerView>(R.id.online_service_recycler).row(0)).contains("hello desk"))
        signIn("desk", "copyMaster_kefu")
        // As the desk, the message sits in the conversation with the customer's IM user.
        assertTrue(AppDriver.idleUntil { conversation("u$account")?.lastMessage?.text() == "hello desk" })
    }

    /** When the account signs in on another device, the screen in front says it was logged in elsewhere. */
    @Test
    fun aLoginElsewhereIsShown() {
        open(ChatGroupActivity::class.java)
        ImServer.connect("u$account", {}) {} // another device
        assertTrue(AppDriver.idleUntil { (ShadowDialog.getLatestDialog() as? EMOtherLoginPointDialog)?.isShowing == true })
    }

    /** A chat shows its latest 20 messages; scrolled to its top it loads the older ones. */
    @Test
    fun theHistoryLoadsAPageAtATime() {
        val conversation = EMClient.getInstance().chatManager()
            .getConversation("tickcopykefu001", EMConversation.EMConversationType.Chat, true)
        // Cleared first, so only the 25 saved here are counted.
        conversation.clearAllMessages()
        (1..25).forEach { EMClient.getInstance().chatManager().saveMessage(EMMessage.createTxtSendMessage("m$it", "tickcopykefu001")) }
        val host = host()
        GuideActivity.startOnlineService(host)
        val list = opened(host).findViewById<ListView>(R.id.chat_message_list)
        // The first page is the latest 20, m6 to m25.
        assertTrue(AppDriver.idleUntil { list.messages().size == 20 })
        assertEquals("m6", (list.messages()[0].body as EMTextMessageBody).message)
        // Selecting the top row loads the older 5.
        list.setSelection(0)
        assertTrue(AppDriver.idleUntil { list.messages().size == 25 })
        assertEquals("m1", (list.messages()[0].body as EMTextMessageBody).message)
    }

    /** A chat holding a file message, which has no row layout of its own, opens and shows its other messages. */
    @Test
    fun aChatWithAFileMessageOpens() {
        val conversation = EMClient.getInstance().chatManager()
            .getConversation("tickcopykefu001", EMConversation.EMConversationType.Chat, true)
        conversation.clearAllMessages()
        // A file message with only its recipient set.
        EMClient.getInstance().chatManager().saveMessage(EMMessage.createSendMessage(EMMessage.Type.FILE).apply { to = "tickcopykefu001" })
        EMClient.getInstance().chatManager().saveMessage(EMMessage.createTxtSendMessage("after the file", "tickcopykefu001"))
        val host = host()
        GuideActivity.startOnlineService(host)
        val list = opened(host).findViewById<ListView>(R.id.chat_message_list)
        // Both messages are counted, although only the text one has a row of its own.
        assertTrue(AppDriver.idleUntil { list.messages().size == 2 })
        assertTrue(AppDriver.idleUntil { AppDriver.texts(list).contains("after the file") })
    }

    /** Without a login the send button asks to log in, and nothing is sent. */
    @Test
    fun aGuestIsAskedToLogInInsteadOfSending() {
        // With no login param the user counts as a guest.
        App.getInstance().loginParam = null
        val conversation = EMClient.getInstance().chatManager()
            .getConversation("tickcopykefu001", EMConversation.EMConversationType.Chat, true)
        conversation.clearAllMessages()
        val host = host()
        GuideActivity.startOnlineService(host)
        val chat = opened(host)
        sendFrom(chat, "hello")
        // The condition never holds, so this idles 300 ms, enough for a send to have started.
        AppDriver.idleUntil(300) { false }
        // Nothing reached the conversation, and a dialog asks for the login.
        assertNull(conversation.lastMessage)
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true)
    }
}
