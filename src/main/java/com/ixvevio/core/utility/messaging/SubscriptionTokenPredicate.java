/*
 * Selects the subscription whose token is the very same object as the given token, compared by
 * reference rather than equals, to find the entries to unsubscribe.
 */
package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.common.Predicate;

class SubscriptionTokenPredicate implements Predicate {

    final MessageSubscriptionToken token;

    SubscriptionTokenPredicate(final EventAggregator eventAggregator, final MessageSubscriptionToken token) {
        this.token = token;
    }

    @Override
    public boolean select(final Object item) {
        final IMessageSubscription subscription = (IMessageSubscription) item;
        return this.token == subscription.getSubscriptionToken();
    }
}
