// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.touch.IReceiveMotionEventGroup;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

import java.util.Collections;

/**
 * A modifier made of child modifiers, to which it passes its events. Groups with the same motion
 * event group name (on other surfaces) receive each other's touches as slaves.
 */
public class ModifierGroup extends ChartModifierBase implements IReceiveMotionEventGroup {
    private final ChartModifierCollection childModifiers = new ChartModifierCollection();
    private String motionEventGroup;

    public ModifierGroup() {
    }

    public ModifierGroup(IChartModifier... modifiers) {
        Collections.addAll(childModifiers, modifiers);
    }

    public final ChartModifierCollection getChildModifiers() {
        return childModifiers;
    }

    @Override
    public final String getMotionEventGroup() {
        return motionEventGroup;
    }

    public final void setMotionEventGroup(String motionEventGroup) {
        this.motionEventGroup = motionEventGroup;
    }

    @Override
    public IHitTestable getEventsSource() {
        return getParentSurface();
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        childModifiers.attachTo(services, false);
    }

    @Override
    public void detach() {
        childModifiers.detach();
        super.detach();
    }

    protected boolean isTouchArgsValidForModifier(ModifierTouchEventArgs args, IChartModifier modifier) {
        return modifier.getIsEnabled() && (modifier.getReceiveHandledEvents() || !args.isHandled);
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        for (int i = 0; i < childModifiers.size(); i++) {
            final IChartModifier modifier = childModifiers.get(i);
            if (isTouchArgsValidForModifier(args, modifier)) modifier.onTouch(args);
        }
    }

    @Override
    public void onGenericMotion(ModifierTouchEventArgs args) {
        for (int i = 0; i < childModifiers.size(); i++) {
            final IChartModifier modifier = childModifiers.get(i);
            if (isTouchArgsValidForModifier(args, modifier)) modifier.onGenericMotion(args);
        }
    }
}
