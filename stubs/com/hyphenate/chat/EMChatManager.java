// Stand-in for the IM SDK (Easemob/Hyphenate): the conversations of this client, kept in memory.
// A sent message goes into its conversation and to the IM service's stand-in (standin.im.ImServer),
// and is reported sent, or failed when the service refuses it (on the main thread, after the send
// call returns); messages from others come from that service into their conversations, unread, and
// to the listeners.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import standin.im.ImServer;

import java.util.Collections;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /**
     * Conversations live only in memory and vanish with the process; the SDK keeps them in its
     * local database.
     */
    private final Map<String, EMConversation> conversations = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Send results and arriving messages are posted to the main thread here, while the SDK calls
     * its callbacks and listeners on its own threads.
     */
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
        final boolean sent = message.getFrom() != null && ImServer.INSTANCE.send(message.getFrom(), message.getTo(),
                message.getChatType() == EMMessage.ChatType.GroupChat, message.getChatType() == EMMessage.ChatType.ChatRoom, message);
        main.post(() -> {
            message.setStatus(sent ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
            if (message.callback == null) return;
            if (sent) message.callback.onSuccess();
            else message.callback.onError(603, "not allowed to send to " + message.getTo());
        });
    }

    /** A message the IM service hands over: stored as received and told to the listeners. */
    void deliver(EMMessage sent) {
        final EMMessage message = sent.received();
        main.post(() -> {
            List<EMMessage> list = Arrays.asList(message);
            if (message.getType() == EMMessage.Type.CMD) {
                for (EMMessageListener l : listeners) l.onCmdMessageReceived(list);
                return;
            }
            saveMessage(message);
            for (EMMessageListener l : listeners) l.onMessageReceived(list);
        });
    }

    /** Another user signed in: the conversations were the last one's. */
    void clear() {
        conversations.clear();
    }
}
