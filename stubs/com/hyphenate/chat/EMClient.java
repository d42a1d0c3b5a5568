// Stand-in for the IM SDK (Easemob/Hyphenate): the client, holding the chat and group managers. It
// signs in to the IM service's stand-in (standin.im.ImServer), which hands it the signed-in user's
// messages; the conversations kept are the signed-in user's. Signed in elsewhere, the session ends and
// the connection listeners hear USER_LOGIN_ANOTHER_DEVICE.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.im.ImServer;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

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

    /**
     * The password is never checked and the callback runs before login returns; the SDK verifies
     * it with its server and answers asynchronously.
     */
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
        }, () -> {
            kicked(user);
            return kotlin.Unit.INSTANCE;
        });
        callback.onSuccess();
    }

    private synchronized void kicked(String user) {
        if (!user.equals(currentUser)) return;
        currentUser = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EMConnectionListener l : connectionListeners) l.onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        });
    }

    /**
     * unbindToken is ignored here; in the SDK it unbinds the device's push token.
     */
    public synchronized void logout(boolean unbindToken, EMCallBack callback) {
        if (currentUser != null) ImServer.INSTANCE.disconnect(currentUser);
        currentUser = null;
        if (callback != null) callback.onSuccess();
    }
}
