/*
 * Holds the single merge that MessageAggregator and MessageCombiner forward to.
 */
package app.account.update;

import app.message.MessageObj;

import java.util.Map;

/**
 * Merges an earlier message of a run into a later one: the later message keeps its own fields and
 * gains the fields only the earlier one has.
 */
final class MessageHandler {

    private MessageHandler() {
    }

    static void merge(MessageObj earlier, MessageObj later) {
        // putIfAbsent leaves later's own keys alone, so earlier {a=1, b=2} merged into later {a=9}
        // gives later {a=9, b=2}.
        for (Map.Entry<String, String> e : earlier.copyValues().entrySet()) {
            later.putIfAbsent(e.getKey(), e.getValue());
        }
    }

    static void mergeMessages(MessageObj earlier, MessageObj later) {
        merge(earlier, later);
    }
}
