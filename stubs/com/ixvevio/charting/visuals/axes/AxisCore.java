// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

import android.view.View;

import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.numerics.tickProviders.TickProvider;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.rangeAnimators.IVisibleRangeAnimator;
import com.ixvevio.charting.visuals.axes.rangeAnimators.VisibleRangeAnimator;
import com.ixvevio.charting.visuals.axes.rangeCalculators.IRangeCalculationHelperBase;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IPropertyChangeListener;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyInteger;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.utility.AttachableHelper;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IRangeChangeObserver;
import com.ixvevio.data.model.RangeClipMode;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

/**
 * The properties of an axis and the providers that work out its ticks, labels and ranges. The
 * axis registers itself as IAxisCore in its own services, to which the providers attach.
 */
public abstract class AxisCore<T extends Comparable<T>> implements IAxisCore {
    protected final AttachableServiceContainer services = new AttachableServiceContainer();

    protected final IPropertyChangeListener invalidateElement = new IPropertyChangeListener() {
        @Override
        public void onPropertyChanged() {
            invalidateElement();
        }
    };

    protected final IPropertyChangeListener invalidateAndRecreateCalculatorsCallback = new IPropertyChangeListener() {
        @Override
        public void onPropertyChanged() {
            currentCalculator = null;
            invalidateElement();
        }
    };

    protected final SmartProperty<String> textFormattingProperty = new NotifiableSmartProperty<>(invalidateElement);
    protected final SmartProperty<String> cursorTextFormattingProperty = new NotifiableSmartProperty<>(invalidateElement);
    protected final SmartPropertyInteger minorsPerMajorProperty = new NotifiableSmartPropertyInteger(invalidateElement, 5);

    private final IRangeChangeObserver<T> visibleRangeObserver = new IRangeChangeObserver<T>() {
        @Override
        public void onRangeChanged(T oldMin, T oldMax, T newMin, T newMax, int updateMode) {
            currentCalculator = null;
            invalidateElement();
        }
    };

    private IRange<T> visibleRange;
    private IRange visibleRangeLimit;
    private RangeClipMode visibleRangeLimitMode = RangeClipMode.MinMax;
    private IRange<Double> growBy;
    private AutoRange autoRange = AutoRange.Always;
    private boolean flipCoordinates;
    private String axisId = "DefaultAxisId";
    private CharSequence axisTitle;
    private boolean autoTicks = true;
    private int maxAutoTicks = 10;
    private Comparable majorDelta;
    private Comparable minorDelta;
    private boolean drawLabels = true;
    private boolean drawMajorBands = true;
    private boolean drawMajorGridLines = true;
    private boolean drawMajorTicks = true;
    private boolean drawMinorGridLines = true;
    private boolean drawMinorTicks = true;
    private BrushStyle axisBandsStyle;
    private PenStyle majorGridLineStyle;
    private PenStyle majorTickLineStyle;
    private PenStyle minorGridLineStyle;
    private PenStyle minorTickLineStyle;
    private FontStyle tickLabelStyle = FontStyle.DEFAULT_FONT_STYLE;
    private FontStyle titleStyle = FontStyle.DEFAULT_FONT_STYLE;
    private int visibility = View.VISIBLE;
    private Comparable minimalZoomConstrain;
    private Comparable maximumZoomConstrain;
    private boolean attached;

    private ILabelProvider labelProvider;
    private TickProvider tickProvider;
    private IRangeCalculationHelperBase<T> rangeCalculationHelper;
    private IVisibleRangeAnimator visibleRangeAnimator;

    protected ICoordinateCalculator currentCalculator;

    protected AxisCore(IRange<T> visibleRange) {
        services.registerService(IAxisCore.class, this);
        setVisibleRangeInternal(visibleRange);
        setVisibleRangeAnimator(new VisibleRangeAnimator());
    }

    protected abstract Class<? extends IRange<T>> getVisibleRangeType();

    protected abstract Class<T> getType();

    protected abstract double toDouble(Comparable rawValue);

    protected abstract T fromDouble(double value);

    /** The length of the axis in pixels. */
    protected abstract int getViewportDimension();

