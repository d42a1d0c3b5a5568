/*
 * Callback interface through which the chat helper reaches its screen. Every method returns
 * nothing except isActive, whose boolean the helper reads back.
 */
package chat.callback;

import com.hyphenate.chat.EMMessage;

/**
 * What the chat helper asks of its screen: send the typed text (onQuery) or the text with a
 * mention (onMessageReceived2), open a quoted product (onNotify), a picture (onMessage), a video
 * (onResult), a trader (onError) or a shared article (onAttachmentEvent); whether someone is logged
 * in (isActive) and the login prompt (onStart2); the member picker for a mention (onFinish); a
 * file's upload progress (onProgress); a long press on a member's message (onMessageStatus).
 */
public interface MessageCallback {
    void onNotify(String quoteAlias);

    void onMessage(String url);

    void onQuery(String message);

    void onResult(String path, String filename, String mime);

    boolean isActive();

    void onStart2();

    void onFinish();

    /**
     * Progress arrives as a float, together with the path of the file it belongs to.
     */
    void onProgress(float progress, String filePath);

    void onError(String path, String url);

    void onMessageReceived2(String message, String atUserList, String nick);

    void onAttachmentEvent(String messageId, String conversationId, String callSign, String heardLink, String tag, int eventId);

    /**
     * Passes the IM library's EMMessage object itself, along with an int status.
     */
    void onMessageStatus(EMMessage message, int status);
}
