// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.core.utility.messaging.MessageBase;

/** Sent when a chart surface has been rendered. */
public final class RenderedMessage extends MessageBase {
    public RenderedMessage(Object sender) {
        super(sender);
    }
}
