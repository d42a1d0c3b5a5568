/*
 * Base for messages that hold their sender through a weak reference, so keeping a message does not
 * keep its sender alive; getSender returns null once the sender has been collected.
 */
package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.utility.Guard;

import java.lang.ref.WeakReference;

public abstract class MessageBase implements IMessage {

    private final WeakReference<Object> sender;

    protected MessageBase(Object sender) {
        Guard.notNull(sender, "sender is null");
        this.sender = new WeakReference<>(sender);
    }

    /**
     * <summary>
     * Gets the sender of the message
     * </summary>
     */
    @Override
    public final Object getSender() {
        return sender.get();
    }

}
