// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.charting.modifiers.IPieChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.core.utility.Guard;

/** A part of a modifier's work, attached to the modifier's services and fed its touch updates. */
public abstract class ModifierBehavior<T extends IChartModifierCore> implements IAttachable, IThemeable, ICleanable {
    protected final Class<T> modifierType;
    protected T modifier;
    protected IServiceContainer services;
    protected final PointF lastUpdatePoint = new PointF(Float.NaN, Float.NaN);
    private boolean isEnabled = true;
    private boolean attached;

    protected ModifierBehavior(Class<T> modifierType) {
        this.modifierType = modifierType;
    }

    /** Enables or disables the behavior and attaches it to the modifier's services. */
    public static void attachTo(ModifierBehavior<?> behavior, IChartModifierCore modifier, boolean isEnabled) {
        behavior.setIsEnabled(isEnabled);
        behavior.attachTo(modifier.getServices());
    }

    @Override
    public void attachTo(IServiceContainer services) {
        this.services = services;
        Object owner = services.getService(IChartModifier.class);
        if (owner == null) owner = services.getService(IPieChartModifier.class);
        modifier = Guard.instanceOf(owner, modifierType);
        attached = true;
    }

    @Override
    public void detach() {
        clear();
        modifier = null;
        services = null;
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    public final IServiceContainer getServices() {
        return services;
    }

    public final boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
        if (!isEnabled) clear();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    /** Takes away what the behavior shows. */
    @Override
    public void clear() {
        lastUpdatePoint.set(Float.NaN, Float.NaN);
    }

    protected final boolean isLastPointValid() {
        return !Float.isNaN(lastUpdatePoint.x) && !Float.isNaN(lastUpdatePoint.y);
    }

    public void onBeginUpdate(PointF point, boolean isHandled) {
        lastUpdatePoint.set(point);
    }

    public void onUpdate(PointF point, boolean isHandled) {
        lastUpdatePoint.set(point);
    }

    public void onEndUpdate(PointF point, boolean isHandled) {
        lastUpdatePoint.set(point);
    }
}
