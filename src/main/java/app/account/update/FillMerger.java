/*
 * Reduces MessageObj pairs by calling MessageCombiner.mergeFills(a, b) and keeping b, the later
 * message, as the result.
 */
package app.account.update;

import app.message.MessageObj;

import java.util.function.BinaryOperator;

public final class FillMerger implements BinaryOperator<MessageObj> {
    public static final FillMerger INSTANCE = new FillMerger();

    private FillMerger() {}

    @Override
    public final MessageObj apply(MessageObj a, MessageObj b) {
        MessageCombiner.mergeFills(a, b);
        return b;
    }
}
