/*
 * Specializes the numeric axis for a logarithmic scale. It starts with the range 0.1 to 100 and
 * base 10, and replaces the parent's formatting, range calculation, ticks and labels with
 * logarithmic versions, plus a logarithmic range animator. The base lives in a notifiable property
 * whose change callback is invalidateAndRecreateCalculatorsCallback, and
 * createCoordinateCalculator reads the current base each time it builds a calculator. The
 * interactivity helper is built on that logarithmic calculator. Ranges are accepted only when both
 * ends share the same sign.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.coordinateCalculators.ILogarithmicCoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.LogarithmicNumericLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.LogarithmicNumericTickProvider;
import com.ixvevio.charting.visuals.axes.rangeAnimators.LogarithmicVisibleRangeAnimator;
import com.ixvevio.charting.visuals.axes.rangeCalculators.LogarithmicRangeCalculationHelper;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

/**
 The logarithmic axis shows values on a logarithmic scale. The logarithmic base can be set with
 {@link #setLogarithmicBase(double)}.
 */
public class LogarithmicNumericAxis extends NumericAxis implements ILogarithmicNumericAxis {

    public static final String DEFAULT_LOGARITHMIC_TEXT_FORMATTING = "0.##E+0";
    protected final SmartPropertyDouble logarithmicBaseProperty;

    public LogarithmicNumericAxis(Context context) {
        this(new AxisModifierSurface(context));
    }

    protected LogarithmicNumericAxis(IAxisModifierSurface axisModifierSurface) {
        // The default range is strictly positive, so it passes the same-sign check in
        // isValidRange.
        this(new DoubleRange(0.1d, 100d), axisModifierSurface);
    }

    protected LogarithmicNumericAxis(IRange<Double> range, IAxisModifierSurface axisModifierSurface) {
        super(range, axisModifierSurface);

        // The base defaults to 10; any later setLogarithmicBase call goes through this property
        // and its callback.
        logarithmicBaseProperty = new NotifiableSmartPropertyDouble(invalidateAndRecreateCalculatorsCallback, 10d);

        // These setters replace the linear patterns NumericAxis set up, so axis labels and cursor
        // text both use the mantissa-exponent pattern.
        setTextFormatting(DEFAULT_LOGARITHMIC_TEXT_FORMATTING);
        setCursorTextFormatting(DEFAULT_LOGARITHMIC_TEXT_FORMATTING);
        setRangeCalculationHelper(new LogarithmicRangeCalculationHelper());
        setVisibleRangeAnimator(new LogarithmicVisibleRangeAnimator());
        // Each helper here replaces the numeric tick, label and range helper the super constructor
        // already installed.
        setTickProvider(new LogarithmicNumericTickProvider());
        setLabelProvider(new LogarithmicNumericLabelProvider());
    }

    public final double getLogarithmicBase() {
        return logarithmicBaseProperty.getValue();
    }

    public final void setLogarithmicBase(double logarithmicBase) {
        logarithmicBaseProperty.setStrongValue(logarithmicBase);
    }

    @Override
    protected ICoordinateCalculator createCoordinateCalculator(AxisParams axisParams, double minDoubleValue, double maxDoubleValue) {
        return CoordinateCalculatorFactory.createLogarithmicCalculator(axisParams, minDoubleValue, maxDoubleValue, getLogarithmicBase());
    }

    @Override
    protected IAxisInteractivityHelper createInteractivityHelper(ICoordinateCalculator calculator) {
        // The cast requires the calculator to implement ILogarithmicCoordinateCalculator,
        // otherwise a ClassCastException is thrown.
        return new LogarithmicAxisInteractivityHelper((ILogarithmicCoordinateCalculator) calculator);
    }

    @Override
    public boolean isValidRange(IRange range) {
        // Besides the base checks, both ends must have equal signum: 1 to 100 passes (1 and 1), -1
        // to 100 fails (-1 and 1), and 0 to 100 fails because signum(0) is 0.
        return super.isValidRange(range) && Math.signum(range.getMinAsDouble()) == Math.signum(range.getMaxAsDouble());
    }
}
