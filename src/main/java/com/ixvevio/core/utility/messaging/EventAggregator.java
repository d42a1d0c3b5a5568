/*
 * Keeps handlers per message class and gives each published message to the handlers registered for
 * its exact runtime class. Subscribing wraps a handler in a strong or weak subscription tagged
 * with a new token and stores it in a list under that class. Unsubscribing later finds the entry
 * by that same token instance. All map and list access, including delivery itself, runs under the
 * one lock object.
 */
package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The EventAggregator is an implementation of the MessageBus pattern.
 * This allows for loose-coupling of objects with in an application
 */
public class EventAggregator implements IEventAggregator {


    private final Object lock = new Object();

    /**
     * Keyed by the class passed to subscribe; a list is created on the first subscription for a
     * class and is not removed when it becomes empty.
     */
    private final Map<Class<?>, List<IMessageSubscription>> subscriptionsByType;


    private final class StrongSubscription<TMessage extends IMessage> implements IMessageSubscription {
        private final MessageSubscriptionToken token;
        private final Action1<TMessage> action;
        private final Class<TMessage> messageType;

        public StrongSubscription(MessageSubscriptionToken token, Action1<TMessage> action, Class<TMessage> messageType) {
            Guard.notNull(token, "subscriptionToken");
            Guard.notNull(action, "deliveryAction");
            Guard.notNull(messageType, "messageType");
            this.token = token;
            this.action = action;
            this.messageType = messageType;
        }

        @Override
        public MessageSubscriptionToken getSubscriptionToken() {
            return token;
        }

        @Override
        public void deliver(IMessage message) {
            // Accepts the registered class or any subtype; publish routes only by exact class, so
            // the else branch is reached only when deliver gets a message of an unrelated class.
            if (messageType.isAssignableFrom(message.getClass())) {
                //noinspection unchecked
                action.execute((TMessage) message);
            } else {
                throw new IllegalArgumentException("Message is not the correct type");
            }
        }
    }

    private final class WeakSubscription<TMessage extends IMessage> implements IMessageSubscription {
        private final MessageSubscriptionToken token;
        /**
         * Only a weak reference is kept, so the handler can be garbage collected while still
         * subscribed unless something else holds it.
         */
        private final WeakReference<Action1<TMessage>> actionRef;
        private final Class<TMessage> messageType;

        public WeakSubscription(MessageSubscriptionToken token, Action1<TMessage> action, Class<TMessage> messageType) {
            Guard.notNull(token, "subscriptionToken");
            Guard.notNull(action, "deliveryAction");
            Guard.notNull(messageType, "messageType");
            this.token = token;
            this.actionRef = new WeakReference<>(action);
            this.messageType = messageType;
        }

        @Override
        public MessageSubscriptionToken getSubscriptionToken() {
            return token;
        }

        @Override
        public void deliver(IMessage message) {
            if (messageType.isAssignableFrom(message.getClass())) {

                Action1<TMessage> action = actionRef.get();
                // Once the handler is collected, delivery is silently skipped, and the entry stays
                // in the list until unsubscribe removes it.
                if (action != null) {
                    //noinspection unchecked
                    action.execute((TMessage) message);
                }

            } else {
                throw new IllegalArgumentException("Message is not the correct type");
            }
        }
    }


    /// <summary>
    /// Initializes a new instance of the <see cref="EventAggregator" /> class.
    /// </summary>
    public EventAggregator() {
        this.subscriptionsByType = new HashMap<>();
    }


    @Override
    public <TMessage extends IMessage> MessageSubscriptionToken subscribe(Class<TMessage> messageType, Action1<TMessage> messageHandler) {
        // Defaults to a strong reference, so a handler passed as an anonymous object stays alive
        // while subscribed.
        return addSubscription(messageHandler, messageType, true);
    }

    @Override
    public void unsubscribe(MessageSubscriptionToken messageSubscriptionToken) {
        Guard.notNull(messageSubscriptionToken, "subscriptionToken");

        synchronized (lock) {
            Class<?> messageType = messageSubscriptionToken.getMessageType();
            List<IMessageSubscription> subscriptions = subscriptionsByType.get(messageType);

            if (subscriptions != null) {
                // Matching is by token identity, and each subscription gets its own token, so
                // normally one entry matches; removal runs after the selection so the list is not
                // changed while it is scanned.
                List<IMessageSubscription> subscriptionsToRemove = ListUtil.where(subscriptions, new SubscriptionTokenPredicate(this, messageSubscriptionToken));
                for (IMessageSubscription messageSubscription : subscriptionsToRemove) {
                    subscriptions.remove(messageSubscription);
                }
            }
        }
    }

    private <TMessage extends IMessage> MessageSubscriptionToken addSubscription(Action1<TMessage> messageHandler, Class<TMessage> messageType, boolean keepStrongReference) {
        Guard.notNull(messageHandler, "deliveryAction");
        Guard.notNull(messageType, "messageType");

        synchronized (lock) {

            List<IMessageSubscription> subscriptions = subscriptionsByType.get(messageType);
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
                subscriptionsByType.put(messageType, subscriptions);
            }
            // A fresh token per call means subscribing the same handler twice gives two
            // independent entries, each removable only with its own token.
            final MessageSubscriptionToken subscriptionToken = new MessageSubscriptionToken(this, messageType);
            subscriptions.add(keepStrongReference ?
                    new StrongSubscription<>(subscriptionToken, messageHandler, messageType) :
                    new WeakSubscription<>(subscriptionToken, messageHandler, messageType));
            return subscriptionToken;
        }
    }

    @Override
    public <TMessage extends IMessage> void publish(TMessage message) {
        Guard.notNull(message, "message");
        synchronized (lock) {

            // Routing uses the exact runtime class: a message of subclass B reaches handlers
            // subscribed for B, not those subscribed for its superclass A.
            Class<?> messageType = message.getClass();
            List<IMessageSubscription> subcriptions = subscriptionsByType.get(messageType);

            if (subcriptions != null) {
                // Iterates over a copy, so a handler that subscribes or unsubscribes during
                // delivery (possible on the same thread because the lock is reentrant) does not
                // disturb this loop; an exception from a handler stops delivery to the remaining
                // ones.
                for (IMessageSubscription subscription : new ArrayList<>(subcriptions)) {
                    subscription.deliver(message);
                }
            }
        }
    }

    @Override
    public <TMessage extends IMessage> MessageSubscriptionToken subscribe(Class<TMessage> messageType, Action1<TMessage> messageHandler, boolean keepStrongReference) {
        // Passing false registers a weak subscription; the caller must then keep the handler
        // referenced itself or it may stop receiving messages.
        return addSubscription(messageHandler, messageType, keepStrongReference);
    }
}
