/*
 * Forwards unchanged to MessageHandler.merge, so it follows that merge's rule and argument order.
 */
package app.account.update;

import app.message.MessageObj;

/**
 * Merges an earlier message of a run into a later one (see MessageHandler).
 */
final class MessageAggregator {

    private MessageAggregator() {
    }

    static void mergeMessages(MessageObj earlier, MessageObj later) {
        MessageHandler.merge(earlier, later);
    }
}
