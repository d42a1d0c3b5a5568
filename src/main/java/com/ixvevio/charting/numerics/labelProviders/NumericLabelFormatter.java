package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.INumericAxis;
import com.ixvevio.charting.visuals.axes.ScientificNotation;

/**
 * Provides text to use for label display
 */
public class NumericLabelFormatter extends NumericLabelFormatterBase<INumericAxis>
{

    /**
     * Creates a NumericLabelFormatter. 
     */
    public NumericLabelFormatter()
    {  
    }  
        
    @Override
    protected ILabelFormatter<INumericAxis> createLabelFormatterFor(ScientificNotation scientificNotation)
    {
        // selects the formatter by the position of the notation within ScientificNotation
        switch (scientificNotation.ordinal())
        {
            case 1:
                return new ScientificNumericLabelFormatter<INumericAxis>(true);
            case 2:
                return new ScientificNumericLabelFormatter<INumericAxis>(false);
            default:
                return new SimpleNumericLabelFormatter<INumericAxis>();
        }
    }
}
