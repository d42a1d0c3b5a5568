// Stand-in for the chat UI library's controller (im.chat.*, served by no registry): it binds a
// conversation of the IM client to an EMChatLayout. It shows the conversation's latest messages and
// older ones when the list is scrolled to its top, sends text (with quoted prices and mentions),
// emoji, pictures, videos and voice with the sender's and the chat's details as attributes, adds
// arriving messages of this conversation, and hands taps on messages to the screen's callback.
package im.chat.core;

import android.app.Activity;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.easemob.chatlib.adapter.EmChatAdapter;
import com.easemob.chatlib.bean.ChatContact;
import com.easemob.chatlib.view.EMChatLayout;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import chat.audio.AudioPlayer;
import chat.callback.ListCallback;
import chat.callback.MessageCallback;
import chat.callback.OnActionListener;

public class ChatHelper {
    private static final int PAGE = 20;

    private final Activity activity;
    private final EMChatLayout layout;
    private final String chatId;
    private final EmChatAdapter adapter;
    private EMConversation conversation;
    private EMConversation.EMConversationType type = EMConversation.EMConversationType.Chat;
    private MessageCallback callback;
    private Point touchPoint;
    private JSONArray atUsers;
    private boolean allLoaded;
    private boolean shown;

    public ChatHelper(Activity activity, EMChatLayout layout, String chatId, String displayName,
                      List<? extends ChatContact> members, int c1, int c2, int c3, int c4) {
        this.activity = activity;
        this.layout = layout;
        this.chatId = chatId;
        adapter = new EmChatAdapter(activity, new ArrayList<>());
        adapter.setCurrentUsername(displayName);
        adapter.setContacts(members == null ? new ArrayList<>() : new ArrayList<>(members));
        layout.getListView().setAdapter(adapter);
        layout.getSendButton().setOnClickListener(v -> {
            String text = layout.getInputView().getText().toString();
            if (TextUtils.isEmpty(text.trim()) || callback == null) return;
            if (!callback.isActive()) {
                callback.onStart2();
                return;
            }
            layout.getInputView().setText("");
            callback.onQuery(text);
        });
        layout.getInputView().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && type == EMConversation.EMConversationType.GroupChat && callback != null) {
                    callback.onFinish();
                }
            }

            @Override public void afterTextChanged(Editable s) {}
        });
        layout.getRecordView().setAudioFinishRecorderListener((seconds, filePath) -> {
            if (callback != null && !callback.isActive()) {
                callback.onStart2();
                return;
            }
            EMMessage message = EMMessage.createVoiceSendMessage(filePath, Math.max(1, Math.round(seconds)), chatId);
            send(message, null, null, null, null, null, null, null);
        });
        layout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override public void onScroll(AbsListView view, int first, int visible, int total) {
                if (shown && first == 0 && total > 0) loadOlder();
            }
        });
        adapter.setItemListener(new ListCallback() {
            @Override public void onItemClick(View view, int position) {
                EMMessage message = adapter.getItem(position);
                if (callback == null) return;
                if (message.status() == EMMessage.Status.FAIL && message.direct() == EMMessage.Direct.SEND) {
                    resend(message);
                    return;
                }
                switch (message.getType()) {
                    case IMAGE:
                        callback.onMessage(((EMImageMessageBody) message.getBody()).getRemoteUrl());
                        break;
                    case VIDEO:
                        EMFileMessageBody video = (EMFileMessageBody) message.getBody();
                        callback.onResult(video.getRemoteUrl(), video.getFileName(), "video/mp4");
                        break;
                    case VOICE:
                        message.setListened(true);
                        AudioPlayer.play(((EMVoiceMessageBody) message.getBody()).getLocalUrl(), mp -> adapter.notifyDataSetChanged());
                        adapter.notifyDataSetChanged();
                        break;
                    case TXT:
                        String shareId = message.getStringAttribute("message_share_id", "");
                        if (!shareId.isEmpty()) {
                            callback.onAttachmentEvent(shareId, message.conversationId(),
                                    message.getStringAttribute("message_share_title", ""),
                                    message.getStringAttribute("message_share_image", ""),
                                    message.getStringAttribute("message_share_content", ""), 0);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override public void onTagChanged(String traderId, String motto) {
                if (callback != null) callback.onError(traderId, motto);
            }

            @Override public void onTagSelected(String productKey) {
                if (callback != null) callback.onNotify(productKey);
            }
        });
        adapter.setSelectListener((view, position) -> {
            EMMessage message = adapter.getItem(position);
            if (callback != null && message.direct() == EMMessage.Direct.RECEIVE) callback.onMessageStatus(message, 0);
        });
    }

    public void setMessageCallback(MessageCallback callback) {
        this.callback = callback;
    }

    public void setTouchPoint(Point touchPoint) {
        this.touchPoint = touchPoint;
    }

    /** Opens the conversation (created when new) and shows its latest page, all marked read. */
    public void setConversationType(EMConversation.EMConversationType type) {
        this.type = type;
        conversation = EMClient.getInstance().chatManager().getConversation(chatId, type, true);
        List<EMMessage> latest = conversation == null ? new ArrayList<>() : conversation.loadMoreMsgFromDB("", PAGE);
        allLoaded = latest.size() < PAGE;
        adapter.setItems(adapter.refreshSenderInfo(latest));
        if (conversation != null) conversation.markAllMessagesAsRead();
        scrollToEnd();
    }

    private void loadOlder() {
        if (allLoaded || conversation == null || adapter.getCount() == 0) return;
        List<EMMessage> older = conversation.loadMoreMsgFromDB(adapter.getItem(0).getMsgId(), PAGE);
        allLoaded = older.size() < PAGE;
        if (!older.isEmpty()) {
            adapter.addAllFirst(adapter.refreshSenderInfo(older));
            layout.getListView().setSelection(older.size());
        }
    }

    private void scrollToEnd() {
        ListView list = layout.getListView();
        list.post(() -> {
            list.setSelection(adapter.getCount() - 1);
            shown = true;
        });
    }

    private void send(EMMessage message, String sender, String senderImage, String imUserName,
                      String groupId, String chatName, String chatImage, OnActionListener listener) {
        if (sender != null) message.setAttribute("name", sender);
        if (senderImage != null) message.setAttribute("img", senderImage);
        if (imUserName != null) {
            message.setAttribute("unick", imUserName);
            message.setFrom(imUserName);
        }
        if (chatName != null) message.setAttribute("other_name", chatName);
        if (chatImage != null) message.setAttribute("other_img", chatImage);
        if (type == EMConversation.EMConversationType.GroupChat) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            if (groupId != null) message.setAttribute("groupId", groupId);
            if (chatName != null) message.setAttribute("group_name", chatName);
            if (chatImage != null) message.setAttribute("group_imgUrl", chatImage);
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override public void onSuccess() {
                activity.runOnUiThread(adapter::notifyDataSetChanged);
            }

            @Override public void onError(int code, String error) {
                activity.runOnUiThread(adapter::notifyDataSetChanged);
            }

            @Override public void onProgress(int progress, String status) {}
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        adapter.add(message);
        scrollToEnd();
        if (listener != null) listener.onAction();
    }

    private void resend(EMMessage message) {
        adapter.remove(message);
        if (conversation != null) conversation.removeMessage(message.getMsgId());
        send(message, null, null, null, null, null, null, null);
    }

    private void sendText(List<String> codes, List<String> names, String text, String sender, String senderImage,
                          String imUserName, JSONArray atUsers, String groupId, String chatName, String chatImage,
                          String to, OnActionListener listener) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        if (codes != null && names != null && !codes.isEmpty()) {
            message.setAttribute("product_info", new JSONArray(codes));
            message.setAttribute("product_key", new JSONArray(names));
        }
        if (atUsers != null) message.setAttribute("em_at_list", atUsers);
        send(message, sender, senderImage, imUserName, groupId, chatName, chatImage, listener);
    }

    public void sendTextMessage(List<String> codes, String text, String sender, String senderImage, String imUserName,
                                JSONArray atUsers, String groupId, String chatName, String chatImage, String to,
                                OnActionListener listener) {
        sendText(codes, null, text, sender, senderImage, imUserName, atUsers, groupId, chatName, chatImage, to, listener);
    }

    public void sendQuoteTextMessage(List<String> codes, List<String> names, String text, String sender, String senderImage,
                                     String imUserName, JSONArray atUsers, String groupId, String chatName,
                                     String chatImage, String to, OnActionListener listener) {
        sendText(codes, names, text, sender, senderImage, imUserName, atUsers, groupId, chatName, chatImage, to, listener);
    }

    private static JSONArray parse(String atUserList) {
        try {
            return TextUtils.isEmpty(atUserList) ? null : new JSONArray(atUserList);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public void sendTextMessageWithAt(List<String> codes, String text, String sender, String senderImage, String imUserName,
                                      String atUserList, String nick, String groupId, String chatName, String chatImage,
                                      String to) {
        sendText(codes, null, text, sender, senderImage, imUserName, parse(atUserList), groupId, chatName, chatImage, to, null);
    }

    public void sendQuoteTextMessageWithAt(List<String> codes, List<String> names, String text, String sender,
                                           String senderImage, String imUserName, String atUserList, String nick,
                                           String groupId, String chatName, String chatImage, String to) {
        sendText(codes, names, text, sender, senderImage, imUserName, parse(atUserList), groupId, chatName, chatImage, to, null);
    }

    public void sendImageMessage(String path, String sender, String senderImage, String imUserName, String groupId,
                                 String chatName, String chatImage, String to) {
        if (path == null) return;
        send(EMMessage.createImageSendMessage(path, false, to), sender, senderImage, imUserName, groupId, chatName, chatImage, null);
    }

    public void sendVideoMessage(String path, String sender, String senderImage, String imUserName, String groupId,
                                 String chatName, String chatImage, String to) {
        if (path == null) return;
        send(EMMessage.createVideoSendMessage(path, "", 0, to), sender, senderImage, imUserName, groupId, chatName, chatImage, null);
    }

    /** Redraws the list while a file is on its way. */
    public void updateProgress(float progress, String filePath, String sender, String senderImage, String imUserName,
                               String groupId, String chatName, String chatImage, String to) {
        adapter.notifyDataSetChanged();
    }

    /** Adds a member to the mentions of the next message and their name to the text. */
    public JSONArray addAtUser(String name, String huanxinId) {
        if (atUsers == null) atUsers = new JSONArray();
        atUsers.put(huanxinId);
        layout.getInputView().append(name + " ");
        return atUsers;
    }

    /** The owner's long press on a member's message mentions that member. */
    public void handleMemberAction(String groupId, String memberName) {
        if (!TextUtils.isEmpty(memberName)) layout.getInputView().append("@" + memberName + " ");
    }

    public void insertMessage(EMMessage message) {
        adapter.add(message);
        scrollToEnd();
    }

    public void clearMessages() {
        if (conversation != null) conversation.clearAllMessages();
        adapter.clear();
    }

    public void onMessagesReceived(List<EMMessage> messages) {
        List<EMMessage> mine = new ArrayList<>();
        for (EMMessage m : messages) if (chatId != null && chatId.equals(m.conversationId())) mine.add(m);
        if (mine.isEmpty()) return;
        adapter.addAll(adapter.refreshSenderInfo(mine));
        if (conversation != null) conversation.markAllMessagesAsRead();
        scrollToEnd();
    }

    /** Command messages tell of members who left: their details leave the list's contacts. */
    public void onCmdMessagesReceived(List<EMMessage> messages) {
        adapter.removeContactsWithMessages(messages);
        adapter.notifyDataSetChanged();
    }

    public void onResume() {
        if (conversation != null) conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
    }

    public void onPause() {
        AudioPlayer.pause();
    }

    public void onDestroy() {
        AudioPlayer.release();
    }
}
