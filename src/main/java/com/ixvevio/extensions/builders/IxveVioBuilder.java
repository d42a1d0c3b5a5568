package com.ixvevio.extensions.builders;

import android.content.Context;

import com.ixvevio.charting.visuals.legend.IxveVioLegend;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.FastFixedErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.HlRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.SplineBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.SplineLineRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.SplineMountainRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.StackedColumnRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.StackedMountainRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.XyyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.XyzRenderableSeriesBase;
import com.ixvevio.extensions.builders.AnnotationBuilder.AxisMarkerAnnotationBuilder;
import com.ixvevio.extensions.builders.AnnotationBuilder.BoxAnnotationBuilder;
import com.ixvevio.extensions.builders.AnnotationBuilder.CustomAnnotationBuilder;
import com.ixvevio.extensions.builders.AnnotationBuilder.HorizontalLineAnnotationBuilder;
import com.ixvevio.extensions.builders.AnnotationBuilder.LineAnnotationBuilder;
import com.ixvevio.extensions.builders.AnnotationBuilder.LineArrowAnnotationBuilder;
import com.ixvevio.extensions.builders.AnnotationBuilder.TextAnnotationBuilder;
import com.ixvevio.extensions.builders.AnnotationBuilder.VerticalLineAnnotationBuilder;
import com.ixvevio.extensions.builders.AxisBuilder.CategoryDateAxisBuilder;
import com.ixvevio.extensions.builders.AxisBuilder.DateAxisBuilder;
import com.ixvevio.extensions.builders.AxisBuilder.LogarithmicNumericAxisBuilder;
import com.ixvevio.extensions.builders.AxisBuilder.NumericAxisBuilder;
import com.ixvevio.extensions.builders.DataSeriesBuilder.OhlcDataSeriesBuilder;
import com.ixvevio.extensions.builders.DataSeriesBuilder.XyDataSeriesBuilder;
import com.ixvevio.extensions.builders.DataSeriesBuilder.XyyDataSeriesBuilder;
import com.ixvevio.extensions.builders.DataSeriesBuilder.XyzDataSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.FastBandRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.FastBubbleRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.FastCandlestickRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.FastColumnRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.FastErrorBarsRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.FastFixedErrorBarsRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.FastImpulseRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.FastLineRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.FastMountainRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.FastOhlcRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.FastUniformHeatmapRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.SplineBandRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.SplineLineRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.SplineMountainRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.StackedColumnRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.StackedMountainRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.RenderableSeriesBuilder.XyScatterRenderableSeriesBuilder;
import com.ixvevio.extensions.builders.base.IxveVioBuilderBase;

/**
 * Entry point for the Builders.
 */
public final class IxveVioBuilder extends IxveVioBuilderBase {
    /**
     * A single shared instance for the whole process. It is unset until init() runs and again
     * after dispose().
     */
    private static IxveVioBuilder singleton;

    private IxveVioBuilder(Context context) {
        super(context);
    }

    /**
     * Must run before instance() is used. Calling it again replaces the instance, and builders
     * already handed out keep the old context and metrics.
     */
    public static void init(Context context) {
        singleton = new IxveVioBuilder(context);
    }

    /**
     * Returns null if init() has not been called or dispose() has cleared it, so calls chained
     * onto this will throw.
     */
    public static IxveVioBuilder instance() {
        return singleton;
    }

    /**
     * Only drops the shared reference so its context can be released. Builders already created
     * keep theirs.
     */
    public static void dispose() {
        singleton = null;
    }

    /**
     * Create a {@link NumericAxisBuilder} to programmatically construct a new NumericAxis with specified properties.
     */
    public NumericAxisBuilder newNumericAxis() {
        // Axis, annotation, modifier and legend builders get the full context, while series,
        // segment and marker builders get only the display metrics.
        return new NumericAxisBuilder(context);
    }

    /**
     * Create a {@link LogarithmicNumericAxisBuilder} to programmatically construct a new LogarithmicNumericAxis with specified properties.
     */
    public LogarithmicNumericAxisBuilder newLogarithmicNumericAxis() {
        return new LogarithmicNumericAxisBuilder(context);
    }

    /**
     * Create a {@link DateAxisBuilder} to programmatically construct a new DateAxis with specified properties.
     */
    public DateAxisBuilder newDateAxis() {
        return new DateAxisBuilder(context);
    }

    /**
     * Create a {@link CategoryDateAxisBuilder} to programmatically construct a new CategoryDateAxis with specified properties.
     */
    public CategoryDateAxisBuilder newCategoryDateAxis() {
        return new CategoryDateAxisBuilder(context);
    }

