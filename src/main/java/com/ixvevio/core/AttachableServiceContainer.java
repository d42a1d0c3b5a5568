/*
 * A service container that answers lookups from its own services and, while attached, falls back
 * to a parent container for anything it lacks.
 */
package com.ixvevio.core;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.utility.Guard;

public final class AttachableServiceContainer
        extends ServiceContainer
        implements IAttachable {

    /**
     * Parent used for fallback lookups; null whenever attached is false.
     */
    private IServiceContainer container;
    private boolean attached;

    @Override
    public void attachTo(IServiceContainer serviceContainer) {
        // A null parent is rejected, so attached being true implies container is set.
        Guard.notNull(serviceContainer, "IServiceContainer should be not null");
        container = serviceContainer;
        attached = true;
    }

    @Override
    public void detach() {
        // Both fields are cleared together, so later lookups only see local services.
        container = null;
        attached = false;
    }

    @Override
    public <T> T getService(Class<T> serviceClass) {
        // Local services win; the parent is asked only when the local lookup returns null and the
        // container is attached.
        T t = super.getService(serviceClass);
        if (t == null && attached)
            t = container.getService(serviceClass);
        return t;
    }

    @Override
    public <T> boolean hasService(Class<T> serviceClass) {
        boolean b = super.hasService(serviceClass);
        // Same local-first order as getService: the parent is asked only on a local miss.
        if (!b && attached) {
            b = container.hasService(serviceClass);
        }
        return b;
    }

    @Override
    public boolean isAttached() {
        return attached;
    }
}
