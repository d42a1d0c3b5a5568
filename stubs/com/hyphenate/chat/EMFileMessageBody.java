// Stand-in for the IM SDK (Easemob/Hyphenate): content held in a file. There is no file server
// here: a sent file stays where it is, so its remote address is its local one.
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    private String localUrl;
    private String remoteUrl;

    protected EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
        this.remoteUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getFileName() {
        return localUrl == null ? null : new File(localUrl).getName();
    }
}
