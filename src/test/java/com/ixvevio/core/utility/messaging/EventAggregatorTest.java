/*
 * Checks that a handler which unsubscribes itself during a delivery stops only its own later
 * deliveries, while the other subscriber still gets both messages.
 */
package com.ixvevio.core.utility.messaging;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Messages reach every subscriber of their type.
 */
@RunWith(RobolectricTestRunner.class)
public class EventAggregatorTest {

    private static final class Ping extends MessageBase {
        Ping(Object sender) {
            super(sender);
        }
    }

    @Test
    public void aHandlerThatUnsubscribesItselfLeavesTheOthersServed() {
        final EventAggregator aggregator = new EventAggregator();
        final int[] delivered = new int[2];
        // A one-element array lets the lambda reach its own token, which exists only after
        // subscribe returns.
        final MessageSubscriptionToken[] once = new MessageSubscriptionToken[1];
        once[0] = aggregator.subscribe(Ping.class, m -> {
            delivered[0]++;
            aggregator.unsubscribe(once[0]);
        });
        aggregator.subscribe(Ping.class, m -> delivered[1]++);

        aggregator.publish(new Ping(this));
        aggregator.publish(new Ping(this));

        // The first handler ran once and was then removed; the second ran on both publishes,
        // giving {1, 2}.
        assertArrayEquals(new int[]{1, 2}, delivered);
    }
}
