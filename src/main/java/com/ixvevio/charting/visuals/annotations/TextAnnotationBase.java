/*
 * Base for annotations that show text through a TextLabelContainer child added in every
 * constructor. Text, font, gravity, rotation and editability getters and setters pass straight to
 * that container, as do theme, attach, detach and selection events, which keeps the container in
 * step with the annotation's lifecycle. Touch interception and the hit adorner are turned off
 * while the text is editable, so touches can reach the editable text instead of moving the
 * annotation.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.FontStyle;

public abstract class TextAnnotationBase extends AnchorPointAnnotation {
    /**
     * Created once in construction and never replaced, so every delegating member can rely on it
     * being non-null.
     */
    private TextLabelContainer labelContainer;

    protected TextAnnotationBase(Context context) {
        super(context);
        addLabelContainer(context);
    }

    protected TextAnnotationBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        addLabelContainer(context);
    }

    protected TextAnnotationBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addLabelContainer(context);
    }

    protected TextAnnotationBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addLabelContainer(context);
    }

    private void addLabelContainer(Context context) {
        labelContainer = new TextLabelContainer(context);
        addView(labelContainer);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        labelContainer.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(IServiceContainer parentServices) {
        super.attachTo(parentServices);
        // The container attaches to this annotation's own services, which exist only after
        // super.attachTo has run.
        labelContainer.attachTo(getServices());
    }

    @Override
    public void detach() {
        // The container is detached before the annotation, the reverse of attachTo.
        labelContainer.detach();
        super.detach();
    }

    public final boolean getCanEditText() {
        return labelContainer.getCanEditText();
    }

    public final FontStyle getFontStyle() {
        return labelContainer.getFontStyle();
    }

    public final float getRotationAngle() {
        return labelContainer.getRotationAngle();
    }

    public final CharSequence getText() {
        return labelContainer.getText();
    }

    public final int getTextGravity() {
        return labelContainer.getTextGravity();
    }

    @Override
    public void onAnnotationSelected() {
        super.onAnnotationSelected();
        labelContainer.onAnnotationSelected();
    }

    @Override
    public void onAnnotationUnselected() {
        super.onAnnotationUnselected();
        labelContainer.onAnnotationUnselected();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are intercepted unless the text is both editable and selected; only in that case
        // does the superclass decide, so the child can receive edit touches.
        return !getCanEditText() || !isSelected() || super.onInterceptTouchEvent(ev);
    }

    public final void setCanEditText(boolean value) {
        labelContainer.setCanEditText(value);
    }

    public final void setFontStyle(FontStyle value) {
        labelContainer.setFontStyle(value);
    }

    public final void setRotationAngle(float degrees) {
        labelContainer.setRotationAngle(degrees);
    }

    public final void setText(CharSequence value) {
        labelContainer.setText(value);
    }

    public final void setTextGravity(int gravity) {
        labelContainer.setTextGravity(gravity);
    }

    protected static abstract class CartesianTextAnnotationPlacementStrategyBase<T extends TextAnnotationBase>
            extends CartesianAnchorPointAnnotationPlacementStrategyBase<T> {

        protected CartesianTextAnnotationPlacementStrategyBase(T annotation, boolean isHorizontal) {
            super(annotation, isHorizontal);
        }

        @Override
        protected IAnnotationAdornerAction createAdornerActionForAnnotationHit() {
            // An editable annotation gives no adorner action on a hit, so tapping it does not
            // start a drag or resize over the text.
            return annotation.getCanEditText() ? null : super.createAdornerActionForAnnotationHit();
        }
    }
}
