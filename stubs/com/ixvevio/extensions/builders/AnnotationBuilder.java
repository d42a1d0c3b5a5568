// Stand-in for the charting library's missing core.
package com.ixvevio.extensions.builders;

import android.content.Context;

import com.ixvevio.charting.visuals.annotations.AnnotationBase;
import com.ixvevio.charting.visuals.annotations.AxisMarkerAnnotation;
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation;
import com.ixvevio.charting.visuals.annotations.LineAnnotation;
import com.ixvevio.charting.visuals.annotations.LineArrowAnnotation;
import com.ixvevio.charting.visuals.annotations.TextAnnotation;
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation;

/** Builds annotations. Box and custom annotations are not part of this build. */
public abstract class AnnotationBuilder<TAnnotation extends AnnotationBase> {
    protected final TAnnotation annotation;

    protected AnnotationBuilder(TAnnotation annotation) {
        this.annotation = annotation;
    }

    public TAnnotation build() {
        return annotation;
    }

    public static class HorizontalLineAnnotationBuilder extends AnnotationBuilder<HorizontalLineAnnotation> {
        public HorizontalLineAnnotationBuilder(Context context) {
            super(new HorizontalLineAnnotation(context));
        }
    }

    public static class VerticalLineAnnotationBuilder extends AnnotationBuilder<VerticalLineAnnotation> {
        public VerticalLineAnnotationBuilder(Context context) {
            super(new VerticalLineAnnotation(context));
        }
    }

    public static class AxisMarkerAnnotationBuilder extends AnnotationBuilder<AxisMarkerAnnotation> {
        public AxisMarkerAnnotationBuilder(Context context) {
            super(new AxisMarkerAnnotation(context));
        }
    }

    public static class LineAnnotationBuilder extends AnnotationBuilder<LineAnnotation> {
        public LineAnnotationBuilder(Context context) {
            super(new LineAnnotation(context));
        }
    }

    public static class TextAnnotationBuilder extends AnnotationBuilder<TextAnnotation> {
        public TextAnnotationBuilder(Context context) {
            super(new TextAnnotation(context));
        }
    }

    public static class LineArrowAnnotationBuilder extends AnnotationBuilder<LineArrowAnnotation> {
        public LineArrowAnnotationBuilder(Context context) {
            super(new LineArrowAnnotation(context));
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
