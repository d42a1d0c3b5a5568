// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals;

import com.ixvevio.core.utility.messaging.MessageBase;

/** Sent when a pie chart surface has been rendered. */
public final class PieChartRenderedMessage extends MessageBase {
    public PieChartRenderedMessage(Object sender) {
        super(sender);
    }
}
