/*
 * Base for mountain series. It adds an area fill brush and that brush's texture mapping mode
 * (PerScreen by default) to the inherited stroke, both built with the invalidate callback.
 * applyThemeProvider applies the base theme first, then puts the theme's mountain line and fill
 * styles into the stroke and area with setWeakValue. The public setters use setStrongValue
 * instead. The series colour is taken from the area brush.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

/**
* Mountain render series class defined to have mountain-type chart in the chart.
*/
public abstract class BaseMountainRenderableSeries extends XyRenderableSeriesBase
{
	/**
	 * Unlike the mapping mode, this property is given no initial value here, so getAreaStyle
	 * depends on a setter or a theme to supply a brush.
	 */
	protected final SmartProperty<BrushStyle> areaStyleProperty = new NotifiableSmartProperty<>(this.invalidateElementCallback);
	protected final SmartProperty<TextureMappingMode> areaBrushMappingModeProperty = new NotifiableSmartProperty<>(this.invalidateElementCallback, TextureMappingMode.PerScreen);
	
	protected BaseMountainRenderableSeries(XyRenderPassData rpd, IHitProvider hitProvider
			, INearestPointProvider nearestPointProvider) {
		super(rpd, hitProvider, nearestPointProvider);
    }

    /**
	* Define area style for filled mountain series
     */
	public final BrushStyle getAreaStyle()
	{
		return this.areaStyleProperty.getValue();
	}

    public final void setAreaStyle(BrushStyle value)
	{
		this.areaStyleProperty.setStrongValue(value);
	}

    /**
	* Specifies the mapping mode of a fill texture to the mountain series geometry
	*/
	public final TextureMappingMode getAreaBrushMappingMode()
	{
		return this.areaBrushMappingModeProperty.getValue();
	}

    public final void setAreaBrushMappingMode(TextureMappingMode value)
	{
		this.areaBrushMappingModeProperty.setStrongValue(value);
	}

    @Override
	public void applyThemeProvider(IThemeProvider themeProvider)
	{
		super.applyThemeProvider(themeProvider);
		
		this.strokeStyleProperty.setWeakValue(themeProvider.getDefaultMountainLineStyle());
		this.areaStyleProperty.setWeakValue(themeProvider.getDefaultMountainFillStyle());
	}

    @Override
    public int getSeriesColor() {
        BrushStyle style = this.getAreaStyle();
        // If there is no area brush, opaque white 0xFFFFFFFF is used, the same fallback as in the
        // band and column bases.
        return style != null ? style.getColor() : 0xFFFFFFFF;
    }

}
