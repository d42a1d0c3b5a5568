// Stand-in for the IM SDK (Easemob/Hyphenate): a video message's content and its preview picture.
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String localThumb;

    public EMVideoMessageBody(String videoPath, String thumbPath, int length, long size) {
        super(videoPath);
        this.localThumb = thumbPath;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    /**
     * In this stub this returns the local thumbnail path, unlike the Hyphenate SDK, which returns
     * the thumbnail's remote URL.
     */
    public String getThumbnailUrl() {
        return localThumb;
    }
}
