/*
 * Fluent builders that create one charting series object each and set its styles and bindings in
 * chained calls. Each nested builder constructs a fresh series in its constructor and hands it,
 * with the DisplayMetrics, to the core builder. Every with-method then writes straight into that
 * shared series and returns the concrete builder through getThis(). Setters take effect
 * immediately, so calling the same setter twice keeps only the last value: withFillColor followed
 * by withLinearGradientColors leaves the gradient in place. The setters at the bottom apply to
 * every series kind, and band builders get their Y1 setters from an intermediate generic base.
 */
package com.ixvevio.extensions.builders;

import android.util.DisplayMetrics;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.BaseBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.ColorMap;
import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorMode;
import com.ixvevio.charting.visuals.renderableSeries.ErrorType;
import com.ixvevio.charting.visuals.renderableSeries.FastBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastBubbleRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastColumnRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastFixedErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastImpulseRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastMountainRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastOhlcRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastUniformHeatmapRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.LineDrawMode;
import com.ixvevio.charting.visuals.renderableSeries.SplineBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.SplineLineRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.SplineMountainRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.StackedColumnRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.StackedMountainRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.XyScatterRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.extensions.builders.base.PenStyleBuilder;
import com.ixvevio.extensions.builders.base.RenderableSeriesCoreBuilder;

/**
 * The self-typed TBuilder parameter lets the shared setters return the concrete builder, so the
 * subtype's own methods stay reachable in a chain: for example, new
 * FastLineRenderableSeriesBuilder(dm).withStrokeStyle(c).withIsDigitalLine(true) compiles because
 * withStrokeStyle returns FastLineRenderableSeriesBuilder. All constructors here are
 * package-private, so builders can only be created from this package.
 */
public abstract class RenderableSeriesBuilder<TRenderableSeries extends BaseRenderableSeries, TBuilder extends RenderableSeriesBuilder<TRenderableSeries, TBuilder>> extends RenderableSeriesCoreBuilder<TRenderableSeries, TBuilder> {

    /**
     * Thickness passed to the pen builder by the one-argument stroke overloads:
     * withStrokeStyle(int), withStrokeY1Style(int) and the OHLC withStrokeUp(int) and
     * withStrokeDown(int).
     */
    public static final float DEFAULT_STROKE_THICKNESS = 2.0f;
    /**
     * Anti-aliasing flag used by the two-argument stroke overloads, so those strokes are drawn
     * without anti-aliasing unless the three-argument form is called with true.
     */
    public static final boolean DEFAULT_ANTIALIASING_MODE = false;

    /**
     * Takes an already constructed series; every later setter mutates this same instance rather
     * than a copy held by the builder.
     */
    RenderableSeriesBuilder(TRenderableSeries renderableSeries, DisplayMetrics displayMetrics) {
        super(renderableSeries, displayMetrics);
    }

    /**
     * Stacked column builder; fill colour and gradient share the fill brush slot, so whichever of
     * the two is called last wins.
     */
    public static class StackedColumnRenderableSeriesBuilder extends RenderableSeriesBuilder<StackedColumnRenderableSeries, StackedColumnRenderableSeriesBuilder> {

        StackedColumnRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new StackedColumnRenderableSeries(), displayMetrics);
        }

        public StackedColumnRenderableSeriesBuilder withDataPointWidth(double dataPointWidth) {
            renderableSeries.setDataPointWidth(dataPointWidth);
            return this;
        }

        public StackedColumnRenderableSeriesBuilder withFillColor(int color) {
            renderableSeries.setFillBrushStyle(new SolidBrushStyle(color));
            return this;
        }

        public StackedColumnRenderableSeriesBuilder withLinearGradientColors(int start, int end) {
            // Every gradient setter in this file uses the coordinates (0,0) to (0,1), which vary
            // only in the second coordinate between the start and end colours.
            renderableSeries.setFillBrushStyle(new LinearGradientBrushStyle(0.0f, 0.0f, 0.0f, 1.0f, start, end));
            return this;
        }

        @Override
        protected StackedColumnRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    /**
     * Stacked mountain builder; unlike the column builders it writes fills through setAreaStyle.
     */
    public static class StackedMountainRenderableSeriesBuilder extends RenderableSeriesBuilder<StackedMountainRenderableSeries, StackedMountainRenderableSeriesBuilder> {

        StackedMountainRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new StackedMountainRenderableSeries(), displayMetrics);
        }

        public StackedMountainRenderableSeriesBuilder withFillColor(int color) {
            // Solid colour and gradient both go to setAreaStyle, so they replace each other.
            renderableSeries.setAreaStyle(new SolidBrushStyle(color));
            return this;
        }

        public StackedMountainRenderableSeriesBuilder withIsDigitalLine(boolean isDigitalLine) {
            renderableSeries.setIsDigitalLine(isDigitalLine);
            return this;
        }

        public StackedMountainRenderableSeriesBuilder withLinearGradientColors(int start, int end) {
            renderableSeries.setAreaStyle(new LinearGradientBrushStyle(0.0f, 0.0f, 0.0f, 1.0f, start, end));
            return this;
        }

        @Override
        protected StackedMountainRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    /**
     * Heatmap builder holding colour mapping, value bounds and per-cell text options.
     */
    public static class FastUniformHeatmapRenderableSeriesBuilder extends RenderableSeriesBuilder<FastUniformHeatmapRenderableSeries, FastUniformHeatmapRenderableSeriesBuilder> {

        FastUniformHeatmapRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new FastUniformHeatmapRenderableSeries(), displayMetrics);
        }

        public FastUniformHeatmapRenderableSeriesBuilder withCellTextStyle(FontStyle cellTextStyle) {
            renderableSeries.setCellTextStyle(cellTextStyle);
            return this;
        }

        public FastUniformHeatmapRenderableSeriesBuilder withColorMap(ColorMap colorMap) {
            renderableSeries.setColorMap(colorMap);
            return this;
        }

        public FastUniformHeatmapRenderableSeriesBuilder withDrawTextInCell(boolean isDrawTextInCell) {
            renderableSeries.setDrawTextInCell(isDrawTextInCell);
            return this;
        }

        /**
         * Minimum and maximum are stored independently; nothing here checks that minimum is below
         * maximum, so callers must set a consistent pair.
         */
        public FastUniformHeatmapRenderableSeriesBuilder withMaximum(double maximum) {
            renderableSeries.setMaximum(maximum);
            return this;
        }

        public FastUniformHeatmapRenderableSeriesBuilder withMinimum(double minimum) {
            renderableSeries.setMinimum(minimum);
            return this;
        }

        @Override
        protected FastUniformHeatmapRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    /**
     * Error-bar builder whose high and low error amounts are fixed values set on the series, not
     * taken per point.
     */
    public static class FastFixedErrorBarsRenderableSeriesBuilder  extends RenderableSeriesBuilder<FastFixedErrorBarsRenderableSeries, FastFixedErrorBarsRenderableSeriesBuilder> {

        FastFixedErrorBarsRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new FastFixedErrorBarsRenderableSeries(), displayMetrics);
        }

        public FastFixedErrorBarsRenderableSeriesBuilder withErrorDirection(ErrorDirection errorDirection) {
            renderableSeries.setErrorDirection(errorDirection);
            return this;
        }

        public FastFixedErrorBarsRenderableSeriesBuilder withErrorMode(ErrorMode errorMode) {
            renderableSeries.setErrorMode(errorMode);
            return this;
        }

        public FastFixedErrorBarsRenderableSeriesBuilder withErrorType(ErrorType errorType) {
            renderableSeries.setErrorType(errorType);
            return this;
        }

        /**
         * The parameter named errorY1 is stored as the high error; withLowError stores its errorY2
         * as the low error.
         */
        public FastFixedErrorBarsRenderableSeriesBuilder withHighError(double errorY1) {
            renderableSeries.setErrorHigh(errorY1);
            return this;
        }

        public FastFixedErrorBarsRenderableSeriesBuilder withLowError(double errorY2) {
            renderableSeries.setErrorLow(errorY2);
            return this;
        }

        @Override
        protected FastFixedErrorBarsRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    /**
     * Error-bar builder with direction, mode and type only; it has no setters for high or low
     * error values.
     */
    public static class FastErrorBarsRenderableSeriesBuilder  extends RenderableSeriesBuilder<FastErrorBarsRenderableSeries, FastErrorBarsRenderableSeriesBuilder> {

        FastErrorBarsRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new FastErrorBarsRenderableSeries(), displayMetrics);
        }

        public FastErrorBarsRenderableSeriesBuilder withErrorDirection(ErrorDirection errorDirection) {
            renderableSeries.setErrorDirection(errorDirection);
            return this;
        }

        public FastErrorBarsRenderableSeriesBuilder withErrorMode(ErrorMode errorMode) {
            renderableSeries.setErrorMode(errorMode);
            return this;
        }

        public FastErrorBarsRenderableSeriesBuilder withErrorType(ErrorType errorType) {
            renderableSeries.setErrorType(errorType);
            return this;
        }

        @Override
        protected FastErrorBarsRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    /**
     * Candlestick builder with separate fill and stroke for up and down candles.
     */
    public static class FastCandlestickRenderableSeriesBuilder extends RenderableSeriesBuilder<FastCandlestickRenderableSeries, FastCandlestickRenderableSeriesBuilder> {

        FastCandlestickRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new FastCandlestickRenderableSeries(), displayMetrics);
        }

        /**
         * Down fill accepts either a solid colour or a gradient; both write the same down-fill
         * slot, so the later call replaces the earlier one.
         */
        public FastCandlestickRenderableSeriesBuilder withFillDownColor(int color) {
            renderableSeries.setFillDownBrushStyle(new SolidBrushStyle(color));
            return this;
        }

        public FastCandlestickRenderableSeriesBuilder withFillDownLinearGradientColors(int start, int end) {
            renderableSeries.setFillDownBrushStyle(new LinearGradientBrushStyle(0.0f, 0.0f, 0.0f, 1.0f, start, end));
            return this;
        }

        public FastCandlestickRenderableSeriesBuilder withFillUpColor(int color) {
            renderableSeries.setFillUpBrushStyle(new SolidBrushStyle(color));
            return this;
        }

        public FastCandlestickRenderableSeriesBuilder withFillUpLinearGradientColors(int start, int end) {
            renderableSeries.setFillUpBrushStyle(new LinearGradientBrushStyle(0.0f, 0.0f, 0.0f, 1.0f, start, end));
            return this;
        }

        public FastCandlestickRenderableSeriesBuilder withStrokeDown(int color) {
            // Each call builds a new solid pen from the held displayMetrics with only the colour
            // set. Thickness and anti-aliasing are left at the pen builder's own values, unlike
            // the OHLC strokes, which always pass a thickness.
            renderableSeries.setStrokeDownStyle(new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics).withColor(color).build());
            return this;
        }

        public FastCandlestickRenderableSeriesBuilder withStrokeUp(int color) {
            renderableSeries.setStrokeUpStyle(new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics).withColor(color).build());
            return this;
        }

        @Override
        protected FastCandlestickRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    /**
     * OHLC builder exposing only up and down strokes, each with an optional thickness.
     */
    public static class FastOhlcRenderableSeriesBuilder extends RenderableSeriesBuilder<FastOhlcRenderableSeries, FastOhlcRenderableSeriesBuilder> {

        FastOhlcRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new FastOhlcRenderableSeries(), displayMetrics);
        }

        public FastOhlcRenderableSeriesBuilder withStrokeDown(int color) {
            // Delegates with DEFAULT_STROKE_THICKNESS: withStrokeDown(red) becomes
            // withStrokeDown(red, 2.0f).
            return withStrokeDown(color, DEFAULT_STROKE_THICKNESS);
        }

        public FastOhlcRenderableSeriesBuilder withStrokeUp(int color) {
            return withStrokeUp(color, DEFAULT_STROKE_THICKNESS);
        }

        public FastOhlcRenderableSeriesBuilder withStrokeDown(int color, float thickness) {
            // A new pen is built per call from displayMetrics with the given colour and thickness;
            // anti-aliasing is not set here.
            renderableSeries.setStrokeDownStyle(new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics).withColor(color).withThickness(thickness).build());
            return this;
        }

        public FastOhlcRenderableSeriesBuilder withStrokeUp(int color, float thickness) {
            renderableSeries.setStrokeUpStyle(new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics).withColor(color).withThickness(thickness).build());
            return this;
        }

        @Override
        protected FastOhlcRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    /**
     * Shared base for band series, which carry a second Y1 line and fill. The generic parameters
     * let both band builders inherit these setters while still returning their own type.
     */
    public static abstract class BaseBandRenderableSeriesBuilder<TRenderableSeries extends BaseBandRenderableSeries, TBuilder extends BaseBandRenderableSeriesBuilder<TRenderableSeries, TBuilder>> extends RenderableSeriesBuilder<TRenderableSeries, TBuilder> {

        BaseBandRenderableSeriesBuilder(TRenderableSeries renderableSeries, DisplayMetrics displayMetrics) {
            super(renderableSeries, displayMetrics);
        }

        /**
         * Returns getThis() rather than this, because inside this generic class this is not typed
         * as TBuilder.
         */
        public TBuilder withFillColor(int color) {
            renderableSeries.setFillBrushStyle(new SolidBrushStyle(color));
            return getThis();
        }

        /**
         * Y1 fill has its own slot, separate from the main fill; withY1LinearGradientColors writes
         * the same Y1 slot.
         */
        public TBuilder withFillY1Color(int color) {
            renderableSeries.setFillY1BrushStyle(new SolidBrushStyle(color));
            return getThis();
        }

        public TBuilder withLinearGradientColors(int start, int end) {
            renderableSeries.setFillBrushStyle(new LinearGradientBrushStyle(0.0f, 0.0f, 0.0f, 1.0f, start, end));
            return getThis();
        }

        /**
         * Builds a solid pen from displayMetrics with thickness, colour and anti-aliasing, then
         * stores it as the Y1 stroke.
         */
        public TBuilder withStrokeY1Style(int color, float thickness, boolean isAntiAligned) {
            renderableSeries.setStrokeY1Style(new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics).withThickness(thickness).withColor(color).withAntiAliasing(isAntiAligned).build());
            return getThis();
        }


        public TBuilder withY1LinearGradientColors(int start, int end) {
            renderableSeries.setFillY1BrushStyle(new LinearGradientBrushStyle(0.0f, 0.0f, 0.0f, 1.0f, start, end));
            return getThis();
        }

        /**
         * Delegation chain: withStrokeY1Style(c) becomes (c, 2.0f), which becomes (c, 2.0f, false)
         * and finally builds the pen.
         */
        public TBuilder withStrokeY1Style(int color, float thickness) {
            return withStrokeY1Style(color, thickness, DEFAULT_ANTIALIASING_MODE);
        }

        public TBuilder withStrokeY1Style(int color) {
            return withStrokeY1Style(color, DEFAULT_STROKE_THICKNESS);
        }

        /**
         * Stores the given pen unchanged, skipping the defaults and the displayMetrics-based pen
         * builder.
         */
        public TBuilder withStrokeY1Style(PenStyle penStyle) {
            renderableSeries.setStrokeY1Style(penStyle);
            return getThis();
        }
    }

    /**
     * Spline band builder; it adds nothing beyond the band and common setters.
     */
    public static class SplineBandRenderableSeriesBuilder extends BaseBandRenderableSeriesBuilder<SplineBandRenderableSeries, SplineBandRenderableSeriesBuilder> {

        SplineBandRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new SplineBandRenderableSeries(), displayMetrics);
        }

        @Override
        protected SplineBandRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    /**
     * Band builder that additionally exposes the digital-line flag.
     */
    public static class FastBandRenderableSeriesBuilder extends BaseBandRenderableSeriesBuilder<FastBandRenderableSeries, FastBandRenderableSeriesBuilder> {

        FastBandRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new FastBandRenderableSeries(), displayMetrics);
        }

        public FastBandRenderableSeriesBuilder withIsDigitalLine(boolean isDigitalLine) {
            renderableSeries.setIsDigitalLine(isDigitalLine);
            return this;
        }

        @Override
        protected FastBandRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    /**
     * Scatter builder with no setters of its own; markers, stroke and data come through the common
     * setters such as withPointMarker.
     */
    public static class XyScatterRenderableSeriesBuilder extends RenderableSeriesBuilder<XyScatterRenderableSeries, XyScatterRenderableSeriesBuilder> {

        XyScatterRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new XyScatterRenderableSeries(), displayMetrics);
        }

        @Override
        protected XyScatterRenderableSeriesBuilder getThis() {
            return this;
        }

    }

    /**
     * Impulse builder relying only on the common setters, including withZeroLine for the baseline
     * value.
     */
    public static class FastImpulseRenderableSeriesBuilder  extends RenderableSeriesBuilder<FastImpulseRenderableSeries, FastImpulseRenderableSeriesBuilder> {

        FastImpulseRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new FastImpulseRenderableSeries(), displayMetrics);
        }

        @Override
        protected FastImpulseRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    /**
     * Spline mountain builder; its area fill and area gradient share one slot via setAreaStyle.
     */
    public static class SplineMountainRenderableSeriesBuilder extends RenderableSeriesBuilder<SplineMountainRenderableSeries, SplineMountainRenderableSeriesBuilder> {

        SplineMountainRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new SplineMountainRenderableSeries(), displayMetrics);
        }

        public SplineMountainRenderableSeriesBuilder withAreaFillColor(int color) {
            renderableSeries.setAreaStyle(new SolidBrushStyle(color));
            return this;
        }

        public SplineMountainRenderableSeriesBuilder withAreaFillLinearGradientColors(int start, int end) {
            renderableSeries.setAreaStyle(new LinearGradientBrushStyle(0.0f, 0.0f, 0.0f, 1.0f, start, end));
            return this;
        }

        @Override
        protected SplineMountainRenderableSeriesBuilder getThis() {
            return this;
        }

    }

    /**
     * Mountain builder with area fill options and the digital-line flag.
     */
    public static class FastMountainRenderableSeriesBuilder extends RenderableSeriesBuilder<FastMountainRenderableSeries, FastMountainRenderableSeriesBuilder> {

        FastMountainRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new FastMountainRenderableSeries(), displayMetrics);
        }

        /**
         * Solid area colour; a later withAreaFillLinearGradientColors call replaces it, and the
         * reverse also holds.
         */
        public FastMountainRenderableSeriesBuilder withAreaFillColor(int color) {
            renderableSeries.setAreaStyle(new SolidBrushStyle(color));
            return this;
        }

        public FastMountainRenderableSeriesBuilder withAreaFillLinearGradientColors(int start, int end) {
            renderableSeries.setAreaStyle(new LinearGradientBrushStyle(0.0f, 0.0f, 0.0f, 1.0f, start, end));
            return this;
        }

        public FastMountainRenderableSeriesBuilder withIsDigitalLine(boolean isDigitalLine) {
            renderableSeries.setIsDigitalLine(isDigitalLine);
            return this;
        }

        @Override
        protected FastMountainRenderableSeriesBuilder getThis() {
            return this;
        }

    }

    /**
     * Column builder with data point width and a fill slot shared by colour and gradient.
     */
    public static class FastColumnRenderableSeriesBuilder extends RenderableSeriesBuilder<FastColumnRenderableSeries, FastColumnRenderableSeriesBuilder> {

        FastColumnRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new FastColumnRenderableSeries(), displayMetrics);
        }

        public FastColumnRenderableSeriesBuilder withDataPointWidth(double dataPointWidth) {
            renderableSeries.setDataPointWidth(dataPointWidth);
            return this;
        }

        public FastColumnRenderableSeriesBuilder withFillColor(int color) {
            renderableSeries.setFillBrushStyle(new SolidBrushStyle(color));
            return this;
        }

        public FastColumnRenderableSeriesBuilder withLinearGradientColors(int start, int end) {
            renderableSeries.setFillBrushStyle(new LinearGradientBrushStyle(0.0f, 0.0f, 0.0f, 1.0f, start, end));
            return this;
        }

        @Override
        protected FastColumnRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    /**
     * Bubble builder; the bubble brush is taken as a ready BrushStyle rather than built from
     * colours.
     */
    public static class FastBubbleRenderableSeriesBuilder extends RenderableSeriesBuilder<FastBubbleRenderableSeries, FastBubbleRenderableSeriesBuilder> {

        FastBubbleRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new FastBubbleRenderableSeries(), displayMetrics);
        }

        /**
         * Auto Z range and the Z scale factor are stored independently; this builder does not
         * relate one to the other.
         */
        public FastBubbleRenderableSeriesBuilder withAutoZRange(boolean autoZRange) {
            renderableSeries.setAutoZRange(autoZRange);
            return this;
        }

        public FastBubbleRenderableSeriesBuilder withBubbleBrushStyle(BrushStyle bubbleBrushStyle) {
            renderableSeries.setBubbleBrushStyle(bubbleBrushStyle);
            return this;
        }

        public FastBubbleRenderableSeriesBuilder withZScaleFactor(double scaleFactor) {
            renderableSeries.setZScaleFactor(scaleFactor);
            return this;
        }

        @Override
        protected FastBubbleRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    /**
     * Spline line builder using only the common setters.
     */
    public static class SplineLineRenderableSeriesBuilder extends RenderableSeriesBuilder<SplineLineRenderableSeries, SplineLineRenderableSeriesBuilder> {

        SplineLineRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new SplineLineRenderableSeries(), displayMetrics);
        }

        @Override
        protected SplineLineRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    /**
     * Line builder that adds the digital-line flag to the common setters.
     */
    public static class FastLineRenderableSeriesBuilder extends RenderableSeriesBuilder<FastLineRenderableSeries, FastLineRenderableSeriesBuilder> {

        FastLineRenderableSeriesBuilder(DisplayMetrics displayMetrics) {
            super(new FastLineRenderableSeries(), displayMetrics);
        }

        public FastLineRenderableSeriesBuilder withIsDigitalLine(boolean isDigitalLine) {
            renderableSeries.setIsDigitalLine(isDigitalLine);
            return this;
        }

        @Override
        protected FastLineRenderableSeriesBuilder getThis() {
            return this;
        }
    }

    /**
     * Common setters available on every builder above; each writes to the series and returns the
     * concrete builder through getThis().
     */
    public TBuilder withDataSeries(IDataSeries dataSeries) {
        renderableSeries.setDataSeries(dataSeries);
        return getThis();
    }

    /**
     * The LineDrawMode argument is stored through setDrawNaNAs, so it sets how the series treats
     * NaN values, whatever the method name suggests.
     */
    public TBuilder withDrawLineMode(LineDrawMode drawLineMode) {
        renderableSeries.setDrawNaNAs(drawLineMode);
        return getThis();
    }

    public TBuilder withPaletteProvider(IPaletteProvider paletteProvider) {
        renderableSeries.setPaletteProvider(paletteProvider);
        return getThis();
    }

    public TBuilder withPointMarker(IPointMarker pointMarker) {
        renderableSeries.setPointMarker(pointMarker);
        return getThis();
    }

    public TBuilder withResamplingMode(ResamplingMode resamplingMode) {
        renderableSeries.setResamplingMode(resamplingMode);
        return getThis();
    }

    public TBuilder withSeriesInfoProvider(ISeriesInfoProvider seriesInfoProvider) {
        renderableSeries.setSeriesInfoProvider(seriesInfoProvider);
        return getThis();
    }

    /**
     * Full stroke form: builds a solid pen from displayMetrics with thickness, colour and
     * anti-aliasing. The shorter overloads below all end up here.
     */
    public TBuilder withStrokeStyle(int color, float thickness, boolean isAntiAligned) {
        renderableSeries.setStrokeStyle(new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics).withThickness(thickness).withColor(color).withAntiAliasing(isAntiAligned).build());
        return getThis();
    }

    /**
     * The axis id is passed through as given, with no null or empty check at this level.
     */
    public TBuilder withXAxisId(String xAxisId) {
        renderableSeries.setXAxisId(xAxisId);
        return getThis();
    }

    /**
     * Id of the YAxis to bind this series to.
     */
    public TBuilder withYAxisId(String yAxisId) {
        renderableSeries.setYAxisId(yAxisId);
        return getThis();
    }

    /**
     * Sets the Y-value of the zero line.
     */
    public TBuilder withZeroLine(double zeroLineY) {
        renderableSeries.setZeroLineY(zeroLineY);
        return getThis();
    }

    /**
     * Fills in DEFAULT_ANTIALIASING_MODE: withStrokeStyle(c, 3f) becomes withStrokeStyle(c, 3f,
     * false).
     */
    public TBuilder withStrokeStyle(int color, float thickness) {
        return withStrokeStyle(color, thickness, DEFAULT_ANTIALIASING_MODE);
    }

    /**
     * Fills in DEFAULT_STROKE_THICKNESS, then the anti-aliasing default: withStrokeStyle(c)
     * becomes (c, 2.0f, false).
     */
    public TBuilder withStrokeStyle(int color) {
        return withStrokeStyle(color, DEFAULT_STROKE_THICKNESS);
    }

    /**
     * Stores a caller-built pen unchanged, bypassing both defaults and the displayMetrics pen
     * builder.
     */
    public TBuilder withStrokeStyle(PenStyle penStyle) {
        renderableSeries.setStrokeStyle(penStyle);
        return getThis();
    }
}
