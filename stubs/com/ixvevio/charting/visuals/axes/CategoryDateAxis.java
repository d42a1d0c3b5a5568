// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.labelProviders.TradeChartAxisLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.NumericTickProvider;

/** A category axis for bars at dates. */
public class CategoryDateAxis extends CategoryAxisBase implements IDateAxis {
    private double barTimeFrame = -1;
    private String subDayTextFormatting;

    public CategoryDateAxis(Context context) {
        super(new AxisModifierSurface(context));
        setTickProvider(new NumericTickProvider());
        setLabelProvider(new TradeChartAxisLabelProvider());
    }

    /** The time of one bar in seconds; negative: worked out from the data. */
    public final double getBarTimeFrame() {
        return barTimeFrame;
    }

    public final void setBarTimeFrame(double barTimeFrame) {
        this.barTimeFrame = barTimeFrame;
        invalidateElement();
    }

    @Override
    public String getSubDayTextFormatting() {
        return subDayTextFormatting;
    }

    @Override
    public void setSubDayTextFormatting(String subDayTextFormatting) {
        this.subDayTextFormatting = subDayTextFormatting;
        invalidateElement();
    }
}
