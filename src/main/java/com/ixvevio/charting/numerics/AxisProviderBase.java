/*
 * Base for helpers bound to one axis: attachTo fetches the IAxisCore from the service container,
 * checks it against the class given to the constructor, and keeps it in the protected axis field
 * that subclasses read; detach clears it.
 */
package com.ixvevio.charting.numerics;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class AxisProviderBase<T extends IAxisCore> implements IAxisProviderBase {

    private final Class<T> axisClass;
    private boolean attached;

    protected T axis;

    protected AxisProviderBase(final Class<T> axisClass) {
        this.axisClass = axisClass;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        final IAxisCore axis = services.getService(IAxisCore.class);
        // Attaching again to the same axis returns early and leaves the attached flag as it is.
        if (this.axis == axis) {
            return;
        }
        this.axis = Guard.instanceOf(axis, axisClass);
        attached = true;
    }

    @Override
    public void detach() {
        axis = null;
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }
}
