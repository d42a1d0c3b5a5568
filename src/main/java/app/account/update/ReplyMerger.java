/*
 * Reduces MessageObj pairs by calling MessageCombiner.mergeReplies(a, b) and keeping b, the later
 * message, as the result.
 */
package app.account.update;

import app.message.MessageObj;

import java.util.function.BinaryOperator;

public final class ReplyMerger implements BinaryOperator<MessageObj> {
    public static final ReplyMerger INSTANCE = new ReplyMerger();

    private ReplyMerger() {}

    @Override
    public final MessageObj apply(MessageObj a, MessageObj b) {
        MessageCombiner.mergeReplies(a, b);
        return b;
    }
}
