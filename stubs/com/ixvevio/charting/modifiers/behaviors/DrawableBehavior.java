// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceBase;
import com.ixvevio.core.IServiceContainer;

/** A behavior that draws over the chart, in a view it adds to the modifier surface. */
public abstract class DrawableBehavior<T extends IChartModifierCore> extends ModifierBehavior<T> {
    private OverlayView overlay;
    private IChartModifierSurface modifierSurface;

    protected DrawableBehavior(Class<T> modifierType) {
        super(modifierType);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        final IIxveVioSurfaceBase surface = services.getService(IIxveVioSurfaceBase.class);
        modifierSurface = surface != null ? surface.getModifierSurface() : null;
        if (modifierSurface != null) {
            overlay = new OverlayView(modifierSurface.getContext());
            modifierSurface.safeAdd(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void detach() {
        if (modifierSurface != null && overlay != null) modifierSurface.safeRemove(overlay);
        overlay = null;
        modifierSurface = null;
        super.detach();
    }

    @Override
    public void clear() {
        super.clear();
        if (overlay != null) overlay.invalidate();
    }

    @Override
    public void onBeginUpdate(PointF point, boolean isHandled) {
        super.onBeginUpdate(point, isHandled);
        if (overlay != null) overlay.invalidate();
    }

    @Override
    public void onUpdate(PointF point, boolean isHandled) {
        super.onUpdate(point, isHandled);
        if (overlay != null) overlay.invalidate();
    }

    @Override
    public void onEndUpdate(PointF point, boolean isHandled) {
        super.onEndUpdate(point, isHandled);
        if (overlay != null) overlay.invalidate();
    }

    protected abstract void onDrawOverlay(Canvas canvas);

    private final class OverlayView extends View {
        OverlayView(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (getIsEnabled()) onDrawOverlay(canvas);
        }
    }
}
