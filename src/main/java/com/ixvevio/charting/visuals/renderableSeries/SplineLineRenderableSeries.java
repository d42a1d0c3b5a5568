/*
 * Draws an XY series as a smooth cubic curve through its points, with optional per-point stroke
 * colouring. The default constructor supplies spline render-pass data built with a Bezier
 * control-point provider, a composite hit test made of point-marker and spline-line hits, and a
 * nearest-point finder for XY data. internalDraw reads the data points and the two control points
 * of each segment from that data, passes them to the series drawing manager between beginDraw and
 * endDraw, and then draws point markers.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.utility.DefaultBezierControlPointsProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineLineRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SplineLineHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SplineXySeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class SplineLineRenderableSeries extends XyRenderableSeriesBase 
{
	/**
	 * Passing SplineLineRenderPassData to a parameter typed SplineXyRenderPassData compiles only
	 * because the former is assignable to the latter.
	 */
	public SplineLineRenderableSeries()
	{
		this(new SplineLineRenderPassData(new DefaultBezierControlPointsProvider()),
				new CompositeHitProvider(new PointMarkerHitProvider(), new SplineLineHitProvider()),
				new NearestXyPointProvider());
	}

	@Override
	protected void internalDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager, final ISeriesRenderPassData renderPassData) 
	{
		// Zero opacity or a null or hidden stroke returns before beginDraw, so begin and end are
		// never left unpaired.
		final float opacity = getOpacity();
		if (opacity == 0.0f)
			return;

		final PenStyle stroke = getStrokeStyle();
		if (stroke == null || !stroke.isVisible())
			return;

		// The constructor takes SplineXyRenderPassData, so this cast matches the data the series
		// is built with.
		final SplineXyRenderPassData arrayRenderPassData = (SplineXyRenderPassData) renderPassData;

		final IDrawingContext drawingContext = drawingContextProvider.getLinesDrawingContext();
		final IPen2D pen = assetManager.createPen(stroke, opacity);

		final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class); 

		// The lines and endDraw below must run in this order.
		drawingManager.beginDraw(renderContext, arrayRenderPassData);

		// Paletting applies only when the provider implements IStrokePaletteProvider; a null
		// provider or another kind falls to the plain pen.
		final IPaletteProvider paletteProvider = getPaletteProvider();
		if (paletteProvider instanceof IStrokePaletteProvider)
		{
			final IStrokePaletteProvider strokePaletteProvider = (IStrokePaletteProvider)paletteProvider;
			// The plain pen is wrapped so per-point colours can be taken from the stroke palette
			// provider passed with it.
			final IPen2D palettedPen = new PalettePen2D(assetManager, pen);

			drawingManager.iterateCubicLines(drawingContext, palettedPen, 
					arrayRenderPassData.xCoords, 
					arrayRenderPassData.yCoords,
					arrayRenderPassData.xaCoords, 
					arrayRenderPassData.yaCoords,
					arrayRenderPassData.xbCoords, 
					arrayRenderPassData.ybCoords, 
					strokePaletteProvider);
		}
		else
		{
			// Same curve data without a palette, so every segment uses the single stroke pen.
			drawingManager.iterateCubicLines(drawingContext, pen, 
					arrayRenderPassData.xCoords, 
					arrayRenderPassData.yCoords,
					arrayRenderPassData.xaCoords, 
					arrayRenderPassData.yaCoords,
					arrayRenderPassData.xbCoords, 
					arrayRenderPassData.ybCoords);
		}

		// Ended before the markers, which are drawn outside the drawing manager.
		drawingManager.endDraw();

		// Markers sit on the data points, not on the Bezier control points.
		drawPointMarkers(renderContext, assetManager, arrayRenderPassData.xCoords, arrayRenderPassData.yCoords);
	}

	protected SplineLineRenderableSeries(final SplineXyRenderPassData seriesRenderPassData, final IHitProvider hitTestProvider, final INearestPointProvider nearestPointProvider)
	{
		super(seriesRenderPassData, hitTestProvider, nearestPointProvider);
		// Set after super, so it replaces whatever series info provider the base constructor may
		// have set.
		setSeriesInfoProvider(new SplineXySeriesInfoProvider());
	}
}
