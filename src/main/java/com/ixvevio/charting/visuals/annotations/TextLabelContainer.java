/*
 * Rotatable layout that inflates an EditText and keeps it in step with text, font style and
 * gravity properties, running text and gravity changes on the UI thread. It holds its own service
 * container that is attached to its parent's services, and it takes the annotation interaction
 * service from the parent container while attached. Selection turns the EditText's focus on and
 * off, and unselection also hides the soft keyboard. Touch events are first offered to the
 * interaction service as a selection attempt.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixvevio.charting.R;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.layout.RotationLayout;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.ObservableSmartPropertyInteger;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.FontStyle;

public class TextLabelContainer extends RotationLayout implements IAnnotationContainer {

    /**
     * The view with id text in the inflated layout must be an EditText, or the cast in the
     * constructor fails.
     */
    private final EditText textView;

    protected final SmartProperty<CharSequence> textProperty =
            new ObservableSmartProperty<CharSequence>(new ObservableSmartProperty.IPropertyChangeListener() {
                @Override
                public void onPropertyChanged(Object oldValue, Object newValue) {
                    final CharSequence text = (CharSequence) newValue;
                    // The change listener may fire off the UI thread, so the view update is
                    // posted, capturing the new text in a final local.
                    Dispatcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(text);
                        }
                    });
                }
            });

    protected final SmartProperty<FontStyle> fontStyleProperty =
            new ObservableSmartProperty<FontStyle>(new ObservableSmartProperty.IPropertyChangeListener() {
                @Override
                public void onPropertyChanged(Object oldValue, Object newValue) {
                    // The style is applied on the calling thread, not posted; a null or
                    // non-FontStyle value leaves the view's current font unchanged.
                    final FontStyle style = Guard.as(newValue, FontStyle.class);
                    if (style != null) {
                        style.initTextView(textView);
                    }
                }
            }, FontStyle.DEFAULT_FONT_STYLE);

    protected final SmartPropertyInteger textGravityProperty =
            new ObservableSmartPropertyInteger(new ObservableSmartPropertyInteger.IPropertyChangeListener() {
                @Override
                public void onPropertyChanged(int oldValue, final int newValue) {
                    Dispatcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setGravity(newValue);
                        }
                    });
                }
            });

    /**
     * Starts false, so text cannot be edited until setCanEditText(true) is called.
     */
    protected final SmartPropertyBoolean canEditTextProperty = new SmartPropertyBoolean(false);

    /**
     * Runnables are created once and reused for every visibility or invalidate request rather than
     * allocated on each call.
     */
    private final Runnable invisibleRunnable = new Dispatcher.InvisibleRunnable(this);
    private final Runnable visibleRunnable = new Dispatcher.VisibleRunnable(this);
    private final Runnable invalidateRunnable = new Dispatcher.InvalidateRunnable(this);

    private final AttachableServiceContainer serviceContainer = new AttachableServiceContainer();

    private IAnnotationInteractionService interactionService;
    private boolean annotationSelected;

    public TextLabelContainer(Context context) {
        super(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.text_annotation_layout, this, true);
        textView = (EditText) findViewById(R.id.text);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // Theme values go in with setWeakValue, while setFontStyle uses setStrongValue.
        fontStyleProperty.setWeakValue(themeProvider.getDefaultTextAnnotationStyle());
    }

    @Override
    public void attachTo(IServiceContainer parentServices) {
        serviceContainer.attachTo(parentServices);
        // Looked up from the parent container rather than from this container; if the parent has
        // none, touch events go straight to the layout.
        interactionService = parentServices.getService(IAnnotationInteractionService.class);
    }

    @Override
    public void detach() {
        interactionService = null;
        serviceContainer.detach();
    }

    public final boolean getCanEditText() {
        return canEditTextProperty.getValue();
    }

    public final FontStyle getFontStyle() {
        return fontStyleProperty.getValue();
    }

    @Override
    public final IServiceContainer getServices() {
        return serviceContainer;
    }

    public final CharSequence getText() {
        return textProperty.getValue();
    }

    public final int getTextGravity() {
        return textGravityProperty.getValue();
    }

    @Override
    public void invalidateElement() {
        Dispatcher.runOnUiThread(invalidateRunnable);
    }

    @Override
    public final boolean isAttached() {
        return serviceContainer.isAttached();
    }

    @Override
    public void makeInvisible() {
        Dispatcher.runOnUiThread(invisibleRunnable);
    }

    @Override
    public void makeVisible() {
        Dispatcher.runOnUiThread(visibleRunnable);
    }

    @Override
    public void onAnnotationSelected() {
        annotationSelected = true;
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
    }

    @Override
    public void onAnnotationUnselected() {
        annotationSelected = false;
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);

        final Context context = getContext();
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes any soft keyboard the edit opened, using this view's window token, so it does not
        // remain on screen once the annotation is unselected.
        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Same rule as TextAnnotationBase, but based on this container's own selection flag: the
        // EditText gets touches only when the text is editable and the annotation is selected.
        return !getCanEditText() || !annotationSelected || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Copied to a local so a detach on another thread cannot null the field between the check
        // and the call.
        final IAnnotationInteractionService interactionService = this.interactionService;
        // The touch is consumed when the service reports a selection; otherwise the layout's
        // normal handling decides.
        return interactionService != null && interactionService.onTrySelectAnnotationContainer() || super.onTouchEvent(event);
    }

    public final void setCanEditText(boolean value) {
        canEditTextProperty.setStrongValue(value);
    }

    public final void setFontStyle(FontStyle value) {
        fontStyleProperty.setStrongValue(value);
    }

    public final void setText(CharSequence value) {
        textProperty.setStrongValue(value);
    }

    public final void setTextGravity(int gravity) {
        textGravityProperty.setStrongValue(gravity);
    }
}
