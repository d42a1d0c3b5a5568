/*
 * Shows a tooltip for the series under the touch point. A TooltipLayoutHelper manages the tooltip
 * views, fed by a projection that maps each series to its tooltip through the base class's func.
 * The helper calls tryUpdateTooltip for the touch coordinates, and that method hit-tests the
 * series while holding its read locks. Begin and update refresh the tooltip only while enabled,
 * end and clear remove it, and theme, attach and detach are passed on to the helper.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.TooltipPosition;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.ProjectionCollection;

public class TooltipBehavior<T extends IChartModifier>
		extends TooltipBehaviorBase<T>
		implements TooltipLayoutHelper.SeriesTooltipCallback<ISeriesTooltip> {

	/**
	 * A single hit-test result, reused and overwritten by each updateHitTestInfo call.
	 */
	private final HitTestInfo hitTestInfo = new HitTestInfo();

	private final TooltipLayoutHelper<IRenderableSeries, ISeriesTooltip> tooltipLayoutHelper;

	public TooltipBehavior(Class<T> modifierType, int zIndex) {
		super(modifierType);
		// This behavior is both the series-to-tooltip projection and the callback the helper uses
		// to update tooltips.
		tooltipLayoutHelper =
				new TooltipLayoutHelper<IRenderableSeries, ISeriesTooltip>(zIndex,
						new ProjectionCollection<ISeriesTooltip, IRenderableSeries>(this), this);
	}

	@Override
	public void applyThemeProvider(IThemeProvider themeProvider) {
		super.applyThemeProvider(themeProvider);
		tooltipLayoutHelper.applyThemeProvider(themeProvider);
	}

	@Override
	public void attachTo(IServiceContainer services) {
		super.attachTo(services);
		tooltipLayoutHelper.attachTo(services);
	}

	@Override
	public void clear() {
		tooltipLayoutHelper.tryRemoveTooltip();
		super.clear();
	}

	@Override
	public void detach() {
		tooltipLayoutHelper.detach();
		super.detach();
	}

	public TooltipPosition getTooltipPosition() {
		return tooltipLayoutHelper.getTooltipPosition();
	}

	@Override
	public void onBeginUpdate(PointF lastUpdatePoint, boolean isHandled) {
		super.onBeginUpdate(lastUpdatePoint, isHandled);

		if (getIsEnabled()) {
			// When the behavior is disabled, the base still tracks the point but no tooltip is
			// updated.
			tooltipLayoutHelper.tryUpdateTooltip(lastUpdatePoint);
		}
	}

	@Override
	public void onEndUpdate(PointF lastUpdatePoint, boolean isHandled) {
		super.onEndUpdate(lastUpdatePoint, isHandled);
		// Removal does not depend on the enabled state, so a tooltip left over from before
		// disabling is still removed.
		tooltipLayoutHelper.tryRemoveTooltip();
	}

	@Override
	protected void onObservableSeriesDrasticallyChanged() {
		tooltipLayoutHelper.setObservableSeries(getObservableSeries());
	}

	@Override
	public void onUpdate(PointF lastUpdatePoint, boolean isHandled) {
		super.onUpdate(lastUpdatePoint, isHandled);

		if (getIsEnabled()) {
			tooltipLayoutHelper.tryUpdateTooltip(lastUpdatePoint);
		}
	}

	public void setTooltipPosition(TooltipPosition position) {
		tooltipLayoutHelper.setTooltipPosition(position);
	}

	/**
	 * An overridable hook for how the hit test is done. By default it asks the series itself to
	 * hit-test (x, y).
	 */
	protected void updateHitTestInfo(HitTestInfo hitTestInfo, IRenderableSeries rSeries, float x, float y) {
		rSeries.hitTest(hitTestInfo, x, y);
	}
	
	@Override
	public boolean tryUpdateTooltip(ISeriesTooltip seriesTooltip, float x, float y) {
		final IRenderableSeries rSeries = seriesTooltip.getRenderableSeries();

		if (isSeriesValid(rSeries)) {
			// Both read locks are held while the data is hit-tested and the tooltip is updated.
			// They are taken in the order data series, then render pass data, and released in the
			// reverse order. Because the release is in finally, the early return also unlocks.
			final IReadWriteLock dataSeriesLock = rSeries.getDataSeriesLock();
			final IReadWriteLock renderPassDataLock = rSeries.getRenderPassDataLock();

			dataSeriesLock.readLock();
			renderPassDataLock.readLock();

			try {
				updateHitTestInfo(hitTestInfo, rSeries, x, y);

				if (isHitPointValid(hitTestInfo)) {
					// The interpolation flag is passed through, so the tooltip is told whether
					// interpolation is in use.
					seriesTooltip.update(hitTestInfo, getUseInterpolation());

					return true;
				}
			} finally {
				renderPassDataLock.readUnlock();
				dataSeriesLock.readUnlock();
			}
		}

		return false;
	}
}
