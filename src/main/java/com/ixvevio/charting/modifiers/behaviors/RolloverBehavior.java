/*
 * Tracks one slice at the touch point and draws a line through it using a companion
 * RolloverVerticalLineDrawableBehavior. The slice is added to the base's slices at construction.
 * On begin and update, the slice coordinate is set to the touch point first, so the base and the
 * line behavior both work from the same values. Attach, clear and detach are also passed on to the
 * line behavior.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.core.IServiceContainer;

public class RolloverBehavior<T extends RolloverModifier> extends VerticalSliceBehaviorBase<T> {

	private final Slice slice = new Slice(this);
	private final DrawableBehavior<?> verticalLineBehavior;

	public RolloverBehavior(Class<T> modifierType) {
		super(modifierType);
		verticalLineBehavior = new RolloverVerticalLineDrawableBehavior<RolloverModifier>(RolloverModifier.class);

		slices.add(slice);
	}

	@Override
	public void attachTo(IServiceContainer services) {
		// The line behavior is attached to the chart modifier from the service container before
		// this behavior attaches itself.
		attachTo(verticalLineBehavior, services.getService(IChartModifier.class), true);
		super.attachTo(services);
	}

	@Override
	public void clear() {
		super.clear();
		verticalLineBehavior.clear();
	}

	@Override
	public void detach() {
		super.detach();
		verticalLineBehavior.detach();
	}

	@Override
	public void onBeginUpdate(PointF lastUpdatePoint, boolean isHandled) {
		// The slice's own PointF is written in place and never replaced, so the slice stays the
		// same object in slices.
		final PointF slicePoint = slice.xyCoordinate;

		slicePoint.set(lastUpdatePoint);
		// At begin the base receives the caller's point and the line behavior receives the slice
		// point. After set, both hold the same coordinates.
		super.onBeginUpdate(lastUpdatePoint, isHandled);
		verticalLineBehavior.onBeginUpdate(slicePoint, isHandled);
	}

	@Override
	public void onEndUpdate(PointF lastUpdatePoint, boolean isHandled) {
		super.onEndUpdate(lastUpdatePoint, isHandled);
		// End is passed on with the caller's point, because the slice is not updated here.
		verticalLineBehavior.onEndUpdate(lastUpdatePoint, isHandled);
	}

	@Override
	public void onUpdate(PointF lastUpdatePoint, boolean isHandled) {
		final PointF slicePoint = slice.xyCoordinate;

		slicePoint.set(lastUpdatePoint);
		super.onUpdate(slicePoint, isHandled);
		verticalLineBehavior.onUpdate(slicePoint, isHandled);
	}
}
