/*
 * Extends a framework view with adding and removing child Android views, and with ICleanable's
 * members.
 */
package com.ixvevio.core.framework;

import android.view.View;
import android.view.ViewGroup;

public interface IViewContainer extends IView, ICleanable {
    void safeAdd(final View view, final ViewGroup.LayoutParams layoutParams);

    void safeAdd(final View view);

    void safeRemove(final View view);
}
