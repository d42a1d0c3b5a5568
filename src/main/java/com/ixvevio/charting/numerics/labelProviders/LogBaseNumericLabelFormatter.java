/*
 * Formats logarithmic axis values as a mantissa, the base and a superscript exponent in one
 * SpannableStringBuilder. update must run before any formatting. It reads the base and splits the
 * axis text and cursor patterns at the first 'e' or 'E' into mantissa and exponent DecimalFormat
 * patterns. Until then baseSuffix is null, and formatting reads its length.
 */
package com.ixvevio.charting.numerics.labelProviders;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;

import com.ixvevio.charting.visuals.axes.ILogarithmicNumericAxis;
import com.ixvevio.core.utility.DoubleUtil;

public class LogBaseNumericLabelFormatter implements ILabelFormatter<ILogarithmicNumericAxis> {

    private final static char[] exponentChars;

    static {
        exponentChars = new char[] {'e','E'};
    }

    private final DecimalFormatWrapper labelExponentFormatter = new DecimalFormatWrapper();
    private final DecimalFormatWrapper labelMantissaFormatter = new DecimalFormatWrapper();

    private final DecimalFormatWrapper cursorExponentFormatter = new DecimalFormatWrapper();
    private final DecimalFormatWrapper cursorMantissaFormatter = new DecimalFormatWrapper();

    private final DecimalFormatWrapper baseFormatter = new DecimalFormatWrapper("0");

    private String baseSuffix;
    private double logBase;

    public LogBaseNumericLabelFormatter() {}

    /**
     * Looks for 'e' first and only then for 'E'. A pattern with neither is used whole for the
     * mantissa and leaves the exponent pattern empty.
     */
    private static void splitIntoParts(final String format, final DecimalFormatWrapper mantissaFormatter, final DecimalFormatWrapper exponentFormatter) {
        int exponentCharIndex = -1;
        for (final char exponentChar : exponentChars) {
            exponentCharIndex = format.indexOf(exponentChar);
            if (exponentCharIndex != -1) {
                break;
            }
        }

        final String mantissaFormat;
        final String exponentFormat;

        if (exponentCharIndex != -1) {
            mantissaFormat = format.substring(0, exponentCharIndex);
            exponentFormat = format.substring(exponentCharIndex + 1);
        } else {
            mantissaFormat = format;
            exponentFormat = "";
        }
        mantissaFormatter.applyPattern(mantissaFormat);
        if(exponentFormat.startsWith("+")) {
            // A leading plus gets an explicit negative subpattern: +0 becomes +0;-0, so exponents
            // show + when positive and - when negative.
            exponentFormatter.applyPattern(String.format("%s;%s", exponentFormat, exponentFormat.replace('+', '-')));
        } else {
            exponentFormatter.applyPattern(exponentFormat);
        }
    }

    @Override
    public CharSequence formatCursorLabel(double dataValue) {
        return formatWithSuperscript(dataValue, cursorMantissaFormatter, cursorExponentFormatter, logBase, baseSuffix);
    }

    @Override
    public CharSequence formatLabel(double dataValue) {
        return formatWithSuperscript(dataValue, labelMantissaFormatter, labelExponentFormatter, logBase, baseSuffix);
    }

    @Override
    public void update(ILogarithmicNumericAxis axis) {
        logBase = axis.getLogarithmicBase();
        // Base e is shown with no base text; other bases are printed with pattern 0, so base 10
        // shows as 10.
        boolean baseIsE = Double.compare(Math.E, logBase) == 0;
        baseSuffix = baseIsE ? "": baseFormatter.format(logBase);

        String labelFormat = axis.getTextFormatting();
        splitIntoParts(labelFormat, labelMantissaFormatter, labelExponentFormatter);

        final String cursorFormat = axis.getCursorTextFormatting();
        splitIntoParts(cursorFormat, cursorMantissaFormatter, cursorExponentFormatter);
    }

    private static CharSequence formatWithSuperscript(double dataValue, DecimalFormatWrapper mantissaFormatter,
                                                      DecimalFormatWrapper exponentFormatter, double logBase, String baseSuffix) {
        // The mantissa divides by the base raised to the unrounded exponent: for 1000 in base 10,
        // the exponent is about 3 and the mantissa about 1.
        double exponent = DoubleUtil.log(Math.abs(dataValue), logBase);
        String mantissa = mantissaFormatter.format(dataValue / Math.pow(logBase, exponent)) + "";
        String exponentFormatted = exponentFormatter.format(exponent);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append(mantissa).append(baseSuffix).append(exponentFormatted);
        // Only the exponent text is superscripted: for 1.0, 10 and +3, the span covers characters
        // 5 to 7.
        int startIndex = mantissa.length() + baseSuffix.length();
        int endIndex = startIndex + exponentFormatted.length();
        spannableBuilder.setSpan(new SuperscriptSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableBuilder;
    }
}
