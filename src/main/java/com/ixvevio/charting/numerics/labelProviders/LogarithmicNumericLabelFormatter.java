package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.ILogarithmicNumericAxis;
import com.ixvevio.charting.visuals.axes.ScientificNotation;

/**
 * The LogarithmicNumericLabelFormatter is an <see cref="ILabelFormatter"/> implementation which can be used on Logarithmic axes
 */
public class LogarithmicNumericLabelFormatter extends NumericLabelFormatterBase<ILogarithmicNumericAxis>
{
    /**
     * Creates an instance of the LogarithmicNumericLabelFormatter
     */
    public LogarithmicNumericLabelFormatter()
    {
    }

    @Override
    protected ILabelFormatter<ILogarithmicNumericAxis> createLabelFormatterFor(ScientificNotation scientificNotation)
    {
        // selects the formatter by the position of the notation within ScientificNotation
        switch (scientificNotation.ordinal())
        {
            case 1:
                return new ScientificNumericLabelFormatter<ILogarithmicNumericAxis>(true);
            case 2:
                return new ScientificNumericLabelFormatter<ILogarithmicNumericAxis>(false);
            case 3:
                return new LogBaseNumericLabelFormatter();
            default:
                return new SimpleNumericLabelFormatter<ILogarithmicNumericAxis>();
        }
    }    


}
