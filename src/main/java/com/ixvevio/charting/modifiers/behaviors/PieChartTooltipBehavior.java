/*
 * Shows a tooltip for the pie series under the touch point. A TooltipLayoutHelper manages the
 * tooltip views. It gets a projection collection that maps each series to its tooltip through the
 * base class's func, and it calls back into tryUpdateTooltip with the touch coordinates. The begin
 * and update steps refresh the tooltip only while the behavior is enabled, while end and clear
 * always remove it. Theme, attach and detach calls are passed on to the helper.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IPieChartModifier;
import com.ixvevio.charting.modifiers.TooltipPosition;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.ProjectionCollection;

public class PieChartTooltipBehavior<T extends IPieChartModifier>
		extends PieChartTooltipBehaviorBase<T>
		implements TooltipLayoutHelper.SeriesTooltipCallback<IPieSeriesTooltip> {

	/**
	 * One hit-test result is shared by every series and every call. Each hitTest overwrites it
	 * before it is read.
	 */
	private final PieHitTestInfo hitTestInfo = new PieHitTestInfo();
	private final TooltipLayoutHelper<IPieRenderableSeries, IPieSeriesTooltip> tooltipLayoutHelper;

	public PieChartTooltipBehavior(Class<T> modifierType, int zIndex) {
		super(modifierType);
		// This behavior plays two roles here: the projection function that turns each series into
		// its tooltip, and the callback the helper uses to update each tooltip.
		tooltipLayoutHelper =
				new TooltipLayoutHelper<IPieRenderableSeries, IPieSeriesTooltip>(zIndex,
						new ProjectionCollection<IPieSeriesTooltip, IPieRenderableSeries>(this), this);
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
		// Any shown tooltip is removed before the base state is cleared.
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

		// When the behavior is disabled, the base still records the point, but no tooltip is shown
		// or refreshed.
		if (getIsEnabled()) {
			tooltipLayoutHelper.tryUpdateTooltip(lastUpdatePoint);
		}
	}

	@Override
	public void onEndUpdate(PointF lastUpdatePoint, boolean isHandled) {
		super.onEndUpdate(lastUpdatePoint, isHandled);
		// Removal does not depend on getIsEnabled, so a tooltip shown before the behavior was
		// disabled still goes away when the gesture ends.
		tooltipLayoutHelper.tryRemoveTooltip();
	}

	@Override
	protected void onObservableSeriesDrasticallyChanged() {
		// The base calls this only when a different collection instance is set, which keeps the
		// helper's series source the same as this behavior's.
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

	@Override
	public boolean tryUpdateTooltip(IPieSeriesTooltip seriesTooltip, float x, float y) {
		final IPieRenderableSeries rSeries = seriesTooltip.getRenderableSeries();

		if (isSeriesValid(rSeries)) {
			rSeries.hitTest(hitTestInfo, x, y);

			if (isHitPointValid(hitTestInfo)) {
				seriesTooltip.update(hitTestInfo);

				return true;
			}
		}

		return false;
	}
}
