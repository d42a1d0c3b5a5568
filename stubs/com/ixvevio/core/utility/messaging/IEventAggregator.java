// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.common.Action1;

public interface IEventAggregator {
    <TMessage extends IMessage> MessageSubscriptionToken subscribe(Class<TMessage> messageType, Action1<TMessage> messageHandler);

    <TMessage extends IMessage> MessageSubscriptionToken subscribe(Class<TMessage> messageType, Action1<TMessage> messageHandler, boolean keepStrongReference);

    void unsubscribe(MessageSubscriptionToken token);

    <TMessage extends IMessage> void publish(TMessage message);
}
