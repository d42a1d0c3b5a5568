/*
 * Holds the state shared by series tooltip behaviors: the observed series collection, a source
 * mode that filters eligible series, and an interpolation flag that makes hit acceptance stricter.
 * The tooltip for a series is looked up by this behavior's modifierType. Subclasses react to a new
 * collection through onObservableSeriesDrasticallyChanged.
 */
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.SourceMode;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class TooltipBehaviorBase<T extends IChartModifier>
		extends ModifierBehavior<T>
		implements Func1<IRenderableSeries, ISeriesTooltip> {
	public static final float CURSOR_XY_OFFSET = 6;

	private SourceMode sourceMode = SourceMode.AllVisibleSeries;
	/**
	 * False by default, so hits outside the data bounds are accepted unless interpolation is
	 * turned on.
	 */
	private boolean useInterpolation;
	private ObservableCollection<IRenderableSeries> observableSeries;

	protected TooltipBehaviorBase(Class<T> modifierType) {
		super(modifierType);
	}

	public final ObservableCollection<IRenderableSeries> getObservableSeries() {
		return observableSeries;
	}

	public final SourceMode getSourceMode() {
		return sourceMode;
	}

	public final boolean getUseInterpolation() {
		return useInterpolation;
	}

	/**
	 * A hit needs non-empty info with isHit set. With interpolation on, isWithinDataBounds must
	 * also be true. For example, a hit outside the data bounds is accepted without interpolation
	 * but rejected with it.
	 */
	protected boolean isHitPointValid(HitTestInfo hitTestInfo) {
		final boolean isHit = !hitTestInfo.isEmpty() && hitTestInfo.isHit;

		if (useInterpolation) {
			return isHit && hitTestInfo.isWithinDataBounds;
		}

		return isHit;
	}

	/**
	 * AllSeries accepts any series and AllVisibleSeries accepts only visible ones. SelectedSeries
	 * and UnselectedSeries test only the selection state and ignore visibility. A null series, or
	 * one without a data series, is always rejected.
	 */
	protected boolean isSeriesValid(IRenderableSeries rSeries) {
		return rSeries != null
				&&
				(getSourceMode() == SourceMode.AllSeries
						|| (rSeries.getIsVisible() && getSourceMode() == SourceMode.AllVisibleSeries)
						|| (rSeries.getIsSelected() && getSourceMode() == SourceMode.SelectedSeries)
						|| (!rSeries.getIsSelected() && getSourceMode() == SourceMode.UnselectedSeries))
				&&
				rSeries.hasDataSeries();
	}

	public final void setObservableSeries(
			ObservableCollection<IRenderableSeries> observableSeries) {
		// The check compares references, so setting the same instance again does not notify
		// subclasses.
		if (this.observableSeries != observableSeries) {
			this.observableSeries = observableSeries;

			onObservableSeriesDrasticallyChanged();
		}
	}

	public final void setSourceMode(SourceMode sourceMode) {
		this.sourceMode = sourceMode;
	}

	public final void setUseInterpolation(boolean useInterpolation) {
		this.useInterpolation = useInterpolation;
	}

	@Override
	public ISeriesTooltip func(IRenderableSeries rSeries) {
		return rSeries.getSeriesInfoProvider().getSeriesTooltip(modifierType);
	}

	protected abstract void onObservableSeriesDrasticallyChanged();
}
