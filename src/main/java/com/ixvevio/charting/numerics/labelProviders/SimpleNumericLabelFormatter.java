/*
 * Formats axis labels and cursor labels with two separate DecimalFormat wrappers, and update
 * refreshes their patterns from the axis. Until the first update, both use the default
 * DecimalFormat pattern.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.utility.StringUtil;

/**
 * Default implementation of ILabelFormatter
 */
public class SimpleNumericLabelFormatter<T extends IAxisCore> implements ILabelFormatter<T>
{

    private final DecimalFormatWrapper labelFormatter;
    private final DecimalFormatWrapper cursorLabelFormatter;

    public SimpleNumericLabelFormatter()
    {
        labelFormatter = new DecimalFormatWrapper();
        cursorLabelFormatter = new DecimalFormatWrapper();
    }


    public CharSequence formatCursorLabel(double plotDataValue)
    {
        return cursorLabelFormatter.format(plotDataValue);
    }

    public CharSequence formatLabel(double plotDataValue)
    {
        return labelFormatter.format(plotDataValue);
    }

    @Override
    public void update(T axis)
    {
        String textFormatting = axis.getTextFormatting();
        String cursorTextFormatting = axis.getCursorTextFormatting();

        // A missing label format becomes an empty pattern, so null is never passed on to
        // applyPattern.
        if (StringUtil.isNullOrEmpty(textFormatting))
        {
            textFormatting = "";
        }

        // With no cursor format, cursor labels reuse the label pattern (after its own fallback),
        // so both show the same text.
        if (StringUtil.isNullOrEmpty(cursorTextFormatting))
        {
            cursorTextFormatting = textFormatting;
        }

        labelFormatter.applyPattern(textFormatting);
        cursorLabelFormatter.applyPattern(cursorTextFormatting);
    }
}
