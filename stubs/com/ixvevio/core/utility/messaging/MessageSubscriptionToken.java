// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility.messaging;

public final class MessageSubscriptionToken {
    private final IEventAggregator eventAggregator;
    private final Class<?> messageType;

    public MessageSubscriptionToken(IEventAggregator eventAggregator, Class<?> messageType) {
        this.eventAggregator = eventAggregator;
        this.messageType = messageType;
    }

    public Class<?> getMessageType() {
        return messageType;
    }
}