    protected abstract AxisParams createAxisParams();

    protected ICoordinateCalculator createCoordinateCalculator(AxisParams axisParams, double minDoubleValue, double maxDoubleValue) {
        return CoordinateCalculatorFactory.create(axisParams, minDoubleValue, maxDoubleValue);
    }

    protected IAxisInteractivityHelper createInteractivityHelper(ICoordinateCalculator calculator) {
        return new AxisInteractivityHelper(calculator);
    }

    public IServiceContainer getServices() {
        return services;
    }

    @Override
    public void attachTo(IServiceContainer parentServices) {
        services.attachTo(parentServices);
        attached = true;
        onDataRangeChanged();
    }

    @Override
    public void detach() {
        services.detach();
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public IIxveVioSurface getParentSurface() {
        return attached ? services.getService(IIxveVioSurface.class) : null;
    }

    @Override
    public void invalidateElement() {
        final IIxveVioSurface surface = getParentSurface();
        if (surface != null) surface.invalidateElement();
    }

    @Override
    public String getAxisId() {
        return axisId;
    }

    @Override
    public void setAxisId(String axisId) {
        this.axisId = axisId;
        invalidateElement();
    }

    @Override
    public CharSequence getAxisTitle() {
        return axisTitle;
    }

    @Override
    public void setAxisTitle(CharSequence axisTitle) {
        this.axisTitle = axisTitle;
        invalidateElement();
    }

    private void setVisibleRangeInternal(IRange<T> range) {
        if (visibleRange != null) visibleRange.removeRangeChangeObserver(visibleRangeObserver);
        visibleRange = range;
        if (visibleRange != null) visibleRange.addRangeChangeObserver(visibleRangeObserver);
        currentCalculator = null;
    }

    @Override
    public IRange getVisibleRange() {
        return visibleRange;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setVisibleRange(IRange visibleRange) {
        setVisibleRangeInternal((IRange<T>) visibleRange);
        invalidateElement();
    }

    @Override
    public IRange getVisibleRangeLimit() {
        return visibleRangeLimit;
    }

    @Override
    public void setVisibleRangeLimit(IRange visibleRangeLimit) {
        this.visibleRangeLimit = visibleRangeLimit;
        invalidateElement();
    }

    @Override
    public RangeClipMode getVisibleRangeLimitMode() {
        return visibleRangeLimitMode;
    }

    @Override
    public void setVisibleRangeLimitMode(RangeClipMode mode) {
        this.visibleRangeLimitMode = mode;
    }

    @Override
    public IRange<Double> getGrowBy() {
        return growBy;
    }

    @Override
    public void setGrowBy(IRange<Double> growBy) {
        this.growBy = growBy;
        onDataRangeChanged();
    }

    /** The range 0 to 10 in the axis's type. */
    @Override
    public IRange getDefaultNonZeroRange() {
        final IRange<T> range = RangeFactory.newRange(getType());
        if (range == null) return new DoubleRange(0d, 10d);
        range.setMinMaxDouble(0, 10);
        return range;
    }

    @Override
    public IRange getDataRange() {
        return rangeCalculationHelper != null ? rangeCalculationHelper.getDataRange(false) : null;
    }

    @Override
    public IRange getMaximumRange() {
        return rangeCalculationHelper != null ? rangeCalculationHelper.getMaximumRange(false) : null;
    }

    @Override
    public boolean isValidRange(IRange range) {
        return range != null && range.getIsDefined() && range.getIsMinMaxValid();
    }

    @Override
    public AutoRange getAutoRange() {
        return autoRange;
    }

    @Override
    public void setAutoRange(AutoRange autoRange) {
        this.autoRange = autoRange;
        invalidateElement();
    }

    @Override
    public boolean getFlipCoordinates() {
        return flipCoordinates;
    }

    @Override
    public void setFlipCoordinates(boolean flipCoordinates) {
        this.flipCoordinates = flipCoordinates;
        invalidateAndRecreateCalculatorsCallback.onPropertyChanged();
    }

    @Override
    public ICoordinateCalculator getCurrentCoordinateCalculator() {
        if (currentCalculator == null && visibleRange != null) {
            currentCalculator = createCoordinateCalculator(createAxisParams(), toDouble(visibleRange.getMin()), toDouble(visibleRange.getMax()));
        }
        return currentCalculator;
    }

    @Override
    public void onDataRangeChanged() {
        if (rangeCalculationHelper != null) rangeCalculationHelper.onDataRangeChanged();
    }

    @Override
    public ILabelProvider getLabelProvider() {
        return labelProvider;
    }

    @Override
    public void setLabelProvider(ILabelProvider labelProvider) {
        AttachableHelper.tryDetach(this.labelProvider);
        this.labelProvider = labelProvider;
        AttachableHelper.tryAttachTo(services, labelProvider);
        invalidateElement();
    }

    @Override
    public TickProvider getTickProvider() {
        return tickProvider;
    }

    @Override
    public void setTickProvider(TickProvider tickProvider) {
        AttachableHelper.tryDetach(this.tickProvider);
        this.tickProvider = tickProvider;
        AttachableHelper.tryAttachTo(services, tickProvider);
        invalidateElement();
    }

    public final IRangeCalculationHelperBase<T> getRangeCalculationHelper() {
        return rangeCalculationHelper;
    }

    public void setRangeCalculationHelper(IRangeCalculationHelperBase<T> rangeCalculationHelper) {
        AttachableHelper.tryDetach(this.rangeCalculationHelper);
        this.rangeCalculationHelper = rangeCalculationHelper;
        AttachableHelper.tryAttachTo(services, rangeCalculationHelper);
    }

    public final IVisibleRangeAnimator getVisibleRangeAnimator() {
        return visibleRangeAnimator;
    }

    public void setVisibleRangeAnimator(IVisibleRangeAnimator visibleRangeAnimator) {
        AttachableHelper.tryDetach(this.visibleRangeAnimator);
        this.visibleRangeAnimator = visibleRangeAnimator;
        AttachableHelper.tryAttachTo(services, visibleRangeAnimator);
    }

    @Override
    public String getTextFormatting() {
        return textFormattingProperty.getValue();
    }

    @Override
    public void setTextFormatting(String textFormatting) {
        textFormattingProperty.setStrongValue(textFormatting);
    }

    @Override
    public String getCursorTextFormatting() {
        return cursorTextFormattingProperty.getValue();
    }

    @Override
    public void setCursorTextFormatting(String cursorTextFormatting) {
        cursorTextFormattingProperty.setStrongValue(cursorTextFormatting);
    }

    @Override
    public CharSequence formatText(Comparable value) {
        return labelProvider != null ? labelProvider.formatLabel(value) : String.valueOf(value);
    }

    @Override
    public CharSequence formatCursorText(Comparable value) {
        return labelProvider != null ? labelProvider.formatCursorLabel(value) : String.valueOf(value);
    }

    @Override
    public boolean getAutoTicks() {
        return autoTicks;
    }

    @Override
    public void setAutoTicks(boolean autoTicks) {
        this.autoTicks = autoTicks;
        invalidateElement();
    }

    @Override
    public int getMaxAutoTicks() {
        return maxAutoTicks;
    }

    @Override
    public void setMaxAutoTicks(int maxAutoTicks) {
        this.maxAutoTicks = maxAutoTicks;
        invalidateElement();
    }

    /**
     * The major tick step. With auto ticks it is the visible width split into at most
     * maxAutoTicks - 1 steps, rounded up to 1, 2 or 5 times a power of ten.
     */
    @Override
    public Comparable getMajorDelta() {
        if (!autoTicks && majorDelta != null) return majorDelta;
        if (visibleRange == null) return Double.NaN;
        final double width = Math.abs(toDouble(visibleRange.getMax()) - toDouble(visibleRange.getMin()));
        final double rawStep = width / Math.max(maxAutoTicks - 1, 1);
        if (!(rawStep > 0) || Double.isInfinite(rawStep)) return Double.NaN;
        final double power = Math.pow(10, Math.floor(Math.log10(rawStep)));
        final double fraction = rawStep / power;
        final double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return nice * power;
    }

    @Override
    public void setMajorDelta(Comparable majorDelta) {
        this.majorDelta = majorDelta;
        invalidateElement();
    }

    /** The minor tick step: with auto ticks the major step split into minorsPerMajor. */
    @Override
    public Comparable getMinorDelta() {
        if (!autoTicks && minorDelta != null) return minorDelta;
        final Comparable major = getMajorDelta();
        return major instanceof Number ? ((Number) major).doubleValue() / Math.max(getMinorsPerMajor(), 1) : Double.NaN;
    }

    @Override
    public void setMinorDelta(Comparable minorDelta) {
        this.minorDelta = minorDelta;
        invalidateElement();
    }

    @Override
    public int getMinorsPerMajor() {
        return minorsPerMajorProperty.getValue();
    }

    @Override
    public void setMinorsPerMajor(int minorsPerMajor) {
        minorsPerMajorProperty.setStrongValue(minorsPerMajor);
    }

    @Override
    public boolean getDrawLabels() {
        return drawLabels;
    }

    @Override
    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
        invalidateElement();
    }

    @Override
    public void setDrawMajorBands(boolean drawMajorBands) {
        this.drawMajorBands = drawMajorBands;
        invalidateElement();
    }

    @Override
    public void setDrawMajorGridLines(boolean drawMajorGridLines) {
        this.drawMajorGridLines = drawMajorGridLines;
        invalidateElement();
    }

    @Override
    public void setDrawMajorTicks(boolean drawMajorTicks) {
        this.drawMajorTicks = drawMajorTicks;
        invalidateElement();
    }

    @Override
    public void setDrawMinorGridLines(boolean drawMinorGridLines) {
        this.drawMinorGridLines = drawMinorGridLines;
        invalidateElement();
    }

    @Override
    public void setDrawMinorTicks(boolean drawMinorTicks) {
        this.drawMinorTicks = drawMinorTicks;
        invalidateElement();
    }

    @Override
    public void setAxisBandsStyle(BrushStyle style) {
        this.axisBandsStyle = style;
        invalidateElement();
    }

    @Override
    public void setMajorGridLineStyle(PenStyle style) {
        this.majorGridLineStyle = style;
        invalidateElement();
    }

    @Override
    public void setMajorTickLineStyle(PenStyle style) {
        this.majorTickLineStyle = style;
        invalidateElement();
    }

    @Override
    public void setMinorGridLineStyle(PenStyle style) {
        this.minorGridLineStyle = style;
        invalidateElement();
    }

    @Override
    public void setMinorTickLineStyle(PenStyle style) {
        this.minorTickLineStyle = style;
        invalidateElement();
    }

    @Override
    public FontStyle getTickLabelStyle() {
        return tickLabelStyle;
    }

    @Override
    public void setTickLabelStyle(FontStyle style) {
        this.tickLabelStyle = style;
        invalidateElement();
    }

    @Override
    public FontStyle getTitleStyle() {
        return titleStyle;
    }

    @Override
    public void setTitleStyle(FontStyle style) {
        this.titleStyle = style;
        invalidateElement();
    }

    @Override
    public int getVisibility() {
        return visibility;
    }

    @Override
    public void setVisibility(int visibility) {
        this.visibility = visibility;
        invalidateElement();
    }

    @Override
    public void setMinimalZoomConstrain(Comparable minimalZoomConstrain) {
        this.minimalZoomConstrain = minimalZoomConstrain;
    }

    @Override
    public void setMaximumZoomConstrain(Comparable maximumZoomConstrain) {
        this.maximumZoomConstrain = maximumZoomConstrain;
    }

    /** Keeps a visible width between the minimal and maximal zoom constraints, about its centre. */
    protected final void constrainZoom(IRange range) {
        final double min = range.getMinAsDouble();
        final double max = range.getMaxAsDouble();
        double width = max - min;
        if (minimalZoomConstrain != null) width = Math.max(width, toDouble(minimalZoomConstrain));
        if (maximumZoomConstrain != null) width = Math.min(width, toDouble(maximumZoomConstrain));
        if (width != max - min) {
            final double centre = (min + max) / 2;
            range.setMinMaxDouble(centre - width / 2, centre + width / 2);
        }
    }
}
