/*
 * Stateless reducer that folds MessageObj values by merging each pair through
 * MessageHandler.mergeMessages.
 */
package app.account.update;

import app.message.MessageObj;

import java.util.function.BinaryOperator;

public final class MessageReducer implements BinaryOperator<MessageObj> {
  public static final MessageReducer INSTANCE = new MessageReducer();
  @Override public final MessageObj apply(MessageObj messageObj1, MessageObj messageObj2) {
    MessageHandler.mergeMessages(messageObj1, messageObj2);
    // Returns the second argument, so a reduction's result is the latest object.
    return messageObj2;
  }

  private MessageReducer() {}
}
