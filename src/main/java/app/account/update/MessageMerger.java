/*
 * Reducer for MessageObj values: apply hands both values to MessageAggregator.mergeMessages and
 * returns the second, so a reduce yields the last message after each merge.
 */
package app.account.update;

import app.message.MessageObj;

import java.util.function.BinaryOperator;

public final class MessageMerger implements BinaryOperator<MessageObj> {

    public static final MessageMerger INSTANCE = new MessageMerger();

    private MessageMerger() {
        // NOOP
    }

    @Override
    public final MessageObj apply(final MessageObj p1, final MessageObj p2) {
        MessageAggregator.mergeMessages(p1, p2);
        return p2;
    }

}
