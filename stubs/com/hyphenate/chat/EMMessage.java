// Stand-in for the IM SDK (Easemob/Hyphenate): one chat message with its attributes (ext) and its
// sending state.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private Direct direct;
    private Status status = Status.CREATE;
    private String msgId = UUID.randomUUID().toString();
    private long msgTime = System.currentTimeMillis();
    private String from;
    private String to;
    private EMMessageBody body;
    private boolean listened;
    private boolean unread;
    private final Map<String, Object> ext = new HashMap<>();
    transient EMCallBack callback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.unread = direct == Direct.RECEIVE;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    /** The recipient's copy of a sent message. */
    EMMessage received() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.chatType = chatType;
        copy.status = Status.SUCCESS;
        copy.msgId = msgId;
        copy.msgTime = msgTime;
        copy.from = from;
        copy.to = to;
        copy.body = body;
        copy.ext.putAll(ext);
        return copy;
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    public static EMMessage createImageSendMessage(String path, boolean sendOriginal, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        // sendOriginal is ignored and the file is sent as it is; in the SDK, false sends a
        // compressed copy.
        message.addBody(new EMImageMessageBody(new File(path)));
        message.setTo(to);
        return message;
    }

    public static EMMessage createVoiceSendMessage(String path, int length, String to) {
        EMMessage message = createSendMessage(Type.VOICE);
        message.addBody(new EMVoiceMessageBody(new File(path), length));
        message.setTo(to);
        return message;
    }

    public static EMMessage createVideoSendMessage(String path, String thumbPath, int length, String to) {
        EMMessage message = createSendMessage(Type.VIDEO);
        message.addBody(new EMVideoMessageBody(path, thumbPath, length, new File(path).length()));
        message.setTo(to);
        return message;
    }

    public Type getType() { return type; }

    public ChatType getChatType() { return chatType; }

    public void setChatType(ChatType chatType) { this.chatType = chatType; }

    public Direct direct() { return direct; }

    public void setDirection(Direct direct) { this.direct = direct; }

    public Status status() { return status; }

    public Status getStatus() { return status; }

    public void setStatus(Status status) { this.status = status; }

    public String getMsgId() { return msgId; }

    public void setMsgId(String msgId) { this.msgId = msgId; }

    public long getMsgTime() { return msgTime; }

    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }

    public String getFrom() { return from; }

    public void setFrom(String from) { this.from = from; }

    public String getTo() { return to; }

    public void setTo(String to) { this.to = to; }

    /** The conversation it belongs to: the other party of a one-to-one chat, else the group. */
    public String conversationId() {
        return direct == Direct.RECEIVE && chatType == ChatType.Chat ? from : to;
    }

    public EMMessageBody getBody() { return body; }

    public void addBody(EMMessageBody body) { this.body = body; }

    public boolean isListened() { return listened; }

    public void setListened(boolean listened) { this.listened = listened; }

    public boolean isUnread() { return unread; }

    public void setUnread(boolean unread) { this.unread = unread; }

    public Map<String, Object> ext() { return ext; }

    public void setAttribute(String key, String value) { ext.put(key, value); }

    public void setAttribute(String key, boolean value) { ext.put(key, value); }

    public void setAttribute(String key, int value) { ext.put(key, value); }

    public void setAttribute(String key, long value) { ext.put(key, value); }

    public void setAttribute(String key, JSONArray value) { ext.put(key, value.toString()); }

    public String getStringAttribute(String key) throws HyphenateException {
        Object value = ext.get(key);
        if (value == null) throw new HyphenateException(205, "attribute " + key + " not found");
        return value.toString();
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = ext.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = ext.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public JSONArray getJSONArrayAttribute(String key) throws HyphenateException {
        try {
            return new JSONArray(getStringAttribute(key));
        } catch (JSONException e) {
            throw new HyphenateException(205, e.getMessage());
        }
    }

    public void setMessageStatusCallback(EMCallBack callback) { this.callback = callback; }
}
