// Stand-in for the IM SDK (Easemob/Hyphenate): the conversations of this client, kept in memory.
// There is no IM server here: a sent message goes into its conversation and is reported sent
// (on the main thread, after the send call returns); messages from others arrive only through
// the listeners.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean create) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && create && id != null) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            return new LinkedHashMap<>(conversations);
        }
    }

    public void deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations.remove(id);
        if (conversation != null && deleteMessages) conversation.clearAllMessages();
    }

    private EMConversation conversationOf(EMMessage message) {
        return getConversation(message.conversationId(), message.getChatType() == EMMessage.ChatType.Chat
                ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat, true);
    }

    /** Stores a message without sending it. */
    public void saveMessage(EMMessage message) {
        EMConversation conversation = conversationOf(message);
        if (conversation != null) conversation.add(message);
    }

    public void sendMessage(final EMMessage message) {
        final EMConversation conversation = conversationOf(message);
        if (conversation == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (message.callback != null) main.post(() -> message.callback.onError(500, "no receiver"));
            return;
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getType() != EMMessage.Type.CMD) conversation.add(message);
        main.post(() -> {
            message.setStatus(EMMessage.Status.SUCCESS);
            if (message.callback != null) message.callback.onSuccess();
        });
    }
}
