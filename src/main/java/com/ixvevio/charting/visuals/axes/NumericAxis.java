/*
 * Implements an axis over Double values, starting with the range 0 to 10. It applies default label
 * and cursor formats, five minor ticks per major tick, and numeric tick, label and
 * range-calculation helpers. Values convert to and from double by plain Number unboxing and
 * autoboxing, and the visible range type is DoubleRange. Scientific notation is a notifiable
 * property that calls invalidateElement when it changes.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.NumericTickProvider;
import com.ixvevio.charting.visuals.axes.rangeCalculators.NumericRangeCalculationHelper;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

public class NumericAxis extends AxisBase<Double> implements INumericAxis {

    public static final String DEFAULT_TEXT_FORMATTING = "0.###";
    public static final String DEFAULT_CURSOR_TEXT_FORMATTING = "0.##";

    protected final SmartProperty<ScientificNotation> scientificNotationProperty;

    public NumericAxis(Context context) {
        this(new AxisModifierSurface(context));
    }

    protected NumericAxis(IAxisModifierSurface axisModifierSurface) {
        this(new DoubleRange(0d, 10d), axisModifierSurface);
    }

    protected NumericAxis(IRange<Double> range, IAxisModifierSurface axisModifierSurface) {
        super(range, axisModifierSurface);

        // Starts with no scientific notation; each change through setScientificNotation runs the
        // invalidateElement callback.
        scientificNotationProperty = new NotifiableSmartProperty<>(invalidateElement, ScientificNotation.None);

        // Subclasses such as LogarithmicNumericAxis replace these defaults through the public
        // setters after this constructor returns.
        textFormattingProperty.setWeakValue(DEFAULT_TEXT_FORMATTING);
        cursorTextFormattingProperty.setWeakValue(DEFAULT_CURSOR_TEXT_FORMATTING);
        minorsPerMajorProperty.setWeakValue(5);

        setTickProvider(new NumericTickProvider());
        setLabelProvider(new NumericLabelProvider());
        setRangeCalculationHelper(new NumericRangeCalculationHelper());
    }

    @Override
    public final ScientificNotation getScientificNotation() {
        return scientificNotationProperty.getValue();
    }

    @Override
    public final void setScientificNotation(ScientificNotation scientificNotation) {
        scientificNotationProperty.setStrongValue(scientificNotation);
    }

    @Override
    protected Class<? extends IRange<Double>> getVisibleRangeType() {
        return DoubleRange.class;
    }

    @Override
    protected final Class<Double> getType() {
        return Double.class;
    }

    @Override
    protected final double toDouble(Comparable rawValue) {
        // Accepts any Number, for example Integer 3 becomes 3.0; a non-Number value throws
        // ClassCastException and null throws NullPointerException.
        return ((Number) rawValue).doubleValue();
    }

    @Override
    protected final Double fromDouble(double value) {
        // Only autoboxes the value, with no rounding or range check.
        return value;
    }
}
