/*
 * Base for providers that build series info and tooltips for a pie series. attachTo takes the pie
 * series from the service container and a subclass decides whether its type fits. The provider
 * counts as attached only while it holds that series. Series info and tooltips are built by
 * subclass hooks on every call, and the no-argument tooltip method uses the pie chart tooltip
 * modifier type.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.PieChartTooltipModifier;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class PieSeriesInfoProviderBase<TRenderableSeries extends IPieRenderableSeries, TSeriesInfo extends PieSeriesInfo<? extends TRenderableSeries>> implements IPieSeriesInfoProvider {

	protected TRenderableSeries renderableSeries;
	
	@Override
	public void attachTo(final IServiceContainer services) {
		final IPieRenderableSeries renderableSeries = services.getService(IPieRenderableSeries.class);
		
		@SuppressWarnings("unchecked")
		final TRenderableSeries checkedRenderableSeries = this.isOfValidType(renderableSeries) ? (TRenderableSeries) renderableSeries : null;
		
		// A series of the wrong type is rejected with an exception naming both classes. A missing
		// series just leaves the provider detached.
		if (renderableSeries != null && checkedRenderableSeries == null) {
			throw new UnsupportedOperationException(String.format("%s is not supported by %s type", 
					renderableSeries.getClass().getSimpleName(),
					this.getClass().getSimpleName()));
		}
		
		this.renderableSeries = checkedRenderableSeries;
	}

	@Override
	public void detach() {
		this.renderableSeries = null;
	}

	@Override
	public final PieSeriesInfo getSeriesInfo() {
		return this.getSeriesInfoInternal();
	}

	@Override
	public final IPieSeriesTooltip getSeriesTooltip(final Class<?> modifierType) {
		// The series is read without a null check, so this works only while attached; the context
		// is then checked before the subclass builds the tooltip.
		final Context context = this.renderableSeries.getContext();
		final TSeriesInfo seriesInfo = this.getSeriesInfoInternal();
		
		Guard.notNull(context, "context");
		
		return this.getSeriesTooltipInternal(context, seriesInfo, modifierType);
	}

	@Override
	public final boolean isAttached() {
		return this.renderableSeries != null;
	}

	protected abstract boolean isOfValidType(final IPieRenderableSeries series);
	
	protected abstract TSeriesInfo getSeriesInfoInternal();

	protected abstract IPieSeriesTooltip getSeriesTooltipInternal(final Context context, final TSeriesInfo seriesInfo, final Class<?> modifierType);

	@Override
	public final IPieSeriesTooltip getSeriesTooltip() {
		return this.getSeriesTooltip(PieChartTooltipModifier.class);
	}
}
