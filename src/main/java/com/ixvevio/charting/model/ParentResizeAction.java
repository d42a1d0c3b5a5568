/*
 * Forwards resized messages to the listener list it was built with. Only the list reference is
 * stored, so each message reaches the list's members at the time of delivery.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.utility.ChangeListenerHelpers;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.IChartResizeListener;
import com.ixvevio.core.common.Action1;

import java.util.List;

final class ParentResizeAction implements Action1
{
    private final List<? extends IChartResizeListener> listeners;

    ParentResizeAction(final List<? extends IChartResizeListener> listeners)
    {
        this.listeners = listeners;
    }

    @Override
    public void execute(final Object message)
    {
        ChangeListenerHelpers.onParentSurfaceResized(listeners, (ResizedMessage) message);
    }
}
