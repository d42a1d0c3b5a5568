// Stand-in for the IM SDK (Easemob/Hyphenate): the groups this client has joined, in memory.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EMGroupManager {
    private final Set<String> joined = Collections.synchronizedSet(new HashSet<>());
    private final Handler main = new Handler(Looper.getMainLooper());

    public void asyncJoinGroup(final String groupId, final EMCallBack callback) {
        final boolean added = groupId != null && joined.add(groupId);
        main.post(() -> {
            if (added) callback.onSuccess();
            else callback.onError(EMError.GROUP_ALREADY_JOINED, "already joined " + groupId);
        });
    }
}
