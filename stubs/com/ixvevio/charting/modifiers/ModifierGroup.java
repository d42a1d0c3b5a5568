// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

import java.util.Collections;

/** A modifier made of child modifiers, to which it passes its events. */
public class ModifierGroup extends ChartModifierBase {
    private final ChartModifierCollection childModifiers = new ChartModifierCollection();

    public ModifierGroup() {
    }

    public ModifierGroup(IChartModifier... modifiers) {
        Collections.addAll(childModifiers, modifiers);
    }

    public final ChartModifierCollection getChildModifiers() {
        return childModifiers;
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
