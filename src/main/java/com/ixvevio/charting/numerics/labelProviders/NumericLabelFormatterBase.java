/*
 * Delegates label and cursor formatting to an inner formatter that subclasses choose from the
 * axis's ScientificNotation. update rebuilds that inner formatter only when the notation changes,
 * then forwards the axis to it.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.INumericAxis;
import com.ixvevio.charting.visuals.axes.ScientificNotation;

public abstract class NumericLabelFormatterBase<T extends INumericAxis> implements ILabelFormatter<T> {
    private ILabelFormatter<T> formatter;


    private ScientificNotation scientificNotation;

    protected NumericLabelFormatterBase()
    {
        // Starting from None gives a working formatter before the first update. Because this
        // constructor calls the abstract factory, overrides run before subclass fields are set and
        // must not rely on them.
        scientificNotation = ScientificNotation.None;

        formatter = createLabelFormatterFor(scientificNotation);
    }
    
    protected abstract ILabelFormatter<T> createLabelFormatterFor(ScientificNotation scientificNotation);

    public CharSequence formatCursorLabel(double plotDataValue)
    {   
        return formatter.formatCursorLabel(plotDataValue);
    }

    public CharSequence formatLabel(double plotDataValue)
    {
        return formatter.formatLabel(plotDataValue);
    }

    @Override
    public void update(T axis)
    {
        ScientificNotation scientificNotation = axis.getScientificNotation();

        if (this.scientificNotation != scientificNotation)
        {
            // A freshly created formatter has no patterns applied yet, so the update call below
            // must follow this swap.
            formatter = createLabelFormatterFor(scientificNotation);

            this.scientificNotation = scientificNotation;
        }

        formatter.update(axis);
    }
}
