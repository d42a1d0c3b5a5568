// Stand-in for the IM SDK (Easemob/Hyphenate): joining a chat room (a live show's), which makes the
// signed-in user its member on the IM service's stand-in (standin.im.ImServer); the answer comes on the
// main thread.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

import standin.im.ImServer;

public class EMGroupManager {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void asyncJoinGroup(final String groupId, final EMCallBack callback) {
        final String user = EMClient.getInstance().getCurrentUser();
        final boolean added = groupId != null && user != null && ImServer.INSTANCE.join(groupId, user);
        main.post(() -> {
            if (user == null) callback.onError(201, "not signed in");
            else if (added) callback.onSuccess();
            else callback.onError(EMError.GROUP_ALREADY_JOINED, "already joined " + groupId);
        });
    }
}
