/*
 * Base for band series, which keep two Y lines and fills. On top of the inherited stroke, it holds
 * a Y1 pen, a Y1 fill brush and a second fill brush, each built with the element's invalidate
 * callback. Themes map the inherited stroke and the second fill to the theme's down-band styles,
 * and the Y1 pen and Y1 fill to its up-band styles. Theme values go in through setWeakValue, while
 * the public setters use setStrongValue. The constructor installs a LerpBandSeriesInfoProvider,
 * and the reported series colour comes from the second fill brush.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LerpBandSeriesInfoProvider;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public abstract class BaseBandRenderableSeries extends XyyRenderableSeriesBase{

	protected final SmartProperty<PenStyle> strokeY1StyleProperty = new NotifiableSmartProperty<>(this.invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);
	protected final SmartProperty<BrushStyle> fillY1BrushStyleProperty = new NotifiableSmartProperty<>(this.invalidateElementCallback, new SolidBrushStyle(0xFFFFFFFF));
	protected final SmartProperty<BrushStyle> fillBrushStyleProperty = new NotifiableSmartProperty<>(this.invalidateElementCallback, new SolidBrushStyle(0xFFFFFFFF));
	
	/**
	* Creates an instance of the {@link BaseBandRenderableSeries} class.
	*/
	protected BaseBandRenderableSeries(XyyRenderPassData rpd, IHitProvider hitProvider
			, INearestPointProvider nearestPointProvider) 
	{
		super(rpd, hitProvider, nearestPointProvider);	
		// This runs after super(...), so this provider is the one in place when construction ends.
		setSeriesInfoProvider(new LerpBandSeriesInfoProvider());
    }

    /**
	* Y1 pen style for band series
     */
	public final PenStyle getStrokeY1Style()
	{
		return this.strokeY1StyleProperty.getValue();
	}

    public final void setStrokeY1Style(PenStyle value)
	{
		this.strokeY1StyleProperty.setStrongValue(value);
	}

    /**
	* Y1 fill brush style for band series
     */
	public final BrushStyle getFillY1BrushStyle()
	{
		return this.fillY1BrushStyleProperty.getValue();
	}

    public final void setFillY1BrushStyle(BrushStyle value)
	{
		this.fillY1BrushStyleProperty.setStrongValue(value);
	}

    @Override
    public int getSeriesColor() {
        BrushStyle style = this.getFillBrushStyle();
        // When the second fill brush is null this falls back to opaque white 0xFFFFFFFF, the same
        // colour both fill brushes start with.
        return style != null ? style.getColor() : 0xFFFFFFFF;
    }

	@Override
	public void applyThemeProvider(IThemeProvider themeProvider)
	{
		// The base theme is applied first, then the four band-specific weak values.
		super.applyThemeProvider(themeProvider);
		
		// The inherited stroke draws the non-Y1 line, so it takes the down-band style, pairing
		// with the Y2 fill below.
		this.strokeStyleProperty.setWeakValue(themeProvider.getDefaultDownBandLineStyle());
		this.strokeY1StyleProperty.setWeakValue(themeProvider.getDefaultUpBandLineStyle());
		this.fillBrushStyleProperty.setWeakValue(themeProvider.getDefaultDownBandFillStyle());
		this.fillY1BrushStyleProperty.setWeakValue(themeProvider.getDefaultUpBandFillStyle());
	}

    /**
	* Y2 fill brush style for band series
     */
	public final BrushStyle getFillBrushStyle()
	{
		return this.fillBrushStyleProperty.getValue();
	}

    public final void setFillBrushStyle(BrushStyle value)
	{
		this.fillBrushStyleProperty.setStrongValue(value);
	}
}
