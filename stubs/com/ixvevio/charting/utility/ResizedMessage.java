// Stand-in for the charting library's missing core.
package com.ixvevio.charting.utility;

import com.ixvevio.core.utility.messaging.MessageBase;

/** Sent when a chart surface changes its size. */
public final class ResizedMessage extends MessageBase {
    public final int width;
    public final int height;
    public final int oldWidth;
    public final int oldHeight;

    public ResizedMessage(Object sender, int width, int height, int oldWidth, int oldHeight) {
        super(sender);
        this.width = width;
        this.height = height;
        this.oldWidth = oldWidth;
        this.oldHeight = oldHeight;
    }
}
