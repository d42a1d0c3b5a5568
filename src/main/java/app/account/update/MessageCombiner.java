/*
 * Four entry points named by message kind, all forwarding to the same MessageHandler.merge, so
 * statuses, orders, replies and fills all merge by one rule.
 */
package app.account.update;

import app.message.MessageObj;

/**
 * Merges an earlier message of a run into a later one: the later message keeps its own fields and
 * gains the fields only the earlier one has.
 */
final class MessageCombiner {

    private MessageCombiner() {
    }

    /**
     * The kind in the method name changes nothing: earlier is always the source and later the
     * message that is changed.
     */
    static void mergeStatuses(MessageObj earlier, MessageObj later) {
        MessageHandler.merge(earlier, later);
    }

    static void mergeOrders(MessageObj earlier, MessageObj later) {
        MessageHandler.merge(earlier, later);
    }

    static void mergeReplies(MessageObj earlier, MessageObj later) {
        MessageHandler.merge(earlier, later);
    }

    static void mergeFills(MessageObj earlier, MessageObj later) {
        MessageHandler.merge(earlier, later);
    }
}
