/*
 * Passes both messages to MessageHandler.merge and returns the second one, as a single stateless
 * operator shared through INSTANCE.
 */
package app.account.update;

import app.message.MessageObj;

import java.util.function.BinaryOperator;

public final class ActionMerger implements BinaryOperator<MessageObj> {

    public static final ActionMerger INSTANCE = new ActionMerger();

    private ActionMerger() {}

    @Override
    public final MessageObj apply(MessageObj msg1, MessageObj msg2) {
        MessageHandler.merge(msg1, msg2);
        return msg2;
    }
}
