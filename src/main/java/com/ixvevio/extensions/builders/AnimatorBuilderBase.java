/*
 * Configures and launches Android animators for a chart series. Fluent setters gather shared
 * timing settings: values, duration, start delay, interpolator and type evaluator. Nested
 * builders, one per render-pass data shape, each pick an IRenderPassDataTransformation object, and
 * build hands it with those settings to AnimationsHelper. The opacity builder skips
 * transformations and asks AnimationsHelper for an opacity animator instead. start() suspends the
 * series' updates, builds the animator, lets the updates resume once the animator reports its
 * start, and runs the start on the UI thread; every setter must therefore be called before start.
 */
package com.ixvevio.extensions.builders;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.view.animation.LinearInterpolator;

import com.ixvevio.charting.visuals.animations.AnimationsHelper;
import com.ixvevio.charting.visuals.animations.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.animations.ScaleHlTransformation;
import com.ixvevio.charting.visuals.animations.ScaleOhlcTransformation;
import com.ixvevio.charting.visuals.animations.ScaleStackedXyTransformation;
import com.ixvevio.charting.visuals.animations.ScaleXyTransformation;
import com.ixvevio.charting.visuals.animations.ScaleXyyTransformation;
import com.ixvevio.charting.visuals.animations.ScaleXyzTransformation;
import com.ixvevio.charting.visuals.animations.SplineScaleXyTransformation;
import com.ixvevio.charting.visuals.animations.SplineScaleXyyTransformation;
import com.ixvevio.charting.visuals.animations.SplineSweepXyTransformation;
import com.ixvevio.charting.visuals.animations.SplineSweepXyyTransformation;
import com.ixvevio.charting.visuals.animations.SplineWaveXyTransformation;
import com.ixvevio.charting.visuals.animations.SplineWaveXyyTransformation;
import com.ixvevio.charting.visuals.animations.SplineXyTranslateXTransformation;
import com.ixvevio.charting.visuals.animations.SplineXyTranslateYTransformation;
import com.ixvevio.charting.visuals.animations.SplineXyyTranslateXTransformation;
import com.ixvevio.charting.visuals.animations.SplineXyyTranslateYTransformation;
import com.ixvevio.charting.visuals.animations.SweepXyTransformation;
import com.ixvevio.charting.visuals.animations.SweepXyyTransformation;
import com.ixvevio.charting.visuals.animations.TranslateHlTransformation;
import com.ixvevio.charting.visuals.animations.TranslateOhlcTransformation;
import com.ixvevio.charting.visuals.animations.TranslateStackedXyTransformation;
import com.ixvevio.charting.visuals.animations.TranslateXTransformation;
import com.ixvevio.charting.visuals.animations.TranslateXyTransformation;
import com.ixvevio.charting.visuals.animations.TranslateXyyTransformation;
import com.ixvevio.charting.visuals.animations.WaveHlTransformation;
import com.ixvevio.charting.visuals.animations.WaveOhlcTransformation;
import com.ixvevio.charting.visuals.animations.WaveStackedXyTransformation;
import com.ixvevio.charting.visuals.animations.WaveXyTransformation;
import com.ixvevio.charting.visuals.animations.WaveXyyTransformation;
import com.ixvevio.charting.visuals.renderableSeries.FastFixedErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.HlRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.XyyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.XyzRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyzRenderPassData;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.Dispatcher;

/**
 * The type parameter is the concrete builder itself, so each inherited with... setter returns the
 * subclass and a chain such as withDuration(500).withSweepTransformation() still reaches
 * subclass-only methods.
 */
@SuppressWarnings("unchecked")
public abstract class AnimatorBuilderBase<TBuilder extends AnimatorBuilderBase<TBuilder>> {
    /**
     * The series every animator from this builder is created for; it is fixed at construction, and
     * start() also suspends its updates.
     */
    final IRenderableSeries renderableSeries;

    /**
     * Default animated values run from 0 to 1; withValues replaces the whole array, and build
     * passes it on unchanged.
     */
    float[] values = new float[]{0.f, 1.f};
    /**
     * Defaults used when no setter overrides them: a duration of 1000 and no start delay, both
     * handed to AnimationsHelper as given.
     */
    long duration = 1000;
    long startDelay = 0;
    /**
     * The linear interpolator maps elapsed time straight to progress; FloatEvaluator below
     * interpolates between adjacent entries of values.
     */
    TimeInterpolator interpolator = new LinearInterpolator();
    TypeEvaluator<Number> typeEvaluator = new FloatEvaluator();

