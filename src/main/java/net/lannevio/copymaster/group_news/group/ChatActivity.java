/*
 * Runs a one-to-one or group chat screen whose ids, names and type come from the intent extras
 * that startChatActivity writes and initView reads. A group chat makes two group-detail requests:
 * one builds the members list and then the ChatHelper, and the other keeps groupDetail for exit
 * and owner checks. A one-to-one chat builds its one-member list and the helper in onStart
 * instead. Lifecycle and SDK events go to chatHelper only once it exists, and the MessageCallback
 * methods turn user actions into text, quote, image or video sends or into navigation. The fields
 * atUserList, isRemoved and quoteCodeMap carry state between these callbacks.
 */
package net.lannevio.copymaster.group_news.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatlib.view.EMChatLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import im.chat.core.ChatHelper;
import chat.callback.MessageCallback;
import chat.callback.OnActionListener;
import app.picture.PictureHelper;
import im.chat.core.util.ChatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lannevio.copymaster.activity.BaseActivity2;
import net.lannevio.copymaster.activity.chart.ChartActivity;
import net.lannevio.copymaster.activity.listed.TraderActivity;
import net.lannevio.copymaster.activity.play.TXVideoPlayerActivity;
import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.basic.ProductRepository;
import net.lannevio.copymaster.basic.DataCache;
import net.lannevio.copymaster.bean.LoginParam;
import net.lannevio.copymaster.bean.RecievePriceTick;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.callback.api.GroupApi;
import net.lannevio.copymaster.group_news.bean.GroupDetail;
import net.lannevio.copymaster.group_news.bean.GroupMember;
import net.lannevio.copymaster.group_news.group.dialog.DeletedMemberDialog;
import net.lannevio.copymaster.group_news.news.ProfessionalReviewsActivity;
import net.lannevio.copymaster.group_news.watcher.ImagePreview;
import net.lannevio.copymaster.live.dialog.ClickListener;
import net.lannevio.copymaster.sqlite.OpenPrice;
import net.lannevio.copymaster.sqlite.Product;
import net.lannevio.copymaster.util2.Logger2;
import net.lannevio.copymaster.widget.dialog.LoginPromptDialog;
import net.lannevio.marketmaster.appdemo.mt4.R;

