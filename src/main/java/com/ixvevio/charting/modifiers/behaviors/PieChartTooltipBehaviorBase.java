/*
 * Holds the state that pie tooltip behaviors share: the observed series collection, the source
 * mode that decides which series are eligible, and the mapping from each series to its tooltip.
 * Subclasses react to a new collection through onObservableSeriesDrasticallyChanged, which
 * setObservableSeries calls only when the instance changes.
 */
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IPieChartModifier;
import com.ixvevio.charting.modifiers.SourceMode;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class PieChartTooltipBehaviorBase<T extends IPieChartModifier>
		extends ModifierBehavior<T>
		implements Func1<IPieRenderableSeries, IPieSeriesTooltip> {
	protected static final float CURSOR_XY_OFFSET = 6;

	/**
	 * Defaults to AllVisibleSeries, so hidden series are skipped unless the mode is changed.
	 */
	private SourceMode sourceMode = SourceMode.AllVisibleSeries;
	private ObservableCollection<IPieRenderableSeries> observableSeries;

	protected PieChartTooltipBehaviorBase(Class<T> modifierType) {
		super(modifierType);
	}

	public final ObservableCollection<IPieRenderableSeries> getObservableSeries() {
		return observableSeries;
	}

	public final SourceMode getSourceMode() {
		return sourceMode;
	}

	protected boolean isHitPointValid(PieHitTestInfo hitTestInfo) {
		return !hitTestInfo.isEmpty() && hitTestInfo.isHit;
	}

	/**
	 * Only AllSeries and AllVisibleSeries can accept a series here, so under any other mode every
	 * pie series is rejected. A hidden series passes only under AllSeries. A null series, or one
	 * without segments, never passes.
	 */
	protected boolean isSeriesValid(IPieRenderableSeries rSeries) {
		return rSeries != null
				&&
				(getSourceMode() == SourceMode.AllSeries
						|| (rSeries.getIsVisible() && getSourceMode() == SourceMode.AllVisibleSeries))
				&&
				rSeries.hasSegments();
	}

	public final void setObservableSeries(
			ObservableCollection<IPieRenderableSeries> observableSeries) {
		// The check compares references. Setting the same instance again, or null when the value
		// is already null, does not notify subclasses.
		if (this.observableSeries != observableSeries) {
			this.observableSeries = observableSeries;

			onObservableSeriesDrasticallyChanged();
		}
	}

	public final void setSourceMode(SourceMode sourceMode) {
		this.sourceMode = sourceMode;
	}

	@Override
	public IPieSeriesTooltip func(IPieRenderableSeries rSeries) {
		return rSeries.getSeriesInfoProvider().getSeriesTooltip();
	}

	protected abstract void onObservableSeriesDrasticallyChanged();
}