    /**
     * Only stores the series; no animator exists until build or start is called, so setters may be
     * called in any order before then.
     */
    public AnimatorBuilderBase(final IRenderableSeries renderableSeries) {
        this.renderableSeries = renderableSeries;
    }

    /**
     * Each subclass turns the current settings into a new Animator; start() calls it exactly once
     * per start.
     */
    public abstract Animator build();

    /**
     * Each call builds a fresh animator from the settings current at that moment, so changing a
     * setting after start() affects only later calls.
     */
    public void start() {
        // Suspension begins before build, so any update requests made while the animator is being
        // built are held back; the suspender object is kept for the listener below.
        final IUpdateSuspender suspender = renderableSeries.suspendUpdates();

        // If build throws, for example because no usable transformation was chosen, the exception
        // leaves start() with updates still suspended and nothing posted.
        final Animator animator = this.build();

        // Only onAnimationStart does work; the repeat, end and cancel callbacks are empty, so the
        // animation's ending leaves the series as the animator leaves it.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                // Disposing the suspender lets the series take updates again once the animator has
                // started, ending the suspension begun at the top of start().
                suspender.dispose();
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        // Android animators are started on a thread with a Looper, so the start is posted to the
        // UI thread; start() itself returns before the animation begins.
        Dispatcher.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // cancel runs before start on the same animator object, so start always begins a
                // fresh run of this animator.
                animator.cancel();
                animator.start();
            }
        });
    }

    /**
     * Sets the duration used by the next build; any long is stored as given, with no range check
     * here.
     */
    public final TBuilder withDuration(final long duration) {
        this.duration = duration;
        return getThis();
    }

    /**
     * Replaces the time curve used by the next build; the value is stored as given, so a null
     * reaches AnimationsHelper unchanged.
     */
    public final TBuilder withInterpolator(final TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return getThis();
    }

    /**
     * Delay before the next built animator begins; stored as given, default 0.
     */
    public final TBuilder withStartDelay(final long startDelay) {
        this.startDelay = startDelay;
        return getThis();
    }

    /**
     * Replaces the evaluator that interpolates between entries of values; the default is
     * FloatEvaluator.
     */
    public final TBuilder withTypeEvaluator(final TypeEvaluator<Number> typeEvaluator) {
        this.typeEvaluator = typeEvaluator;
        return getThis();
    }

    /**
     * The varargs array is stored as given, not copied, so a caller that passes an array and later
     * changes it alters what the next build uses; withValues(0f, 0.5f, 1f) gives three keyframe
     * values.
     */
    public final TBuilder withValues(final float... values) {
        this.values = values;
        return getThis();
    }

    /**
     * Each concrete builder returns this, typed as its own class, which lets the final setters
     * above return the subclass type.
     */
    protected abstract TBuilder getThis();

    /**
     * Builder for HL series; scale, translate-Y and wave use HL-specific transformations, while
     * sweep is rejected.
     */
    public static class HlAnimatorBuilder extends RenderPassDataAnimatorBuilder<HlAnimatorBuilder> {
        HlAnimatorBuilder(final HlRenderableSeriesBase renderableSeries) {
            super(renderableSeries);
        }

        /**
         * Replaces any earlier transformation, so the last with...Transformation call before build
         * is the one used; point is passed on unchanged.
         */
        @Override
        public HlAnimatorBuilder withScaleTransformation(final double point) {
            transformation = new ScaleHlTransformation<HlRenderPassData>(HlRenderPassData.class, point);
            return getThis();
        }

        /**
         * Throws at configuration time, before any animator exists, so calling this before start()
         * means start() is never reached in the same chain.
         */
        @Override
        public HlAnimatorBuilder withSweepTransformation() {
            throw new UnsupportedOperationException("Sweep transformation isn't supported with HlRenderableSeriesBase and inheritors");
        }

        @Override
        public HlAnimatorBuilder withTranslateYTransformation(final float y) {
            transformation = new TranslateHlTransformation<HlRenderPassData>(HlRenderPassData.class, y);
            return getThis();
        }

        /**
         * waveCount and y are passed to the HL wave transformation unchanged; the convenience
         * overloads in the abstract builder fill in 0 and 0.5 when they are omitted.
         */
        @Override
        public HlAnimatorBuilder withWaveTransformation(final double waveCount, final float y) {
            transformation = new WaveHlTransformation<HlRenderPassData>(HlRenderPassData.class, waveCount, y);
            return getThis();
        }

        @Override
        protected HlAnimatorBuilder getThis() {
            return this;
        }
    }

    /**
     * Builder for OHLC series; it mirrors the HL builder with OHLC-specific transformations and
     * likewise rejects sweep.
     */
    public static class OhlcAnimatorBuilder extends RenderPassDataAnimatorBuilder<OhlcAnimatorBuilder> {
        OhlcAnimatorBuilder(final OhlcRenderableSeriesBase renderableSeries) {
            super(renderableSeries);
        }

        @Override
        public OhlcAnimatorBuilder withScaleTransformation(final double point) {
            transformation = new ScaleOhlcTransformation<OhlcRenderPassData>(OhlcRenderPassData.class, point);
            return getThis();
        }

        /**
         * Throws rather than falling back to another transformation, so the builder's current
         * transformation stays as it was.
         */
        @Override
        public OhlcAnimatorBuilder withSweepTransformation() {
            throw new UnsupportedOperationException("Sweep transformation isn't supported with OhlcRenderableSeriesBase and inheritors");
        }

        @Override
        public OhlcAnimatorBuilder withTranslateYTransformation(final float y) {
            transformation = new TranslateOhlcTransformation<OhlcRenderPassData>(OhlcRenderPassData.class, y);
            return getThis();
        }

        @Override
        public OhlcAnimatorBuilder withWaveTransformation(final double waveCount, final float y) {
            transformation = new WaveOhlcTransformation<OhlcRenderPassData>(OhlcRenderPassData.class, waveCount, y);
            return getThis();
        }

        @Override
        protected OhlcAnimatorBuilder getThis() {
            return this;
        }
    }

    /**
     * Shared base for builders whose animators change render-pass data through an
     * IRenderPassDataTransformation; subclasses choose the transformation and this class builds
     * with it.
     */
    public static abstract class RenderPassDataAnimatorBuilder<TBuilder extends AnimatorBuilderBase<TBuilder>> extends AnimatorBuilderBase<TBuilder> {
        /**
         * Holds only the most recent transformation choice; it stays null until a
         * with...Transformation method sets it, and build passes whatever is stored.
         */
        IRenderPassDataTransformation transformation;

        RenderPassDataAnimatorBuilder(final IRenderableSeries renderableSeries) {
            super(renderableSeries);
        }

        /**
         * Combines the chosen transformation with every shared setting into one createAnimator
         * call; the transformation is not checked here.
         */
        @Override
        public Animator build() {
            return AnimationsHelper.createAnimator(renderableSeries, transformation, duration, startDelay, interpolator, typeEvaluator, values);
        }

        /**
         * Each subclass binds point to a scale transformation for its own render-pass data type.
         */
        public abstract TBuilder withScaleTransformation(final double point);

        /**
         * Equivalent to withScaleTransformation(0d); final, so subclasses change only the
         * one-argument form.
         */
        public final TBuilder withScaleTransformation() {
            return withScaleTransformation(0d);
        }

        /**
         * Default X translation works on XSeriesRenderPassData for any series; the spline builders
         * override it with spline-specific X translations, and the other builders inherit this
         * one.
         */
        public TBuilder withTranslateXTransformation(final float x) {
            transformation = new TranslateXTransformation<XSeriesRenderPassData>(XSeriesRenderPassData.class, x);
            return getThis();
        }

        /**
         * Each subclass supplies its own Y translation or, like the builders that throw on sweep,
         * may reject the call.
         */
        public abstract TBuilder withTranslateYTransformation(final float y);

        /**
         * Takes no parameters; HL, OHLC and stacked builders throw here, the others install a
         * sweep transformation.
         */
        public abstract TBuilder withSweepTransformation();

        /**
         * The three final overloads below all funnel into this method, filling in 0 for waveCount
         * and 0.5f for y when omitted.
         */
        public abstract TBuilder withWaveTransformation(final double waveCount, final float y);

        /**
         * Same as withWaveTransformation(0d, .5f).
         */
        public final TBuilder withWaveTransformation() {
            return withWaveTransformation(0d, .5f);
        }

        /**
         * Because Java prefers the float overload for an int argument, withWaveTransformation(2)
         * calls the float y form and yields waveCount 0, y 2; passing 2d or 2.0 reaches this
         * method and yields waveCount 2, y 0.5.
         */
        public final TBuilder withWaveTransformation(final double waveCount) {
            return withWaveTransformation(waveCount, .5f);
        }

        /**
         * Chosen for float and int arguments; withWaveTransformation(0.25f) becomes
         * withWaveTransformation(0d, 0.25f).
         */
        public final TBuilder withWaveTransformation(final float y) {
            return withWaveTransformation(0d, y);
        }
    }

    /**
     * Builder for XY series; it supports all four transformation kinds using XY transformations on
     * XyRenderPassData.
     */
    public static class XyAnimatorBuilder extends RenderPassDataAnimatorBuilder<XyAnimatorBuilder> {
        XyAnimatorBuilder(final XyRenderableSeriesBase renderableSeries) {
            super(renderableSeries);
        }

        @Override
        public XyAnimatorBuilder withScaleTransformation(final double point) {
            transformation = new ScaleXyTransformation<XyRenderPassData>(XyRenderPassData.class, point);
            return getThis();
        }

        /**
         * Unlike the HL, OHLC and stacked builders, sweep is supported here and needs no
         * parameters.
         */
        @Override
        public XyAnimatorBuilder withSweepTransformation() {
            transformation = new SweepXyTransformation<XyRenderPassData>(XyRenderPassData.class);
            return getThis();
        }

        @Override
        public XyAnimatorBuilder withTranslateYTransformation(final float y) {
            transformation = new TranslateXyTransformation<XyRenderPassData>(XyRenderPassData.class, y);
            return getThis();
        }

        @Override
        public XyAnimatorBuilder withWaveTransformation(final double waveCount, final float y) {
            transformation = new WaveXyTransformation<XyRenderPassData>(XyRenderPassData.class, waveCount, y);
            return getThis();
        }

        @Override
        protected XyAnimatorBuilder getThis() {
            return this;
        }
    }

    /**
     * Builder for spline XY data; it accepts any IRenderableSeries and overrides X translation
     * too, so every kind targets SplineXyRenderPassData.
     */
    public static class SplineXyAnimatorBuilder extends RenderPassDataAnimatorBuilder<SplineXyAnimatorBuilder> {
        SplineXyAnimatorBuilder(final IRenderableSeries renderableSeries) {
            super(renderableSeries);
        }

        @Override
        public SplineXyAnimatorBuilder withScaleTransformation(final double point) {
            transformation = new SplineScaleXyTransformation<SplineXyRenderPassData>(SplineXyRenderPassData.class, point);
            return getThis();
        }

        @Override
        public SplineXyAnimatorBuilder withSweepTransformation() {
            transformation = new SplineSweepXyTransformation<SplineXyRenderPassData>(SplineXyRenderPassData.class);
            return getThis();
        }

        /**
         * Overrides the inherited X translation so that X movement is applied to spline
         * render-pass data rather than plain XSeriesRenderPassData.
         */
        @Override
        public SplineXyAnimatorBuilder withTranslateXTransformation(final float x) {
            transformation = new SplineXyTranslateXTransformation<SplineXyRenderPassData>(SplineXyRenderPassData.class, x);
            return getThis();
        }

        @Override
        public SplineXyAnimatorBuilder withTranslateYTransformation(final float y) {
            transformation = new SplineXyTranslateYTransformation<SplineXyRenderPassData>(SplineXyRenderPassData.class, y);
            return getThis();
        }

        @Override
        public SplineXyAnimatorBuilder withWaveTransformation(final double waveCount, final float y) {
            transformation = new SplineWaveXyTransformation<SplineXyRenderPassData>(SplineXyRenderPassData.class, waveCount, y);
            return getThis();
        }

        @Override
        protected SplineXyAnimatorBuilder getThis() {
            return this;
        }
    }

    /**
     * Builder for XYY series; it mirrors the XY builder with XYY transformations and inherits the
     * plain X translation.
     */
    public static class XyyAnimatorBuilder extends RenderPassDataAnimatorBuilder<XyyAnimatorBuilder> {
        XyyAnimatorBuilder(final XyyRenderableSeriesBase renderableSeries) {
            super(renderableSeries);
        }

        @Override
        public XyyAnimatorBuilder withScaleTransformation(final double point) {
            transformation = new ScaleXyyTransformation<XyyRenderPassData>(XyyRenderPassData.class, point);
            return getThis();
        }

        @Override
        public XyyAnimatorBuilder withSweepTransformation() {
            transformation = new SweepXyyTransformation<XyyRenderPassData>(XyyRenderPassData.class);
            return getThis();
        }

        @Override
        public XyyAnimatorBuilder withTranslateYTransformation(final float y) {
            transformation = new TranslateXyyTransformation<XyyRenderPassData>(XyyRenderPassData.class, y);
            return getThis();
        }

        @Override
        public XyyAnimatorBuilder withWaveTransformation(final double waveCount, final float y) {
            transformation = new WaveXyyTransformation<XyyRenderPassData>(XyyRenderPassData.class, waveCount, y);
            return getThis();
        }

        @Override
        protected XyyAnimatorBuilder getThis() {
            return this;
        }
    }

    /**
     * Spline variant of the XYY builder; like the spline XY builder it also overrides X
     * translation.
     */
    public static class SplineXyyAnimatorBuilder extends RenderPassDataAnimatorBuilder<SplineXyyAnimatorBuilder> {
        SplineXyyAnimatorBuilder(final XyyRenderableSeriesBase renderableSeries) {
            super(renderableSeries);
        }

        @Override
        public SplineXyyAnimatorBuilder withScaleTransformation(final double point) {
            transformation = new SplineScaleXyyTransformation<SplineXyyRenderPassData>(SplineXyyRenderPassData.class, point);
            return getThis();
        }

        @Override
        public SplineXyyAnimatorBuilder withSweepTransformation() {
            transformation = new SplineSweepXyyTransformation<SplineXyyRenderPassData>(SplineXyyRenderPassData.class);
            return getThis();
        }

        @Override
        public SplineXyyAnimatorBuilder withTranslateXTransformation(final float x) {
            transformation = new SplineXyyTranslateXTransformation<SplineXyyRenderPassData>(SplineXyyRenderPassData.class, x);
            return getThis();
        }

        @Override
        public SplineXyyAnimatorBuilder withTranslateYTransformation(final float y) {
            transformation = new SplineXyyTranslateYTransformation<SplineXyyRenderPassData>(SplineXyyRenderPassData.class, y);
            return getThis();
        }

        @Override
        public SplineXyyAnimatorBuilder withWaveTransformation(final double waveCount, final float y) {
            transformation = new SplineWaveXyyTransformation<SplineXyyRenderPassData>(SplineXyyRenderPassData.class, waveCount, y);
            return getThis();
        }

        @Override
        protected SplineXyyAnimatorBuilder getThis() {
            return this;
        }
    }

    /**
     * Builder for XYZ series; scale uses an XYZ transformation, while sweep, translate-Y and wave
     * reuse the XY transformations typed to XyzRenderPassData.
     */
    public static class XyzAnimatorBuilder extends RenderPassDataAnimatorBuilder<XyzAnimatorBuilder> {
        XyzAnimatorBuilder(final XyzRenderableSeriesBase renderableSeries) {
            super(renderableSeries);
        }

        @Override
        public XyzAnimatorBuilder withScaleTransformation(final double point) {
            transformation = new ScaleXyzTransformation<XyzRenderPassData>(XyzRenderPassData.class, point);
            return getThis();
        }

        /**
         * Reuses the XY sweep transformation, parameterised with XyzRenderPassData.
         */
        @Override
        public XyzAnimatorBuilder withSweepTransformation() {
            transformation = new SweepXyTransformation<XyzRenderPassData>(XyzRenderPassData.class);
            return getThis();
        }

        @Override
        public XyzAnimatorBuilder withTranslateYTransformation(final float y) {
            transformation = new TranslateXyTransformation<XyzRenderPassData>(XyzRenderPassData.class, y);
            return getThis();
        }

        @Override
        public XyzAnimatorBuilder withWaveTransformation(final double waveCount, final float y) {
            transformation = new WaveXyTransformation<XyzRenderPassData>(XyzRenderPassData.class, waveCount, y);
            return getThis();
        }

        @Override
        protected XyzAnimatorBuilder getThis() {
            return this;
        }
    }

    /**
     * Builder for fixed error-bar series; it reuses the HL transformations on HlRenderPassData
     * and, unlike the HL builder, supports sweep.
     */
    public static class FixedErrorBarsAnimatorBuilder extends RenderPassDataAnimatorBuilder<FixedErrorBarsAnimatorBuilder> {

        FixedErrorBarsAnimatorBuilder(final FastFixedErrorBarsRenderableSeries renderableSeries) {
            super(renderableSeries);
        }

        @Override
        public FixedErrorBarsAnimatorBuilder withScaleTransformation(double point) {
            // Same scale transformation as the HL builder, so point is interpreted the same way
            // for both.
            transformation = new ScaleHlTransformation<HlRenderPassData>(HlRenderPassData.class, point);
            return getThis();
        }

        @Override
        public FixedErrorBarsAnimatorBuilder withSweepTransformation() {
            // Sweep here reuses the XY sweep transformation, typed to HlRenderPassData.
            transformation = new SweepXyTransformation<HlRenderPassData>(HlRenderPassData.class);
            return getThis();
        }

        @Override
        public FixedErrorBarsAnimatorBuilder withTranslateYTransformation(float y) {
            transformation = new TranslateHlTransformation<HlRenderPassData>(HlRenderPassData.class, y);
            return getThis();
        }

        @Override
        public FixedErrorBarsAnimatorBuilder withWaveTransformation(double waveCount, float y) {
            transformation = new WaveHlTransformation<HlRenderPassData>(HlRenderPassData.class, waveCount, y);
            return getThis();
        }

        @Override
        protected FixedErrorBarsAnimatorBuilder getThis() {
            return this;
        }
    }

    /**
     * Builder that animates opacity only; it extends the base directly, so no transformation
     * methods exist on it and only the shared timing settings apply.
     */
    public static class OpacityAnimatorBuilder extends AnimatorBuilderBase<OpacityAnimatorBuilder> {
        OpacityAnimatorBuilder(final IRenderableSeries renderableSeries) {
            super(renderableSeries);
        }

        @Override
        public Animator build() {
            // The values array drives opacity here; with the default {0, 1} it is passed to
            // createOpacityAnimator together with the other timing settings.
            return AnimationsHelper.createOpacityAnimator(renderableSeries, duration, startDelay, interpolator, typeEvaluator, values);
        }

        @Override
        protected OpacityAnimatorBuilder getThis() {
            return this;
        }
    }

    /**
     * Builder for stacked XY series; scale, translate-Y and wave use stacked transformations on
     * StackedSeriesRenderPassData, and X translation is inherited.
     */
    public static class StackedXyAnimatorBuilder extends RenderPassDataAnimatorBuilder<StackedXyAnimatorBuilder> {
        StackedXyAnimatorBuilder(final IRenderableSeries renderableSeries) {
            super(renderableSeries);
        }

        @Override
        public StackedXyAnimatorBuilder withScaleTransformation(final double point) {
            transformation = new ScaleStackedXyTransformation<StackedSeriesRenderPassData>(StackedSeriesRenderPassData.class, point);
            return getThis();
        }

        @Override
        public StackedXyAnimatorBuilder withSweepTransformation() {
            // Rejected like the HL and OHLC cases; the message names stacked series rather than a
            // base class.
            throw new UnsupportedOperationException("Sweep transformation isn't supported with Stacked Series and inheritors");
        }

        @Override
        public StackedXyAnimatorBuilder withTranslateYTransformation(final float y) {
            transformation = new TranslateStackedXyTransformation<StackedSeriesRenderPassData>(StackedSeriesRenderPassData.class, y);
            return getThis();
        }

        @Override
        public StackedXyAnimatorBuilder withWaveTransformation(final double waveCount, final float y) {
            transformation = new WaveStackedXyTransformation<StackedSeriesRenderPassData>(StackedSeriesRenderPassData.class, waveCount, y);
            return getThis();
        }

        @Override
        protected StackedXyAnimatorBuilder getThis() {
            return this;
        }
    }
}
