// Stand-in for the IM SDK (Easemob/Hyphenate): a picture message's content.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    public EMImageMessageBody(File image) {
        super(image.getAbsolutePath());
    }

    public String getThumbnailUrl() {
        return getRemoteUrl();
    }
}
