/*
 * Builds Android ValueAnimator instances that drive chart series animations. createAnimator feeds
 * each animated float into a render-pass data transformation as its current progress and
 * invalidates the series so it redraws. The transformation is installed on the series when the
 * animator starts and removed again when it ends or is cancelled. createOpacityAnimator instead
 * writes the animated value straight into the series opacity. Callers own starting the returned
 * animator; nothing happens until they start it.
 */
package com.ixvevio.charting.visuals.animations;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

/**
 * A utility class containing various helper methods for animating series
 * <p>
 * Note that you can animate any property of series using native android animators
 */
@SuppressWarnings("DeprecatedIsStillUsed")
public class AnimationsHelper {

    /**
     * Creates an {@link android.animation.Animator} for the specified renderableSeries, renderPassDataTransformation and animation
     * properties
     */
    public static Animator createAnimator(
            final IRenderableSeries renderableSeries,
            final IRenderPassDataTransformation renderPassDataTransformation,
            long duration,
            long startDelay,
            TimeInterpolator timeInterpolator,
            TypeEvaluator<Number> typeEvaluator,
            final float... values) {

        final IRenderPassDataTransformation transformation = renderPassDataTransformation;

        // values must hold at least one element, because the start listener reads values[0] and
        // hands it to the transformation as its first value.
        final ValueAnimator animator = ValueAnimator.ofFloat(values);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The configured evaluator must produce Float values, since the result is cast to
                // Float; an evaluator returning another Number subclass would throw
                // ClassCastException here.
                final Object currentTransformationValue = valueAnimator.getAnimatedValue();

                transformation.setCurrentProgress((Float) currentTransformationValue);

                renderableSeries.invalidateElement();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                // Order matters: BaseRenderPassDataTransformation only runs its start step while
                // the transformation reports itself attached, so it is installed on the series
                // before onAnimationStart is called.
                renderableSeries.setRenderPassDataTransformation(transformation);
                transformation.onAnimationStart(values[0]);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                // A cancelled Android animator also calls onAnimationEnd afterwards, so on cancel
                // the reset and detach below run twice.
                transformation.onAnimationEnd();
                renderableSeries.setRenderPassDataTransformation(null);
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                transformation.onAnimationEnd();
                renderableSeries.setRenderPassDataTransformation(null);
            }
        });

        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(timeInterpolator);
        animator.setEvaluator(typeEvaluator);
        return animator;
    }

    /**
     * Creates an {@link android.animation.Animator} for the specified renderableSeries to animate the Opacity from 0 to 1
     */
    public static Animator createOpacityAnimator(
            final IRenderableSeries renderableSeries,
            long duration,
            long startDelay,
            TimeInterpolator timeInterpolator,
            TypeEvaluator<Number> typeEvaluator,
            final float... values) {

        // Opacity always runs from 0 to 1 over the given duration; as in createAnimator, the
        // evaluator must yield Float values for the cast below.
        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(timeInterpolator);
        animator.setEvaluator(typeEvaluator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final float currentTransformationValue = (Float) valueAnimator.getAnimatedValue();
                renderableSeries.setOpacity(currentTransformationValue);
            }
        });

        return animator;
    }

}
