/*
 * Reduces MessageObj pairs by calling MessageCombiner.mergeStatuses(a, b) and keeping b, the later
 * message, as the result.
 */
package app.account.update;

import app.message.MessageObj;

import java.util.function.BinaryOperator;

public final class StatusMerger implements BinaryOperator<MessageObj> {
    public static final StatusMerger INSTANCE = new StatusMerger();

    private StatusMerger() {}

    @Override
    public final MessageObj apply(MessageObj a, MessageObj b) {
        MessageCombiner.mergeStatuses(a, b);
        return b;
    }
}
