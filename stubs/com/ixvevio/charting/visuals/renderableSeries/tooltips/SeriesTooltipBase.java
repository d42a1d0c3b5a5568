// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.widget.TextView;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.XySeriesInfo;

/** A text tooltip: the series name and, for xy series, the x and y values at the hit point. */
public class SeriesTooltipBase<T extends SeriesInfo<?>> extends TextView implements ISeriesTooltip {
    protected final T seriesInfo;

    public SeriesTooltipBase(Context context, T seriesInfo) {
        super(context);
        this.seriesInfo = seriesInfo;
    }

    public final T getSeriesInfo() {
        return seriesInfo;
    }

    @Override
    public IRenderableSeries getRenderableSeries() {
        return seriesInfo.getRenderableSeries();
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean interpolate) {
        seriesInfo.update(hitTestInfo, interpolate);
        setText(buildTooltipText());
        setTextColor(seriesInfo.seriesColor);
    }

    protected CharSequence buildTooltipText() {
        final StringBuilder text = new StringBuilder();
        if (seriesInfo.seriesName != null) text.append(seriesInfo.seriesName);
        if (seriesInfo instanceof XySeriesInfo) {
            final XySeriesInfo<?> xy = (XySeriesInfo<?>) seriesInfo;
            if (text.length() > 0) text.append('\n');
            text.append("X: ").append(xy.getFormattedXValue()).append("\nY: ").append(xy.getFormattedYValue());
        }
        return text;
    }
}
