// Stand-in for the charting library's missing core.
package com.ixvevio.extensions.builders;

import android.content.Context;

import com.ixvevio.charting.visuals.annotations.AnnotationBase;
import com.ixvevio.charting.visuals.annotations.AxisMarkerAnnotation;
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation;
import com.ixvevio.charting.visuals.annotations.LineAnnotation;
import com.ixvevio.charting.visuals.annotations.LineAnnotationBase;
import com.ixvevio.charting.visuals.annotations.LineArrowAnnotation;
import com.ixvevio.charting.visuals.annotations.TextAnnotation;
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation;
import com.ixvevio.drawing.common.PenStyle;

/** Builds annotations. Box and custom annotations are not part of this build. */
public abstract class AnnotationBuilder<TAnnotation extends AnnotationBase, TBuilder extends AnnotationBuilder<TAnnotation, TBuilder>> {
    protected final TAnnotation annotation;

    protected AnnotationBuilder(TAnnotation annotation) {
        this.annotation = annotation;
    }

    protected abstract TBuilder getThis();

    public TAnnotation build() {
        return annotation;
    }

    /** Sets the first base point (x1, y1). */
    public TBuilder withPosition(Comparable x1, Comparable y1) {
        annotation.setX1(x1);
        annotation.setY1(y1);
        return getThis();
    }

    public TBuilder withXAxisId(String xAxisId) {
        annotation.setXAxisId(xAxisId);
        return getThis();
    }

    public TBuilder withYAxisId(String yAxisId) {
        annotation.setYAxisId(yAxisId);
        return getThis();
    }

    public abstract static class LineAnnotationBuilderBase<TAnnotation extends LineAnnotationBase, TBuilder extends LineAnnotationBuilderBase<TAnnotation, TBuilder>> extends AnnotationBuilder<TAnnotation, TBuilder> {
        protected LineAnnotationBuilderBase(TAnnotation annotation) {
            super(annotation);
        }

        public TBuilder withStroke(PenStyle stroke) {
            annotation.setStroke(stroke);
            return getThis();
        }
    }

    public static class HorizontalLineAnnotationBuilder extends LineAnnotationBuilderBase<HorizontalLineAnnotation, HorizontalLineAnnotationBuilder> {
        public HorizontalLineAnnotationBuilder(Context context) {
            super(new HorizontalLineAnnotation(context));
        }

        @Override
        protected HorizontalLineAnnotationBuilder getThis() {
            return this;
        }
    }

    public static class VerticalLineAnnotationBuilder extends LineAnnotationBuilderBase<VerticalLineAnnotation, VerticalLineAnnotationBuilder> {
        public VerticalLineAnnotationBuilder(Context context) {
            super(new VerticalLineAnnotation(context));
        }

        @Override
        protected VerticalLineAnnotationBuilder getThis() {
            return this;
        }
    }

    public static class LineAnnotationBuilder extends LineAnnotationBuilderBase<LineAnnotation, LineAnnotationBuilder> {
        public LineAnnotationBuilder(Context context) {
            super(new LineAnnotation(context));
        }

        @Override
        protected LineAnnotationBuilder getThis() {
            return this;
        }
    }

    public static class LineArrowAnnotationBuilder extends LineAnnotationBuilderBase<LineArrowAnnotation, LineArrowAnnotationBuilder> {
        public LineArrowAnnotationBuilder(Context context) {
            super(new LineArrowAnnotation(context));
        }

        @Override
        protected LineArrowAnnotationBuilder getThis() {
            return this;
        }
    }

    public static class AxisMarkerAnnotationBuilder extends AnnotationBuilder<AxisMarkerAnnotation, AxisMarkerAnnotationBuilder> {
        public AxisMarkerAnnotationBuilder(Context context) {
            super(new AxisMarkerAnnotation(context));
        }

        @Override
        protected AxisMarkerAnnotationBuilder getThis() {
            return this;
        }
    }

    public static class TextAnnotationBuilder extends AnnotationBuilder<TextAnnotation, TextAnnotationBuilder> {
        public TextAnnotationBuilder(Context context) {
            super(new TextAnnotation(context));
        }

        @Override
        protected TextAnnotationBuilder getThis() {
            return this;
        }
    }

    /** A box annotation; its view is not part of this build. */
    public static class BoxAnnotationBuilder {
        public BoxAnnotationBuilder(Context context) {
        }
    }

    /** A custom annotation; its view is not part of this build. */
    public static class CustomAnnotationBuilder {
        public CustomAnnotationBuilder(Context context) {
        }
    }
}
