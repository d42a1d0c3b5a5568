// Stand-in for the IM SDK (Easemob/Hyphenate): the client, holding the chat and group managers. It
// signs in to the IM service's stand-in (standin.im.ImServer), which hands it the signed-in user's
// messages; the conversations kept are the signed-in user's.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import standin.im.ImServer;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** The signed-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public synchronized void login(String user, String password, EMCallBack callback) {
        if (user == null || user.isEmpty()) {
            callback.onError(202, "no user name");
            return;
        }
        if (currentUser != null) ImServer.INSTANCE.disconnect(currentUser);
        if (!user.equals(currentUser)) chatManager.clear();
        currentUser = user;
        ImServer.INSTANCE.connect(user, message -> {
            chatManager.deliver((EMMessage) message);
            return kotlin.Unit.INSTANCE;
        });
        callback.onSuccess();
    }

    public synchronized void logout(boolean unbindToken, EMCallBack callback) {
        if (currentUser != null) ImServer.INSTANCE.disconnect(currentUser);
        currentUser = null;
        if (callback != null) callback.onSuccess();
    }
}
