// Stand-in for the charting library's missing core.
package com.ixvevio.extensions.builders;

import android.content.Context;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.modifiers.ChartModifierBase;
import com.ixvevio.charting.modifiers.IChartModifier;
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

    public ModifierGroupBuilder withMotionEventsGroup(String motionEventsGroup) {
        modifierGroup.setMotionEventGroup(motionEventsGroup);
        return this;
    }

    public ModifierGroupBuilder withReceiveHandledEvents(boolean receiveHandledEvents) {
        modifierGroup.setReceiveHandledEvents(receiveHandledEvents);
        return this;
    }

    public ModifierGroupBuilder withModifier(IChartModifier modifier) {
        modifierGroup.getChildModifiers().add(modifier);
        return this;
    }

    public SimpleModifierBuilder<PinchZoomModifier> withPinchZoomModifier() {
        return new SimpleModifierBuilder<>(new PinchZoomModifier());
    }

    public ZoomPanModifierBuilder withZoomPanModifier() {
        return new ZoomPanModifierBuilder();
    }

    public SimpleModifierBuilder<ZoomExtentsModifier> withZoomExtentsModifier() {
        return new SimpleModifierBuilder<>(new ZoomExtentsModifier());
    }

    public abstract class ModifierBuilder<T extends ChartModifierBase, B extends ModifierBuilder<T, B>> {
        protected final T modifier;

        ModifierBuilder(T modifier) {
            this.modifier = modifier;
        }

        protected abstract B getThis();

        public B withReceiveHandledEvents(boolean receiveHandledEvents) {
            modifier.setReceiveHandledEvents(receiveHandledEvents);
            return getThis();
        }

        /** Adds the modifier to the group. */
        public ModifierGroupBuilder build() {
            modifierGroup.getChildModifiers().add(modifier);
            return ModifierGroupBuilder.this;
        }
    }

    public class SimpleModifierBuilder<T extends ChartModifierBase> extends ModifierBuilder<T, SimpleModifierBuilder<T>> {
        SimpleModifierBuilder(T modifier) {
            super(modifier);
        }

        @Override
        protected SimpleModifierBuilder<T> getThis() {
            return this;
        }
    }

    public class ZoomPanModifierBuilder extends ModifierBuilder<ZoomPanModifier, ZoomPanModifierBuilder> {
        ZoomPanModifierBuilder() {
            super(new ZoomPanModifier());
        }

        @Override
        protected ZoomPanModifierBuilder getThis() {
            return this;
        }

        public ZoomPanModifierBuilder withClipModeX(ClipMode clipModeX) {
            modifier.setClipModeX(clipModeX);
            return this;
        }
    }
}
