// Stand-in for the IM SDK (Easemob/Hyphenate): the send/join callback.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
