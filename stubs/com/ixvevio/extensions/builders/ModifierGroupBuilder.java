// Stand-in for the charting library's missing core.
package com.ixvevio.extensions.builders;

import android.content.Context;

import com.ixvevio.charting.modifiers.ChartModifierBase;
import com.ixvevio.charting.modifiers.ModifierGroup;
import com.ixvevio.charting.modifiers.PinchZoomModifier;
import com.ixvevio.charting.modifiers.ZoomExtentsModifier;
import com.ixvevio.charting.modifiers.ZoomPanModifier;

/** Builds a group of modifiers; each modifier builder returns to the group when built. */
public class ModifierGroupBuilder {
    private final Context context;
    private final ModifierGroup modifierGroup = new ModifierGroup();

    ModifierGroupBuilder(Context context) {
        this.context = context;
    }

    public ModifierGroup build() {
        return modifierGroup;
    }

    public ModifierBuilder<PinchZoomModifier> withPinchZoomModifier() {
        return new ModifierBuilder<>(new PinchZoomModifier());
    }

    public ModifierBuilder<ZoomPanModifier> withZoomPanModifier() {
        return new ModifierBuilder<>(new ZoomPanModifier());
    }

    public ModifierBuilder<ZoomExtentsModifier> withZoomExtentsModifier() {
        return new ModifierBuilder<>(new ZoomExtentsModifier());
    }

    public class ModifierBuilder<T extends ChartModifierBase> {
        private final T modifier;

        ModifierBuilder(T modifier) {
            this.modifier = modifier;
        }

        public ModifierBuilder<T> withReceiveHandledEvents(boolean receiveHandledEvents) {
            modifier.setReceiveHandledEvents(receiveHandledEvents);
            return this;
        }

        /** Adds the modifier to the group. */
        public ModifierGroupBuilder build() {
            modifierGroup.getChildModifiers().add(modifier);
            return ModifierGroupBuilder.this;
        }
    }
}
