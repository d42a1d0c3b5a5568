/*
 * Base class for line annotations that carry a list of AnnotationLabel views which follow the
 * annotation through its lifecycle. A collection observer attaches labels added to
 * annotationLabels to the annotation's services and detaches removed ones. The attachTo, detach,
 * visibility, theme and stroke calls are passed on to every label. On each update, X1 or Y1 is
 * hit-tested on the axis the subclass reports through getUsedAxis and formatted into
 * labelValueProperty, and then every label refreshes. The nested placement strategy positions each
 * label after the line itself and lets a label be hit for adorner actions.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.AxisInfo;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.drawing.common.PenStyle;

import java.util.ArrayList;
import java.util.List;

public abstract class LineAnnotationWithLabelsBase extends LineAnnotation {
    /**
     * Turns the AxisInfo from a hit test into the label text; it starts as a
     * DefaultFormattedValueProvider, and if set to null, update stops writing labelValueProperty.
     */
    protected final SmartProperty<IFormattedValueProvider> formattedLabelValueProviderProperty = new SmartProperty<IFormattedValueProvider>(new DefaultFormattedValueProvider());
    /**
     * Holds the formatted axis value that update writes on each pass, which labels can read
     * through getLabelValue.
     */
    protected final SmartProperty<CharSequence> labelValueProperty = new SmartProperty<CharSequence>();

    /**
     * Public and observed: adding or removing items here attaches or detaches them at once, but
     * only while this annotation is attached.
     */
    public final AnnotationLabelCollection annotationLabels = new AnnotationLabelCollection();

    /**
     * Cached hit-test result, reused across updates while the used axis stays the same instance,
     * so most passes only call update on it rather than hit-testing again.
     */
    private AxisInfo axisInfo;

    private final ICollectionObserver<AnnotationLabel> labelsObserver = new ICollectionObserver<AnnotationLabel>() {
        @Override
        public void onCollectionChanged(ObservableCollection<AnnotationLabel> sender, CollectionChangedEventArgs<AnnotationLabel> args) throws Exception {
            // The event's old items are detached and its new items attached, so a replace is
            // handled as one detach pass followed by one attach pass.
            replaceLabels(args.getOldItems(), args.getNewItems());
        }
    };

    protected LineAnnotationWithLabelsBase(Context context) {
        super(context);
        // Each constructor registers the observer, so labels added at any time after construction
        // are tracked.
        configureView();
    }

    protected LineAnnotationWithLabelsBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureView();
    }

    protected LineAnnotationWithLabelsBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureView();
    }

    protected LineAnnotationWithLabelsBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        configureView();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        // Size is read once before the loop; the label list is not expected to change while the
        // theme is being applied.
        for (int i = 0, size = annotationLabels.size(); i < size; i++) {
            annotationLabels.get(i).applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void attachTo(IServiceContainer parentServices) {
        // The superclass must attach first so that getServices returns the container the labels
        // attach to.
        super.attachTo(parentServices);

        final ArrayList<AnnotationLabel> labels = annotationLabels;
        final IServiceContainer services = getServices();

        for (int i = 0, size = labels.size(); i < size; i++) {
            final AnnotationLabel label = labels.get(i);
            label.attachTo(services);
        }
    }

    final LabelPlacement resolvePlacement(LabelPlacement labelPlacement) {
        // Auto is the only value left to the subclass; every other placement is returned
        // unchanged.
        return labelPlacement == LabelPlacement.Auto ? resolveAutoPlacement() : labelPlacement;
    }

    @Override
    public void detach() {
        // Labels are detached before the annotation itself, which is the reverse of the order used
        // in attachTo.
        for (int i = 0, size = annotationLabels.size(); i < size; i++) {
            final AnnotationLabel label = annotationLabels.get(i);
            label.detach();
        }

        super.detach();
    }

    public final IFormattedValueProvider getFormattedLabelValueProvider() {
        return formattedLabelValueProviderProperty.getValue();
    }

    public final CharSequence getLabelValue() {
        return labelValueProperty.getValue();
    }

    @Override
    public void makeInvisible() {
        super.makeInvisible();

        for (int i = 0, size = annotationLabels.size(); i < size; i++) {
            annotationLabels.get(i).makeInvisible();
        }
    }

    @Override
    public void makeVisible() {
        super.makeVisible();

        for (int i = 0, size = annotationLabels.size(); i < size; i++) {
            annotationLabels.get(i).makeVisible();
        }
    }

    @Override
    protected void onStrokeChanged(PenStyle newValue) {
        super.onStrokeChanged(newValue);

        // Labels restyle themselves from the new stroke, so changing the line's pen also updates
        // every label.
        for (int i = 0, size = annotationLabels.size(); i < size; i++) {
            final AnnotationLabel label = annotationLabels.get(i);
            label.applyLabelStyle();
        }
    }

    @Override
    protected void onXAxisIdChanged() {
        super.onXAxisIdChanged();
        // Passing the same list as both old and new detaches every label and attaches it again to
        // the current services, so labels take up the new axis. Nothing happens while the
        // annotation is detached.
        replaceLabels(annotationLabels, annotationLabels);
    }

    @Override
    protected void onYAxisIdChanged() {
        super.onYAxisIdChanged();
        replaceLabels(annotationLabels, annotationLabels);
    }

    public final void setFormattedLabelValueProvider(IFormattedValueProvider value) {
        formattedLabelValueProviderProperty.setStrongValue(value);
    }

    public final void setLabelValue(CharSequence value) {
        labelValueProperty.setStrongValue(value);
    }

    @Override
    protected void update(ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator) {
        // The superclass computes the line coordinates first; the labels below are refreshed only
        // after the label value has been recomputed.
        super.update(xCoordinateCalculator, yCoordinateCalculator);

        final IAxis usedAxis = getUsedAxis();
        // An X axis takes the value from X1 and any other axis from Y1; with no used axis the
        // value is null, the formatting step is skipped, and labels refresh with the value they
        // already had.
        final Comparable axisValue = usedAxis != null ? usedAxis.isXAxis() ? getX1() : getY1() : null;
        final IFormattedValueProvider provider = getFormattedLabelValueProvider();

        if (axisValue != null && provider != null) {
            // Same-instance check: when the subclass switches axes, a new AxisInfo is obtained
            // with hitTest; otherwise the cached one is moved to the new value.
            if (axisInfo != null && axisInfo.getAxis() == usedAxis) {
                axisInfo.update(axisValue);
            } else {
                axisInfo = usedAxis.hitTest(axisValue);
            }

            //noinspection unchecked
            labelValueProperty.setWeakValue(provider.formatValue(axisInfo));
        }

        for (int i = 0, size = annotationLabels.size(); i < size; i++) {
            final AnnotationLabel label = annotationLabels.get(i);
            label.updateLabel();
        }
    }

    protected abstract IAxis getUsedAxis();

    private void configureView() {
        annotationLabels.addObserver(labelsObserver);
    }

    private void replaceLabels(List<AnnotationLabel> oldItems, List<AnnotationLabel> newItems) {
        // Labels changed while the annotation is detached are left alone; attachTo later attaches
        // the whole collection.
        if (!isAttached()) {
            return;
        }

        // All old labels are detached before any new one is attached, so a label that appears in
        // both lists ends up attached.
        for (int i = 0, size = oldItems.size(); i < size; i++) {
            final AnnotationLabel label = oldItems.get(i);
            label.detach();
        }

        final IServiceContainer services = getServices();

        for (int i = 0, size = newItems.size(); i < size; i++) {
            final AnnotationLabel label = newItems.get(i);
            label.attachTo(services);
        }
    }

    protected abstract LabelPlacement resolveAutoPlacement();

    final IAnnotationSurface getSurfaceForPlacement(LabelPlacement labelPlacement) {
        final LabelPlacement resolvedPlacement = resolvePlacement(labelPlacement);

        if (resolvedPlacement == LabelPlacement.Axis) {
            // Requires getUsedAxis to be non-null, since the axis owns the modifier surface that
            // axis-placed labels are drawn on.
            return getUsedAxis().getAxisModifierSurface();
        } else {
            final IIxveVioSurface parentSurface = getParentSurface();
            final AnnotationSurfaceEnum surface = getAnnotationSurface();
            // Only BelowChart chooses the underlay; any other annotation surface setting puts the
            // label on the overlay. For example, an Auto label that the subclass resolves to Axis
            // skips this branch and goes to the axis surface.
            return surface == AnnotationSurfaceEnum.BelowChart ? parentSurface.getAnnotationUnderlaySurface() : parentSurface.getAnnotationOverlaySurface();
        }
    }

    protected static abstract class CartesianAnnotationWithLabelsPlacementStrategyBase<T extends LineAnnotationWithLabelsBase>
            extends CartesianAnnotationPlacementStrategy<T> {

        protected CartesianAnnotationWithLabelsPlacementStrategyBase(T annotation, boolean isHorizontal) {
            super(annotation, isHorizontal);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates annoCoords, CanvasLayout.LayoutParams layoutParams) {
            // The line is placed first, so each label's placement can use the same coordinates.
            super.placeAnnotation(annoCoords, layoutParams);

            final ArrayList<AnnotationLabel> annotationLabels = annotation.annotationLabels;

            for (int i = 0; i < annotationLabels.size(); i++) {
                final AnnotationLabel label = annotationLabels.get(i);
                final LabelPlacement labelPlacement = annotation.resolvePlacement(label.getLabelPlacement());
                // Each label is placed through its own wrapContentParams, not through the
                // annotation's layout params.
                final CanvasLayout.LayoutParams labelLayoutParams = label.wrapContentParams;

                placeAnnotationLabel(annoCoords, labelLayoutParams, labelPlacement);
            }
        }

        @Override
        public IAnnotationAdornerAction selectAdornerActionForPoint(float x, float y, IAdornerLayer surface) {
            // Hits on the annotation's own adorners take priority over hits on its labels.
            final IAnnotationAdornerAction action = super.selectAdornerActionForPoint(x, y, surface);

            if (action != null) {
                return action;
            }

            final ArrayList<AnnotationLabel> annotationLabels = annotation.annotationLabels;

            for (int i = 0; i < annotationLabels.size(); i++) {
                final AnnotationLabel label = annotationLabels.get(i);

                // Labels are tested in collection order, and the first whose bounds contain the
                // point wins; null means neither the annotation nor any label was hit.
                if (ViewUtil.isPointWithinBounds(label, x, y, surface)) {
                    return createAdornerActionForAnnotationLabel(label);
                }
            }

            return null;
        }

        protected abstract void placeAnnotationLabel(AnnotationCoordinates annoCoords, CanvasLayout.LayoutParams layoutParams, LabelPlacement placement);

        protected abstract IAnnotationAdornerAction createAdornerActionForAnnotationLabel(AnnotationLabel label);
    }
}