    /**
     * Create a {@link FastLineRenderableSeriesBuilder} to programmatically construct a new FastLineRenderableSeries with specified properties.
     */
    public FastLineRenderableSeriesBuilder newLineSeries() {
        // Each call returns a fresh builder, so settings from one series never leak into another.
        return new FastLineRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a {@link SplineLineRenderableSeriesBuilder} to programmatically construct a new {@link SplineLineRenderableSeries} with specified properties.
     */
    public SplineLineRenderableSeriesBuilder newSplineLineSeries() {
        return new SplineLineRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Creates a new {@link XyDataSeriesBuilder} for the given x and y value types.
     *
     * @param xClass the type of x-values
     * @param yClass the type of y-values
     */
    public <TX extends Comparable<TX>, TY extends Comparable<TY>> XyDataSeriesBuilder<TX, TY> newXyDataSeries(Class<TX> xClass, Class<TY> yClass) {
        // The class arguments fix the value types of the data series being built, and both must be
        // Comparable with themselves.
        return new XyDataSeriesBuilder<>(xClass, yClass);
    }

    /**
     * Creates a new {@link OhlcDataSeriesBuilder} for the given x and y value types.
     *
     * @param xClass the type of x-values
     * @param yClass the type of y-values
     */
    public <TX extends Comparable<TX>, TY extends Comparable<TY>> OhlcDataSeriesBuilder<TX, TY> newOhlcDataSeries(Class<TX> xClass, Class<TY> yClass) {
        return new OhlcDataSeriesBuilder<>(xClass, yClass);
    }

    public <TX extends Comparable<TX>, TY extends Comparable<TY>> XyyDataSeriesBuilder<TX, TY> newXyyDataSeries(Class<TX> xClass, Class<TY> yClass) {
        return new XyyDataSeriesBuilder<>(xClass, yClass);
    }

    public <TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> XyzDataSeriesBuilder<TX, TY, TZ> newXyzDataSeries(
            Class<TX> xClass, Class<TY> yClass, Class<TZ> zClass) {
        return new XyzDataSeriesBuilder<>(xClass, yClass, zClass);
    }

    /**
     * Creates a new ModifierGroupBuilder to programmatically construct a modifier group.
     */
    public ModifierGroupBuilder newModifierGroup() {
        return new ModifierGroupBuilder(context);
    }

    /**
     * Creates a new ModifierGroupBuilder with default Pinch Zoom, Zoom Pan and Zoom Extents to programmatically construct a modifier group.
     */
    public ModifierGroupBuilder newModifierGroupWithDefaultModifiers() {
        // Each inner build() ends one modifier and returns to the group builder, which is why the
        // chain keeps going. Zoom-pan also takes touch events that another modifier has already
        // handled, so it still pans together with pinch-zoom.
        return newModifierGroup()
                .withPinchZoomModifier().build()
                .withZoomPanModifier().withReceiveHandledEvents(true).build()
                .withZoomExtentsModifier().build();
    }

    /**
     * Create a {@link HorizontalLineAnnotationBuilder} to programmatically construct a HorizontalLineAnnotation.
     */
    public HorizontalLineAnnotationBuilder newHorizontalLineAnnotation() {
        return new HorizontalLineAnnotationBuilder(context);
    }

    /**
     * Create a {@link VerticalLineAnnotationBuilder} to programmatically construct a VerticalLineAnnotation.
     */
    public VerticalLineAnnotationBuilder newVerticalLineAnnotation() {
        return new VerticalLineAnnotationBuilder(context);
    }

    /**
     * Create a {@link AxisMarkerAnnotationBuilder} to programmatically construct an axis marker annotation.
     */
    public AxisMarkerAnnotationBuilder newAxisMarkerAnnotation() {
        return new AxisMarkerAnnotationBuilder(context);
    }

    /**
     * Create a {@link LineAnnotationBuilder} to programmatically construct a LineAnnotation.
     */
    public LineAnnotationBuilder newLineAnnotation() {
        return new LineAnnotationBuilder(context);
    }

    /**
     * Create a {@link TextAnnotationBuilder} to programmatically construct a TextAnnotation.
     */
    public TextAnnotationBuilder newTextAnnotation() {
        return new TextAnnotationBuilder(context);
    }

    /**
     * Create a {@link LineArrowAnnotationBuilder} to programmatically construct a LineArrowAnnotation.
     */
    public LineArrowAnnotationBuilder newLineArrowAnnotation() {
        return new LineArrowAnnotationBuilder(context);
    }

    /**
     * Create a {@link BoxAnnotationBuilder} to programmatically construct a BoxAnnotation.
     */
    public BoxAnnotationBuilder newBoxAnnotation() {
        return new BoxAnnotationBuilder(context);
    }

    /**
     * Create an {@link CustomAnnotationBuilder} to programmatically construct a CustomAnnotation.
     */
    public CustomAnnotationBuilder newCustomAnnotation() {
        return new CustomAnnotationBuilder(context);
    }

    /**
     * Create a builder for a FastColumnRenderableSeries.
     */
    public FastColumnRenderableSeriesBuilder newColumnSeries() {
        return new FastColumnRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a FastMountainRenderableSeries.
     */
    public FastMountainRenderableSeriesBuilder newMountainSeries() {
        return new FastMountainRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a FastBubbleRenderableSeries.
     */
    public FastBubbleRenderableSeriesBuilder newBubbleSeries() {
        return new FastBubbleRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a FastCandlestickRenderableSeries.
     */
    public FastCandlestickRenderableSeriesBuilder newCandlestickSeries() {
        return new FastCandlestickRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a FastOhlcRenderableSeries.
     */
    public FastOhlcRenderableSeriesBuilder newOhlcSeries() {
        return new FastOhlcRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a XyScatterRenderableSeries.
     */
    public XyScatterRenderableSeriesBuilder newScatterSeries() {
        return new XyScatterRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a FastBandRenderableSeries.
     */
    public FastBandRenderableSeriesBuilder newBandSeries() {
        return new FastBandRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a FastErrorBarsRenderableSeries.
     */
    public FastErrorBarsRenderableSeriesBuilder newErrorBarsSeries() {
        return new FastErrorBarsRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a {@link FastFixedErrorBarsRenderableSeries}.
     */
    public FastFixedErrorBarsRenderableSeriesBuilder newFixedErrorBarsSeries() {
        return new FastFixedErrorBarsRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a FastUniformHeatmapRenderableSeries.
     */
    public FastUniformHeatmapRenderableSeriesBuilder newUniformHeatmap() {
        return new FastUniformHeatmapRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a FastImpulseRenderableSeries.
     */
    public FastImpulseRenderableSeriesBuilder newImpulseSeries() {
        return new FastImpulseRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a {@link SplineMountainRenderableSeries}.
     */
    public SplineMountainRenderableSeriesBuilder newSplineMountainSeries() {
        return new SplineMountainRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a {@link SplineBandRenderableSeries}.
     */
    public SplineBandRenderableSeriesBuilder newSplineBandSeries() {
        return new SplineBandRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a {@link StackedColumnRenderableSeries}.
     */
    public StackedColumnRenderableSeriesBuilder newStackedColumn() {
        return new StackedColumnRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a {@link StackedMountainRenderableSeries}.
     */
    public StackedMountainRenderableSeriesBuilder newStackedMountain() {
        return new StackedMountainRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a PieRenderableSeries.
     */
    public PieRenderableSeriesBuilderBase.PieRenderableSeriesBuilder newPieSeries() {
        return new PieRenderableSeriesBuilderBase.PieRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Create a builder for a DonutRenderableSeries.
     */
    public PieRenderableSeriesBuilderBase.DonutRenderableSeriesBuilder newDonutSeries() {
        return new PieRenderableSeriesBuilderBase.DonutRenderableSeriesBuilder(displayMetrics);
    }

    /**
     * Creates a new {@link PieSegmentsBuilderBase.PieSegmentsBuilder} to programmatically construct a new
     * PieSegment instance with the specified properties.
     */
    public PieSegmentsBuilderBase.PieSegmentsBuilder newPieSegment() {
        return new PieSegmentsBuilderBase.PieSegmentsBuilder(displayMetrics);
    }

    /**
     * Creates an animator builder for the specified {@link XyRenderableSeriesBase}.
     */
    public AnimatorBuilderBase.XyAnimatorBuilder newAnimator(XyRenderableSeriesBase target) {
        // The overload is chosen by the target's static type at compile time. A Spline or Stacked
        // series held in a base-class variable picks the more general animator builder.
        return new AnimatorBuilderBase.XyAnimatorBuilder(target);
    }

    /**
     * Creates an animator builder for the specified {@link XyyRenderableSeriesBase}.
     */
    public AnimatorBuilderBase.XyyAnimatorBuilder newAnimator(XyyRenderableSeriesBase target) {
        return new AnimatorBuilderBase.XyyAnimatorBuilder(target);
    }

    /**
     * Creates an animator builder for the specified {@link XyzRenderableSeriesBase}.
     */
    public AnimatorBuilderBase.XyzAnimatorBuilder newAnimator(XyzRenderableSeriesBase target) {
        return new AnimatorBuilderBase.XyzAnimatorBuilder(target);
    }

    /**
     * Creates an animator builder for the specified {@link HlRenderableSeriesBase}.
     */
    public AnimatorBuilderBase.HlAnimatorBuilder newAnimator(HlRenderableSeriesBase target) {
        return new AnimatorBuilderBase.HlAnimatorBuilder(target);
    }

    /**
     * Creates an animator builder for the specified {@link FastFixedErrorBarsRenderableSeries}.
     */
    public AnimatorBuilderBase.FixedErrorBarsAnimatorBuilder newAnimator(FastFixedErrorBarsRenderableSeries target) {
        return new AnimatorBuilderBase.FixedErrorBarsAnimatorBuilder(target);
    }

    /**
     * Creates an animator builder for the specified {@link OhlcRenderableSeriesBase}.
     */
    public AnimatorBuilderBase.OhlcAnimatorBuilder newAnimator(OhlcRenderableSeriesBase target) {
        return new AnimatorBuilderBase.OhlcAnimatorBuilder(target);
    }

    /**
     * Creates an opacity animator builder for the specified {@link IRenderableSeries}.
     */
    public AnimatorBuilderBase.OpacityAnimatorBuilder newOpacityAnimator(IRenderableSeries target) {
        // Works on any series, because it changes only opacity and not data values.
        return new AnimatorBuilderBase.OpacityAnimatorBuilder(target);
    }

    /**
     * Creates a stacked animator builder for the specified {@link StackedColumnRenderableSeries}.
     */
    public AnimatorBuilderBase.StackedXyAnimatorBuilder newAnimator(StackedColumnRenderableSeries target) {
        // The stacked column and stacked mountain series both go to the same stacked animator
        // builder.
        return new AnimatorBuilderBase.StackedXyAnimatorBuilder(target);
    }

    /**
     * Creates a stacked animator builder for the specified {@link StackedMountainRenderableSeries}.
     */
    public AnimatorBuilderBase.StackedXyAnimatorBuilder newAnimator(StackedMountainRenderableSeries target) {
        return new AnimatorBuilderBase.StackedXyAnimatorBuilder(target);
    }

    /**
     * Creates a spline animator builder for the specified {@link SplineLineRenderableSeries}.
     */
    public AnimatorBuilderBase.SplineXyAnimatorBuilder newAnimator(SplineLineRenderableSeries target) {
        return new AnimatorBuilderBase.SplineXyAnimatorBuilder(target);
    }

    /**
     * Creates a spline animator builder for the specified {@link SplineMountainRenderableSeries}.
     */
    public AnimatorBuilderBase.SplineXyAnimatorBuilder newAnimator(SplineMountainRenderableSeries target) {
        return new AnimatorBuilderBase.SplineXyAnimatorBuilder(target);
    }

    /**
     * Creates a spline animator builder for the specified {@link SplineBandRenderableSeries}.
     */
    public AnimatorBuilderBase.SplineXyyAnimatorBuilder newAnimator(SplineBandRenderableSeries target) {
        // The spline band series gets its own Xyy spline animator, not the plain Xyy one.
        return new AnimatorBuilderBase.SplineXyyAnimatorBuilder(target);
    }

    /**
     * Create a PieChartLegendModifierBuilder that uses the specified {@link IxveVioLegend}.
     */
    public PieChartModifierBuilderBase.PieChartLegendModifierBuilder newLegendModifier(IxveVioLegend legend) {
        // This overload uses the legend the caller passes in.
        return new PieChartModifierBuilderBase.PieChartLegendModifierBuilder(context, legend);
    }

    /**
     * Create a PieChartLegendModifierBuilder.
     */
    public PieChartModifierBuilderBase.PieChartLegendModifierBuilder newLegendModifier() {
        // This overload is for when no legend is passed in.
        return new PieChartModifierBuilderBase.PieChartLegendModifierBuilder(context);
    }

    /**
     * Creates a new {@link PointMarkerBuilder} to configure the specified {@link IPointMarker}.
     */
    public <T extends IPointMarker> PointMarkerBuilder<T> newPointMarker(T marker) {
        // The explicit type argument keeps the builder tied to the caller's marker type, so
        // build() returns that type.
        return new PointMarkerBuilder<T>(marker, displayMetrics);
    }
}
