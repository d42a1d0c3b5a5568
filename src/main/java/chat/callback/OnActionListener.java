/*
 * Takes no arguments and returns nothing; the call itself is the signal.
 */
package chat.callback;

/** Told once a message has been handed to the IM client. */
public interface OnActionListener {
    void onAction();
}
