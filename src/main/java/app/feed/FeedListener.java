/*
 * Callbacks a feed handler fires on login, data boundaries and each message.
 */
package app.feed;

public interface FeedListener {
	void onDataEnd(String message);
	void onDataStart(String message);
	void onMessage(String message);
	void onLogin();
}
