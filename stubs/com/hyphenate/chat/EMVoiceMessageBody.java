// Stand-in for the IM SDK (Easemob/Hyphenate): a voice message's content and its length in seconds.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File voice, int length) {
        super(voice.getAbsolutePath());
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
