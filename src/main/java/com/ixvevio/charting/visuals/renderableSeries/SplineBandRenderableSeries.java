/*
 * Draws a band between two data series as smooth cubic curves: a filled area between them plus a
 * curved outline for each series. The default constructor supplies spline render-pass data built
 * with a Bezier control-point provider, a composite hit test made of point-marker and spline-band
 * hits, and a nearest-point finder for paired y values. internalDraw reads the precomputed
 * coordinates and control points from that render-pass data and passes them to the series drawing
 * manager between beginDraw and endDraw, then draws point markers for both series.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.utility.DefaultBezierControlPointsProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineBandRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SplineBandHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SplineBandSeriesInfoProvider;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

public class SplineBandRenderableSeries extends BaseBandRenderableSeries
{
	public SplineBandRenderableSeries()
	{
		// The hit providers are listed point-marker first, then spline-band, inside
		// CompositeHitProvider.
		this(new SplineBandRenderPassData(new DefaultBezierControlPointsProvider()),
				new CompositeHitProvider(new PointMarkerHitProvider(), new SplineBandHitProvider()),
				new NearestXyyPointProvider());
	}

	@Override
	protected void internalDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager, final ISeriesRenderPassData renderPassData)
	{
		// Zero opacity skips drawing entirely, before any drawing manager or asset is touched.
		final float opacity = getOpacity();
		if (opacity == 0) 
			return;

		final PenStyle stroke = getStrokeStyle();
		final BrushStyle fill = getFillBrushStyle();
		final PenStyle stroke1 = getStrokeY1Style();
		final BrushStyle fill1 = getFillY1BrushStyle();		
		// Draws when at least one of the four styles exists and is visible; with all four null or
		// hidden, nothing is drawn, not even point markers.
		if ((stroke != null && stroke.isVisible()) || (fill != null && fill.isVisible()) || (stroke1 != null && stroke1.isVisible()) || (fill1 != null && fill1.isVisible()))
		{		
			// Relies on renderPassData being a SplineBandRenderPassData, as the constructors
			// supply; any other type throws ClassCastException here.
			final SplineBandRenderPassData bandData = (SplineBandRenderPassData)renderPassData;

			final IDrawingContext bandDrawingContext = drawingContextProvider.getAreaDrawingContext();			
			final IDrawingContext outlineDrawingContext = drawingContextProvider.getLinesDrawingContext();
			// The drawing manager is looked up in the series' services, so it must be registered
			// there before drawing.
			final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);

			// Every draw call below sits between this and endDraw.
			drawingManager.beginDraw(renderContext, bandData);

			// The flipped-y flag is passed with the area so it can be filled the right way when
			// the y axis runs in reverse.
			final boolean hasFlippedCoordinates = bandData.getYCoordinateCalculator().hasFlippedCoordinates();
			// Each series comes with its own Bezier control points, a and b, for every segment:
			// xa/ya and xb/yb for y, xa1/ya1 and xb1/yb1 for y1, all sharing xCoords.
			drawingManager.iterateCubicBandArea(bandDrawingContext, 
					assetManager.createBrush(fill, TextureMappingMode.PerScreen, opacity), 
					assetManager.createBrush(fill1, TextureMappingMode.PerScreen, opacity), 
					bandData.xCoords, 
					bandData.yCoords, 
					bandData.y1Coords, 
					bandData.xaCoords, 
					bandData.yaCoords,
					bandData.xbCoords,
					bandData.ybCoords,
					bandData.xa1Coords, 
					bandData.ya1Coords,
					bandData.xb1Coords,
					bandData.yb1Coords, 
					hasFlippedCoordinates);

			// Both pens are built with the series opacity, like the brushes above.
			final IPen2D pen = assetManager.createPen(stroke, opacity);
			final IPen2D pen1 = assetManager.createPen(stroke1, opacity);
			// The two outlines are drawn after the area, so they appear on top of the fill.
			drawingManager.iterateCubicLines(outlineDrawingContext, pen, bandData.xCoords, bandData.yCoords, bandData.xaCoords, bandData.yaCoords, bandData.xbCoords, bandData.ybCoords);
			drawingManager.iterateCubicLines(outlineDrawingContext, pen1, bandData.xCoords, bandData.y1Coords, bandData.xa1Coords, bandData.ya1Coords, bandData.xb1Coords, bandData.yb1Coords);

			// Ended before the point markers, which are drawn outside the drawing manager.
			drawingManager.endDraw();

			// Markers are drawn at the data points of both series, using the shared x coordinates.
			drawPointMarkers(renderContext, assetManager, bandData.xCoords, bandData.yCoords);
			drawPointMarkers(renderContext, assetManager, bandData.xCoords, bandData.y1Coords);
		}
	}

	protected SplineBandRenderableSeries(final SplineBandRenderPassData seriesRenderPassData, final IHitProvider hitTestProvider, final INearestPointProvider nearestPointProvider)
	{
		super(seriesRenderPassData, hitTestProvider, nearestPointProvider);
		// Set after super, so it replaces whatever series info provider the base constructor may
		// have set.
		setSeriesInfoProvider(new SplineBandSeriesInfoProvider());
	}
}
