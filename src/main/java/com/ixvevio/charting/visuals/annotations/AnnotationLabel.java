package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.IPropertyChangeListener;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.ColorUtil;

/**
 * A {@link TextLabelContainer} class derivative, used to draw text label on {@link ILineAnnotation}
 */
public class AnnotationLabel extends TextLabelContainer {
    /**
     * A plain label has no background and uses the annotation's stroke color as its text color, or
     * black when there is no stroke.
     */
    public final static Action1<AnnotationLabel> DEFAULT_LABEL_STYLE_ACTION = new Action1<AnnotationLabel>() {
        @Override
        public void execute(AnnotationLabel target) {
            target.setBackground(null);

            PenStyle strokeStyle = target.parentAnnotation.getStroke();
            int annotationStrokeColor = strokeStyle != null ? strokeStyle.getColor() : Color.BLACK;

            FontStyle oldStyle = target.getFontStyle();
            FontStyle newStyle = new FontStyle(
                    oldStyle.typeface, oldStyle.textSize, annotationStrokeColor, oldStyle.antiAliasing);

            // A weak value is set, so a font style the user set explicitly is not overwritten.
            target.fontStyleProperty.setWeakValue(newStyle);
        }
    };
    /**
     * An axis label is filled with the stroke color, with 2dp rounded corners, and uses the
     * inverted color for its text so it stays readable.
     */
    public final static Action1<AnnotationLabel> DEFAULT_AXIS_LABEL_STYLE_ACTION = new Action1<AnnotationLabel>() {
        @Override
        public void execute(AnnotationLabel target) {
            PenStyle strokeStyle = target.parentAnnotation.getStroke();
            int annotationStrokeColor = strokeStyle != null ? strokeStyle.getColor() : Color.BLACK;

            int cornerRadius = Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2,
                    target.getContext().getResources().getDisplayMetrics()));

            final PaintDrawable image = new PaintDrawable(annotationStrokeColor);
            image.setCornerRadius(cornerRadius);
            target.setBackground(image);

            int targetTextColor = ColorUtil.getInvertedColor(annotationStrokeColor);
            FontStyle oldStyle = target.getFontStyle();
            FontStyle newStyle = new FontStyle(
                    oldStyle.typeface, oldStyle.textSize, targetTextColor, oldStyle.antiAliasing);

            target.fontStyleProperty.setWeakValue(newStyle);
        }
    };

    /**
     * A single params instance is shared for the life of the label, so placement code mutates it
     * in place.
     */
    final CanvasLayout.LayoutParams wrapContentParams = new CanvasLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    protected LineAnnotationWithLabelsBase parentAnnotation;

    protected final SmartProperty<LabelPlacement> labelPlacementSmartProperty = new ObservableSmartProperty<LabelPlacement>(new ObservableSmartProperty.IPropertyChangeListener<LabelPlacement>() {
        @Override
        public void onPropertyChanged(LabelPlacement oldValue, LabelPlacement newValue) {
            // Before attachTo there is no parentAnnotation, so a placement change only takes
            // effect once attached.
            if (!isAttached()) { return; }

            // The label moves from the surface of the old placement to that of the new one, since
            // each placement can use a different surface.
            parentAnnotation.getSurfaceForPlacement(oldValue).safeRemove(AnnotationLabel.this);
            parentAnnotation.getSurfaceForPlacement(newValue).safeAdd(AnnotationLabel.this);

            parentAnnotation.refresh();
        }
    }, LabelPlacement.Auto);

    private final IPropertyChangeListener styleChangeListener = new IPropertyChangeListener() {
        @Override
        public void onPropertyChanged() {
            applyLabelStyle();
        }
    };

    /**
     * Changing either style action re-applies the style right away.
     */
    protected final SmartProperty<Action1<AnnotationLabel>> labelStyleProperty = new NotifiableSmartProperty<Action1<AnnotationLabel>>(styleChangeListener, DEFAULT_LABEL_STYLE_ACTION);
    protected final SmartProperty<Action1<AnnotationLabel>> axisLabelStyleProperty = new NotifiableSmartProperty<Action1<AnnotationLabel>>(styleChangeListener, DEFAULT_AXIS_LABEL_STYLE_ACTION);

    /**
     * Initializes a new instance of the {@link AnnotationLabel} type.
     */
    public AnnotationLabel(Context context) {
        super(context);

        // NOTE: this layout params instance is reused for this label
        setLayoutParams(wrapContentParams);

        int padding = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2,
                context.getResources().getDisplayMetrics()));
        setPadding(padding, padding, padding, padding);
    }

    final void applyLabelStyle() {
        if (parentAnnotation == null) {
            return;
        }

        // Auto placement is resolved by the parent first, so the axis style is used only where the
        // label really ends up on the axis.
        LabelPlacement resolvedPlacement = parentAnnotation.resolvePlacement(getLabelPlacement());
        if (resolvedPlacement == LabelPlacement.Axis) {
            getAxisLabelStyle().execute(this);
        } else {
            getLabelStyle().execute(this);
        }
    }

    /**
     * Attaches the current {@link IService} to the specified {@link IServiceContainer}
     * @param container The {@link IServiceContainer} this service should be registered with.
     */
    @Override
    public void attachTo(IServiceContainer container) {
        super.attachTo(container);

        // The parent must be a LineAnnotationWithLabelsBase. The style is applied before the label
        // is added, so it is never shown with the wrong style.
        parentAnnotation = Guard.instanceOf(container.getService(IAnnotation.class), LineAnnotationWithLabelsBase.class);

        applyLabelStyle();
        parentAnnotation.getSurfaceForPlacement(getLabelPlacement()).safeAdd(this);
    }

    @Override
    public void detach() {
        // The label is removed from the surface of its current placement; it must run while
        // parentAnnotation is still set.
        parentAnnotation.getSurfaceForPlacement(getLabelPlacement()).safeRemove(this);
        parentAnnotation = null;

        super.detach();
    }

    /**
     * Gets the label style {@link Action1 action} for this {@link AnnotationLabel} if text label is attached directly to the axis
     */
    public final Action1<AnnotationLabel> getAxisLabelStyle() {
        return axisLabelStyleProperty.getValue();
    }

    /**
     * Gets the {@link LabelPlacement} type of this {@link AnnotationLabel}
     */
    public final LabelPlacement getLabelPlacement() {
        return labelPlacementSmartProperty.getValue();
    }

    /**
     * Gets the common label style {@link Action1 action} for this {@link AnnotationLabel} regardless of its placement
     */
    public final Action1<AnnotationLabel> getLabelStyle() {
        return labelStyleProperty.getValue();
    }

    /**
     * Sets the label style {@link Action1 action} for this {@link AnnotationLabel} if text label is attached directly to the axis
     */
    public final void setAxisLabelStyle(Action1<AnnotationLabel> value) {
        axisLabelStyleProperty.setStrongValue(value);
    }

    /**
     * Sets the {@link LabelPlacement} for this {@link AnnotationLabel}
     */
    public final void setLabelPlacement(LabelPlacement value) {
        labelPlacementSmartProperty.setStrongValue(value);
    }

    /**
     * Sets the common label style {@link Action1 action} for this {@link AnnotationLabel} regardless of its placement
     */
    public final void setLabelStyle(Action1<AnnotationLabel> value) {
        labelStyleProperty.setStrongValue(value);
    }

    protected void updateLabel() {
        if (parentAnnotation != null) {
            // A weak value is set, so text the user set explicitly stays in place.
            this.textProperty.setWeakValue(parentAnnotation.getLabelValue());
        }
    }
}
