/*
 * Base for column series. It keeps a fill brush, its texture mapping mode (PerPrimitive by
 * default) and a data point width (0.4 by default), each wired to the invalidate callback. Range
 * queries are widened so whole columns fit. The X range is adjusted through DrawingHelper from the
 * point count and width, and the Y range is stretched to include the zero line. A category X range
 * is padded by half a unit on each side. Theme defaults reach the fill brush and the inherited
 * stroke through setWeakValue, and the series colour is the fill brush colour.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.IMath;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

public abstract class BaseColumnRenderableSeries extends XyRenderableSeriesBase
{ 
	protected final SmartProperty<BrushStyle> fillBrushStyleProperty = new NotifiableSmartProperty<>(this.invalidateElementCallback, new SolidBrushStyle(0xFFFFFFFF));
	protected final SmartProperty<TextureMappingMode> fillBrushMappingModeProperty = new NotifiableSmartProperty<>(this.invalidateElementCallback, TextureMappingMode.PerPrimitive);
	protected final SmartPropertyDouble dataPointWidthProperty = new NotifiableSmartPropertyDouble(this.invalidateElementCallback, 0.4);
	
	/**
	* Creates an instace of the {@link BaseColumnRenderableSeries} class.
	*/
	protected BaseColumnRenderableSeries(XyRenderPassData rpd, IHitProvider hitProvider
			, INearestPointProvider nearestPointProvider) {
		super(rpd, hitProvider, nearestPointProvider);
    }

    /**
	* Width of each data-point
     */
	public final double getDataPointWidth()
	{
		return this.dataPointWidthProperty.getValue();
	}

    public final void setDataPointWidth(double value)
	{
		this.dataPointWidthProperty.setStrongValue(value);
	}

    /**
	* Specifies the mapping mode of a fill texture to the column series geometry
	*/
	public final TextureMappingMode getFillBrushMappingMode()
	{
		return this.fillBrushMappingModeProperty.getValue();
	}

    public final void setFillBrushMappingMode(TextureMappingMode value)
	{
		this.fillBrushMappingModeProperty.setStrongValue(value);
	}

    public final BrushStyle getFillBrushStyle()
	{
		return this.fillBrushStyleProperty.getValue();
	}

    public final void setFillBrushStyle(BrushStyle value)
	{
		this.fillBrushStyleProperty.setStrongValue(value);
	}

    @Override
    public int getSeriesColor() {
        BrushStyle style = this.getFillBrushStyle();
        // When no fill brush is set this returns opaque white 0xFFFFFFFF, matching the brush's
        // initial colour.
        return style != null ? style.getColor() : 0xFFFFFFFF;
    }

    @Override
	public void applyThemeProvider(IThemeProvider themeProvider)
	{
		super.applyThemeProvider(themeProvider);
		
		// These are weak theme values, while setFillBrushStyle writes a strong value.
		this.fillBrushStyleProperty.setWeakValue(themeProvider.getDefaultColumnFillStyle());
		this.strokeStyleProperty.setWeakValue(themeProvider.getDefaultColumnLineStyle());
	}

	@Override
	public IRange getXRange(){ 
		IRange xRange = super.getXRange();
		// The range from super is changed in place using the attached data series' point count and
		// the current width, so getDataSeries() must return a series here.
		DrawingHelper.applyDataPointWidth(xRange, getDataSeries().getCount(), this.getDataPointWidth());
		
		return xRange; 
	}

    @Override
	public IRange getYRange(ICoordinateCalculator xCalc, boolean isYLightweight){
		IRange yRange = super.getYRange(xCalc, isYLightweight);
		IMath<Object> math = yRange.getMath();
		
		// extend the range so that it always includes the zero line
		Object value = math.fromDouble(this.getZeroLineY());
		Object min = yRange.getMin();
		Object max = yRange.getMax();
		// For example, 3..8 with the zero line at 0 becomes 0..8, and -5..-2 becomes -5..0. A
		// range already spanning the zero line is left as is.
		min = math.min(min, value);
		max = math.max(max, value);
		// The same range object from super is updated and returned, not a copy.
		yRange.setMinMax((Comparable<?>)min, (Comparable<?>)max);
		
		return yRange;
	}

    @Override
	protected void updateCategoryXRangeInternal(IRange<Double> xRange, IDataSeries<?, ?> dataSeries){
		super.updateCategoryXRangeInternal(xRange, dataSeries);
		
		// Category X runs over point indices, so 10 points spanning 0..9 become -0.5..9.5, leaving
		// half a unit beyond the first and last index.
		xRange.setMinMaxDouble(xRange.getMinAsDouble() - 0.5, xRange.getMaxAsDouble() + 0.5);
	}
}
