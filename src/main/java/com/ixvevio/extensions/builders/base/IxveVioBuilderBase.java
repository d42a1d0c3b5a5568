/*
 * Base for builders that need a Context: it reads the display metrics once in the constructor and
 * hands them to each new font or pen builder it creates.
 */
package com.ixvevio.extensions.builders.base;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Base class for IxveVio builders
 */
public abstract class IxveVioBuilderBase {

    protected final Context context;
    protected final DisplayMetrics displayMetrics;

    protected IxveVioBuilderBase(Context context) {
        this.context = context;
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    public FontStyleBuilder newFont() {
        return new FontStyleBuilder(displayMetrics);
    }

    public PenStyleBuilder.SolidPenStyleBuilder newPen() {
        return new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics);
    }
}
