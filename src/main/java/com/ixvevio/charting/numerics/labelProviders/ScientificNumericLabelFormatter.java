/*
 * Formats values the way SimpleNumericLabelFormatter does, then renders any exponent as
 * superscript text in an Android SpannableStringBuilder. stripExponentSign decides whether the e
 * or E character stays before the raised exponent.
 */
package com.ixvevio.charting.numerics.labelProviders;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.SuperscriptSpan;

import com.ixvevio.charting.visuals.axes.IAxisCore;

/**
 * Provides scientific notation text to use for label display
 */
public class ScientificNumericLabelFormatter<T extends IAxisCore> extends SimpleNumericLabelFormatter<T>
{
    /**
     * When true, the e or E separator is dropped from the output, leaving only the mantissa and
     * the superscripted exponent.
     */
    private final boolean stripExponentSign;

    /**
     * Creates a ScientificNumericLabelFormatter.
     */
    public ScientificNumericLabelFormatter(boolean stripExponentSign)
    {

        this.stripExponentSign = stripExponentSign;
    }    

    private static CharSequence superscriptExponent(CharSequence source, boolean stripExponentSign){
        
        // Only the first e or E is used, and the exponent is everything after it, including any
        // minus sign.
        int exponentIndex = -1;
        
        for (int i = 0, size = source.length(); i < size; i++) {
            char c = source.charAt(i);
            
            if (c=='e' || c=='E'){
                exponentIndex = i;
                break;
            }
        }
        
        // Text without an exponent marker is returned unchanged, so plain patterns pass straight
        // through.
        if (exponentIndex==-1){
            return source;
        }        
       
        final SpannableStringBuilder spannableString = new SpannableStringBuilder();
        
        final CharSequence mantissa = source.subSequence(0, exponentIndex);
        final CharSequence exponent = source.subSequence(exponentIndex+1, source.length());
        
        // Worked example for "1.5E-3": the mantissa is "1.5" and the exponent is "-3". When the
        // separator is kept, the text stays "1.5E-3" with the span over indices 4 to 6. When it is
        // stripped, the text is "1.5-3" with the span over 3 to 5.
        final String sign = stripExponentSign ? "" : String.valueOf(source.charAt(exponentIndex));
        final int superscriptTextStart  = mantissa.length() + sign.length();        
        final int superscriptTextEnd = superscriptTextStart + exponent.length();
                
        spannableString.append(mantissa).append(sign).append(exponent);                
        // Exclusive-exclusive bounds keep text later added at either edge out of the superscript.
        spannableString.setSpan(new SuperscriptSpan(), superscriptTextStart, superscriptTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        return spannableString;
    }
    
  
    
    /**
     * Applies a scientific notation number formatting to this axis, based on the plotDataValue
     */
    public CharSequence formatCursorLabel(double plotDataValue)
    {
        // Superscripting runs on the base class's cursor output, so an exponent only appears when
        // the cursor pattern produces one.
        final CharSequence text = super.formatCursorLabel(plotDataValue);

        return superscriptExponent(text, stripExponentSign);
    }

    /**
     * Applies a scientific notation number formatting to this axis, based on the plotDataValue
     */    
    public CharSequence formatLabel(double plotDataValue)
    {   
        CharSequence text = super.formatLabel(plotDataValue);

        return superscriptExponent(text, stripExponentSign);
    }
}
