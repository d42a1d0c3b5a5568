/*
 * Static helpers that attach or detach an attachable only when its current state calls for it,
 * skipping null attachables. Each checks isAttached first, so an attachable already in the target
 * state is left alone.
 */
package com.ixvevio.core.utility;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;

public final class AttachableHelper {
    public static <T extends IServiceProvider & IAttachable> void tryAttachTo(final T owner, final IAttachable attachable) {
        if (((IAttachable)owner).isAttached() && attachable != null && !attachable.isAttached())
            attachable.attachTo(owner.getServices());
    }

    public static void tryAttachTo(final IServiceContainer owner, final IAttachable attachable) {
        if (attachable != null && !attachable.isAttached())
            attachable.attachTo(owner);
    }

    public static void tryDetach(final IAttachable attachable) {
        if (attachable != null && attachable.isAttached())
            attachable.detach();
    }

    /**
     * The attachable is detached only while the owner is itself attached; a detached owner leaves
     * it untouched.
     */
    public static void tryDetachFrom(final IAttachable owner, final IAttachable attachable) {
        if (owner.isAttached() && attachable != null && attachable.isAttached())
            attachable.detach();
    }
}
