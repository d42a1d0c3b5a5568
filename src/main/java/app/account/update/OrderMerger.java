/*
 * Reduces MessageObj pairs by calling MessageCombiner.mergeOrders(a, b) and keeping b, the later
 * message, as the result.
 */
package app.account.update;

import app.message.MessageObj;

import java.util.function.BinaryOperator;

public final class OrderMerger implements BinaryOperator<MessageObj> {
    public static final OrderMerger INSTANCE = new OrderMerger();

    private OrderMerger() {}

    @Override
    public final MessageObj apply(MessageObj a, MessageObj b) {
        MessageCombiner.mergeOrders(a, b);
        return b;
    }
}