import org.jetbrains.annotations.Nullable;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity2 implements MessageCallback {
    /**
     * Extra keys that are read in initView and passed on unchanged to GroupDetailActivity when the
     * more button is tapped.
     */
    public static final String EXTRA_CLASS_ACTIVITY = "class_activity";
    public static final String EXTRA_CLASS_ACTIVITY_JSON = "classActivityJson";
    //单聊
    public static final int CHAT_TYPE_SINGLE = 0;
    //群聊
    public static final int CHAT_TYPE_GROUP = 1;

    //群id
    private String groupId;
    //聊天id
    private String chatId;
    //聊天名
    private String chatName;
    //聊天图像
    private String chatImage;
    //聊天类型，0：单聊，1：群聊
    private int chatType;
    //发送消息人的昵称
    private String senderUsername;
    //发送消息人的图像头像
    private String senderImage;
    //发送消息人的环信id
    private String imUserName;
    /**
     * Copied from senderUsername in onResume and passed to ChatHelper only when it is built, so
     * later changes do not reach an existing helper.
     */
    private String senderDisplayName;

    /**
     * Set by chatHelper.addAtUser when request 10001 returns, sent with the next text or quote
     * message, and set back to null by that send's OnActionListener, so a mention goes out with
     * one message only.
     */
    private org.json.JSONArray atUserList;

    private TextView titleView;
    private EMChatLayout chatLayout;
    private ChatHelper chatHelper;
    private String classActivity;
    private String classActivityJson;
    /**
     * Filled asynchronously by loadGroupDetail and null until that response arrives;
     * onShowMemberExited and onMessageStatus do nothing group-specific while it is null.
     */
    private GroupDetail.DataBean groupDetail;

    //用户被移除
    private boolean isRemoved;
    /**
     * Maps a product quote name to its product code; initView fills it, onStart refills it only if
     * it is empty, and onNotify and the quote expansion in onQuery and onMessageReceived2 read it.
     */
    private HashMap<String, String> quoteCodeMap = new HashMap<>();
    /**
     * Raw screen position of the last ACTION_DOWN; this Point is handed to chatHelper and then
     * updated in place, never replaced.
     */
    protected Point touchPoint = new Point();
    /**
     * Contact list passed to ChatHelper; for a group chat it is rebuilt from the members response,
     * while onStart appends to an existing list instead of replacing it.
     */
    private List<com.easemob.chatlib.bean.a> members;

    /**
     * 清除消息记录
     */
    private void clearChatHistory() {
        // History is dropped only for a group chat the user has left, which sendExitMessage marks
        // through isRemoved.
        if (chatType == CHAT_TYPE_GROUP) {
            if (isRemoved) {
                // getConversation can return null when no local conversation exists, so the null
                // check is needed before clearing.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
                if (conversation != null)
                    conversation.clearAllMessages();
            }
        }
    }

    /**
     * 获取群成员
     */
    private void loadGroupMembers() {
        // Both onSuccess and onError call initChatHelper, so the helper is built even when the
        // request fails; members then keeps its earlier value, null on first load.
        GroupApi.getGroupDetail(groupId, new ResultListener<GroupDetail>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(GroupDetail bean) {
                GroupDetail.DataBean data = bean.getData();
                List<GroupDetail.DataBean.ChatGroupUserListBean> chatGroupUserList = data.getChatGroupUserList();
                members = new ArrayList<>();
                for (GroupDetail.DataBean.ChatGroupUserListBean user : chatGroupUserList) {
                    com.easemob.chatlib.bean.a chatContact = new com.easemob.chatlib.bean.a();
                    chatContact.c(user.getUserName());
                    chatContact.b(user.getUserImg());
                    // Accounts are lowercased here and in onStart, so both kinds of chat hand the
                    // helper lowercase ids.
                    chatContact.a(user.getUserHuanXinAccount().toLowerCase());
                    members.add(chatContact);
                }

                // The helper is built only after members is complete, because the list is passed
                // to its constructor.
                initChatHelper();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                initChatHelper();
            }
        });
    }

    /**
     * Second request for the same group; it only stores the payload, and a failed call leaves
     * groupDetail null.
     */
    private void loadGroupDetail() {
        GroupApi.getGroupDetail(groupId, new ResultListener<GroupDetail>() {
            @Override
            public void onSuccess(GroupDetail bean) {
                groupDetail = bean.getData();
            }
        });
    }

    private void initChatHelper() {
        // Each call builds a new ChatHelper from the current chatId, senderDisplayName and
        // members, so it must run after those are set.
        ChatUtils.init();
        chatLayout.a(quoteCodeMap);
        chatHelper = new ChatHelper(this, chatLayout, chatId, senderDisplayName,
                members, R.color.blue2, R.color.blue2, R.color.blue2, R.color.blue2);
        chatHelper.setMessageCallback(this);
        chatHelper.setTouchPoint(touchPoint);
        // Any chatType other than CHAT_TYPE_SINGLE is treated as a group conversation.
        if (chatType == CHAT_TYPE_SINGLE) {
            chatHelper.setConversationType(EMConversation.EMConversationType.Chat);
        } else {
            chatHelper.setConversationType(EMConversation.EMConversationType.GroupChat);
        }
    }

    /**
     * 显示用户被移除弹窗
     */
    private void showUserRemovedDialog() {
        DeletedMemberDialog deletedMemberDialog = new DeletedMemberDialog(this, chatName, false);
        deletedMemberDialog.setClickListener(new ClickListener() {
            @Override
            public void onClickView(View view, Object o) {
                // Only the tv_define click closes the screen; clicks on other views are ignored
                // here.
                switch (view.getId()) {
                    case R.id.tv_define:
                        finish();
                        break;
                }
            }
        });
        deletedMemberDialog.show();
    }

    private void sendImageMessage(String imageFilePath) {
        // Sends with the current sender fields from onResume and the chat name and image, which a
        // 1001 result may have changed.
        chatHelper.sendImageMessage(imageFilePath, senderUsername, senderImage,
                imUserName, groupId, chatName, chatImage, chatId);
    }

    private void sendVideoMessage(String videoFilePath) {
        chatHelper.sendVideoMessage(videoFilePath, senderUsername, senderImage,
                imUserName, groupId, chatName, chatImage, chatId);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press position is recorded, and the event always goes on to super, so normal
        // touch handling is unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.x = (int) ev.getRawX();
            touchPoint.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onNotify(String quoteAlias) {
        // An alias that is not in quoteCodeMap does nothing; a known one opens the chart for its
        // product code.
        String code = quoteCodeMap.get(quoteAlias);

        if (code == null) {
            return;
        }

        ChartActivity.Companion.start(this, code);
    }

    public void initView() {
        Intent intent = getIntent();

        groupId = intent.getStringExtra("groupId");
        chatId = intent.getStringExtra("chatId");
        chatName = intent.getStringExtra("chatName");
        chatImage = intent.getStringExtra("chatImage");
        // A missing chatType extra defaults to a one-to-one chat.
        chatType = intent.getIntExtra("chatType", CHAT_TYPE_SINGLE);
        classActivity = intent.getStringExtra(EXTRA_CLASS_ACTIVITY);
        classActivityJson = intent.getStringExtra(EXTRA_CLASS_ACTIVITY_JSON);

        titleView = findViewById(R.id.top_bar_title);
        ImageView backIV = findViewById(R.id.top_bar_back);
        ImageView moreIV = findViewById(R.id.top_bar_more);
        if (chatType == CHAT_TYPE_SINGLE) {
            moreIV.setVisibility(View.INVISIBLE);
        } else {
            moreIV.setVisibility(View.VISIBLE);
        }
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatActivity.this.finish();
            }
        });
        moreIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more button needs a login and a non-empty groupId; without a login it shows
                // the prompt and stops.
                if (App.getInstance().getLoginParam() == null) {
                    LoginPromptDialog loginPromptDialog = new LoginPromptDialog(ChatActivity.this);
                    loginPromptDialog.show();
                    return;
                }
                if (TextUtils.isEmpty(groupId)) {
                    return;
                }
                GroupDetailActivity.start(ChatActivity.this,
                        groupId,
                        chatId,
                        chatType,
                        classActivity,
                        classActivityJson);
            }
        });
        chatLayout = findViewById(R.id.emchat_layout);
        titleView.setText(chatName);

        // This overrides the earlier INVISIBLE with GONE for one-to-one chats, so the button takes
        // no space; a group chat also starts the members request here.
        if (chatType == CHAT_TYPE_GROUP) {
            moreIV.setVisibility(View.VISIBLE);
            loadGroupMembers();
        } else {
            moreIV.setVisibility(View.GONE);
        }

        // Clearing first keeps entries from an earlier initView from surviving when the product
        // list changes.
        quoteCodeMap.clear();

        for (Product product : ProductRepository.getProducts()) {
            quoteCodeMap.put(product.getQuoteName(), product.getCode());
        }

        // Runs for both chat types, whatever groupId holds.
        loadGroupDetail();
    }

    @Override
    public void onMessage(String url) {
        ImagePreview.show(this, url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, or with no data, are ignored; the rest are dispatched by
        // request code: 10001 adds a mention, 300 and 302 send an image, 301 sends a video, and
        // 1001 applies group changes.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            if (requestCode == 10001) {
                GroupMember userInfo = (GroupMember) data.getSerializableExtra("call_chat_user_info");
                atUserList = chatHelper.addAtUser(userInfo.getMemberName(), userInfo.getHuanXinUserId());
            } else if (requestCode == 300) {
                String pathFromResult = PictureHelper.getPathFromResult(data);
                sendImageMessage(pathFromResult);
            } else if (requestCode == 301) {
                String pathFromResult = PictureHelper.getPathFromResult(data);
                sendVideoMessage(pathFromResult);
            } else if (requestCode == 302) {
                String pathFromResult = PictureHelper.getPathFromResult(data);
                sendImageMessage(pathFromResult);
            } else if (requestCode == 1001) {
                // A 1001 result may clear the shown messages and replace the title, chatName and
                // chatImage; empty values leave the old ones, and later sends use the new ones.
                boolean isDeleteMsg = data.getBooleanExtra("isDeleteMsg", false);
                String groupName = data.getStringExtra("groupName");
                String groupImg = data.getStringExtra("groupImg");
                if (isDeleteMsg) {
                    chatHelper.clearMessages();
                }
                if (!TextUtils.isEmpty(groupName)) {
                    titleView.setText(groupName);
                    chatName = groupName;
                }
                if (!TextUtils.isEmpty(groupImg)) {
                    chatImage = groupImg;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initView();
    }

    @Override
    protected void onDestroy() {
        // History is cleared before super.onDestroy, and the helper, if it was built, is shut down
        // after it.
        clearChatHistory();
        super.onDestroy();
        if (chatHelper != null) {
            chatHelper.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A group chat has no helper until the members request returns, so pause and resume must
        // check for null.
        if (chatHelper == null) {
            return;
        }
        chatHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sender fields are refreshed on every resume, so a login made elsewhere is picked up;
        // with no login the previous values, null at first, stay.
        LoginParam loginInfo = App.getInstance().getLoginParam();
        if (loginInfo != null) {
            senderUsername = loginInfo.getNickName();
            senderImage = loginInfo.getUserImg();
            imUserName = loginInfo.getIMUserName();
            senderDisplayName = senderUsername;
            Log.e("chat", "senderUsername = " + senderUsername + "; senderImage = " + senderImage);
        }
        if (chatHelper == null) {
            return;
        }
        chatHelper.onResume();
    }

    @Override
    protected void onShowCmdMessageReceived(List<EMMessage> messages) {
        super.onShowCmdMessageReceived(messages);
        // For a group chat chatHelper exists only after the members request has finished.
        if (chatHelper == null) {
            return;
        }
        chatHelper.onCmdMessagesReceived(messages);
    }

    @Override
    protected void onShowMemberExited(String groupID, String exitImuserName) {
        super.onShowMemberExited(groupID, exitImuserName);
        // Member names come from groupDetail, so an exit event is ignored until that request has
        // returned.
        if (groupDetail == null) {
            return;
        }

        LoginParam loginInfo = App.getInstance().getLoginParam();

        if (loginInfo == null) {
            return;
        }

        String imuserName = loginInfo.getIMUserName();
        Log.e("Chat", "群移除：chatId = " + chatId);
        // Events for other groups are ignored, and chatId must be set or this call throws.
        if (!chatId.equals(groupID))
            return;
        if (imuserName == null)
            return;

        // If the exited account is the user's own, the exit marks this user as removed; otherwise
        // the name is looked up by exact account match. For example, exit id "u1" finds only a
        // member whose account is "u1", and no match leaves memberName as "".
        if (imuserName.equals(exitImuserName)) {
            sendExitMessage(true, "");
        } else {
            String memberName = "";
            List<GroupDetail.DataBean.ChatGroupUserListBean> chatGroupUserList = groupDetail.getChatGroupUserList();
            for (GroupDetail.DataBean.ChatGroupUserListBean chatGroupUserListBean : chatGroupUserList) {
                if (chatGroupUserListBean.getUserHuanXinAccount().equals(exitImuserName)) {
                    memberName = chatGroupUserListBean.getUserName();
                    Log.e("Chat", "群移除：memberName = " + memberName);
                    break;
                }
            }
            sendExitMessage(false, memberName);
        }
    }

    @Override
    protected void onShowMessageReceived(List<EMMessage> messages) {
        super.onShowMessageReceived(messages);
        // Once the user has left the group, incoming messages are no longer shown.
        if (chatType == CHAT_TYPE_GROUP && isRemoved) {
            return;
        }
        if (chatHelper == null) {
            return;
        }
        chatHelper.onMessagesReceived(messages);
    }

    @Override
    protected void onShowUserRemoved() {
        super.onShowUserRemoved();
        showUserRemovedDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A one-to-one chat builds the helper here, on each start, from a single contact for the
        // logged-in user, or one with empty strings when not logged in.
        if (chatType == CHAT_TYPE_SINGLE) {
            com.easemob.chatlib.bean.a chatContact = new com.easemob.chatlib.bean.a();
            if (App.getInstance().isLoggedIn()) {
                LoginParam loginParam = App.getInstance().getLoginParam();
                chatContact.c(loginParam.getNickName());
                chatContact.b(loginParam.getUserImg());
                chatContact.a(loginParam.getIMUserName().toLowerCase());
            } else {
                chatContact.c("");
                chatContact.b("");
                chatContact.a("");
            }
            if (members == null) {
                members = new ArrayList<>();
            }
            members.add(chatContact);
            initChatHelper();
        }

        // Refills the quote map if it is still empty, for example when no products were available
        // during initView.
        if (quoteCodeMap.isEmpty()) {
            for (Product product : ProductRepository.getProducts()) {
                quoteCodeMap.put(product.getQuoteName(), product.getCode());
            }
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onQuery(String message) {
        // For each alias key found in the text, the key maps to a quote name, then to a product
        // code, then to a cached price tick; a missing code or tick skips that key. For quote Q,
        // mid 1.2345, diff 0.0012 and change 0.1 the key becomes "\nQ(1.2345,0.0012,+0.10%)\n".
        if (ChatUtils.isQuoteMessage(message)) {
            List<String> codeList = new ArrayList<>();
            List<String> nameList = new ArrayList<>();
            String messageToShow = message;
            Map<String, OpenPrice> openPrices = ProductRepository.getOpenPrices();

            for (String key : ChatUtils.quoteAliasMap.keySet()) {
                if (message.contains(key)) {
                    String quote = ChatUtils.quoteAliasMap.get(key);
                    String code = quoteCodeMap.get(quote);

                    Logger2.info("[send]send code " + code);

                    if (code == null) {
                        Logger2.error("[send]code = null");
                        continue;
                    }

                    RecievePriceTick tick = (RecievePriceTick) DataCache.SessionHolder.getTicks().get(code);

                    if (tick == null)
                        continue;

                    OpenPrice openPrice = openPrices.get(code);
                    String symbol = "";

                    // Only a positive change gets "+"; a negative one prints its own minus sign,
                    // and zero prints no sign.
                    if (tick.getChangePrice(openPrice) > 0) {
                        symbol = "+";
                    }

                    String priceInfo = String.format("\n%s(%s,%s,%s%.2f%%)\n", quote, tick.getMidPrice(),
                            tick.getChangePriceDiff(openPrice), symbol, tick.getChangePrice(openPrice));
                    // codeList receives the formatted price text rather than the code, and
                    // nameList the quote name, in matching order.
                    codeList.add(priceInfo);
                    nameList.add(quote);
                    messageToShow = messageToShow.replace(key, priceInfo);
                }
            }

            // The OnActionListener clears atUserList after the send, so the mentions are not
            // attached to the next message.
            chatHelper.sendQuoteTextMessage(codeList, nameList, messageToShow, senderUsername, senderImage,
                    imUserName, atUserList, groupId, chatName, chatImage, chatId, new OnActionListener() {
                        @Override
                        public void onAction() {
                            if (atUserList != null) {
                                atUserList = null;
                            }
                        }
                    });
        } else {
            // Plain text path: the first argument is null, with the same mention clearing as the
            // quote path.
            chatHelper.sendTextMessage(null, message, senderUsername, senderImage,
                    imUserName, atUserList, groupId, chatName, chatImage, chatId, new OnActionListener() {
                        @Override
                        public void onAction() {
                            if (atUserList != null) {
                                atUserList = null;
                            }
                        }
                    });
        }
    }

    @Override
    public void onResult(String path, String filename, String mime) {
        TXVideoPlayerActivity.start(this, path, filename, mime);
    }

    @Override
    public boolean isActive() {
        // Reports the login state, so the helper can check whether the user is logged in.
        return App.getInstance().isLoggedIn();
    }

    @Override
    public void onStart2() {
        LoginPromptDialog dialog = new LoginPromptDialog(ChatActivity.this);
        dialog.show();
    }

    @Override
    public void onFinish() {
        // Choosing members needs a group; with no groupId nothing opens.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        ChoiceMemberActivity.startForResult(this, groupId);
    }

    @Override
    public void onProgress(float progress, String filePath) {
        chatHelper.updateProgress(progress, filePath, senderUsername, senderImage, imUserName,
                groupId, chatName, chatImage, chatId);
    }

    @Override
    public void onError(String path, String url) {
        TraderActivity.Companion.start(this, path, url);
    }

    /**
     * The extra keys written here must match the ones initView reads.
     */
    public static void startChatActivity(Activity activity, String groupId, String chatId, String chatName, String chatImage, int chatType,
                                         String classActivity, String classActivityJson) {
        Log.e("chat", "groupId = " + groupId + ";chatId = " + chatId + ";chatName = " + chatName +
                ";chatImage = " + chatImage + ";chatType = " + chatType);

        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatName", chatName);
        intent.putExtra("chatImage", chatImage);
        intent.putExtra("chatType", chatType);
        intent.putExtra(EXTRA_CLASS_ACTIVITY, classActivity);
        intent.putExtra(EXTRA_CLASS_ACTIVITY_JSON, classActivityJson);
        activity.startActivity(intent);
    }

    @Override
    public void onMessageReceived2(String message, String atUserList, String nick) {
        // Same expansion as onQuery, but the text is bid, ask and the change to two decimals, with
        // no sign or percent mark. For Q with bid 1.1, ask 1.2 and change 0.1 it gives
        // "\nQ(1.1,1.2,0.10)\n". The String parameter atUserList hides the field, which is neither
        // used nor cleared here.
        if (ChatUtils.isQuoteMessage(message)) {
            List<String> codeList = new ArrayList<>();
            List<String> nameList = new ArrayList<>();
            String messageToShow = message;
            Map<String, OpenPrice> openPrices = ProductRepository.getOpenPrices();

            for (String key : ChatUtils.quoteAliasMap.keySet()) {
                if (message.contains(key)) {
                    String quote = ChatUtils.quoteAliasMap.get(key);
                    String code = quoteCodeMap.get(quote);
                    RecievePriceTick tick = (RecievePriceTick) DataCache.SessionHolder.getTicks().get(code);

                    if (tick == null)
                        continue;
                    OpenPrice openPrice = openPrices.get(code);
                    String priceInfo = String.format("\n%s(%s,%s,%.2f)\n", quote, String.valueOf(tick.getBid()),
                            String.valueOf(tick.getAsk()), tick.getChangePrice(openPrice));
                    codeList.add(priceInfo);
                    nameList.add(quote);
                    messageToShow = messageToShow.replace(key, priceInfo);
                }
            }

            chatHelper.sendQuoteTextMessageWithAt(codeList, nameList, messageToShow, senderUsername, senderImage, imUserName, atUserList,
                    nick, groupId, chatName, chatImage, chatId);
        } else {
            chatHelper.sendTextMessageWithAt(null, message, senderUsername, senderImage, imUserName,
                    atUserList, nick, groupId, chatName, chatImage, chatId);
        }
    }

    @Override
    public void onAttachmentEvent(String messageId, String conversationId, String callSign, String heardLink, String tag, int eventId) {
        ProfessionalReviewsActivity.startProfessionalReviewsActivity(this,
                messageId,
                conversationId,
                callSign,
                heardLink,
                tag,
                eventId);
    }

    @Override
    public void onMessageStatus(EMMessage message, int status) {
        // Only the group owner, whose aid equals the owner id in groupDetail, passes the message's
        // "unick" value, or "" when it is missing, to handleMemberAction.
        String aid = App.getInstance().getLoginParam().getAid();
        if (groupDetail != null && aid.equals(groupDetail.getOwnerId())) {
            String callChatUserName = message.getStringAttribute("unick", "");
            chatHelper.handleMemberAction(groupId, callChatUserName);
        }
    }

    /**
     * 退群发的消息
     */
    private void sendExitMessage(boolean isRemoved, String memberName) {
        // isRemoved is set first, so later incoming messages and onDestroy see the exit.
        this.isRemoved = isRemoved;
        // Your own exit uses one fixed string; another member's exit puts memberName into a format
        // string.
        String txt = isRemoved ? getString(R.string.str_remove_group_self) :
                String.format(getString(R.string.str_remove_group_member), memberName);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setTo(chatId);
        EMTextMessageBody msgBody = new EMTextMessageBody(txt);
        message.setAttribute("is_exit_chat_group", true);
        message.setAttribute("name", senderUsername);
        message.setAttribute("img", senderImage);
        message.setAttribute("unick", imUserName);
        message.setAttribute("other_name", chatName);
        message.setAttribute("other_img", chatImage);
        //添加消息体
        message.addBody(msgBody);
        // The message is marked SUCCESS, saved through chatManager and inserted into the view;
        // nothing here passes it to a send call.
        message.setStatus(EMMessage.Status.SUCCESS);
        EMClient.getInstance().chatManager().saveMessage(message);
        chatHelper.insertMessage(message);
    }
}
