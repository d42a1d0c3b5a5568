/*
 * Robolectric tests for the label provider that a CategoryDateAxis carries once it sits on a
 * surface with a line series. The bar time frame comes from the spacing of the data or, when the
 * axis sets one in seconds, from the axis. Index-to-date conversion extends past the last bar by
 * that frame. The setup builds five one-minute bars, and each test calls update() before it reads
 * the provider.
 */
package com.ixvevio.charting.numerics.labelProviders;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The bar chart's time axis (a category axis with the trade chart labels, as the chart panel builds
 * it) counts in bars: past the last bar, indexes and dates follow the bar time frame.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeChartAxisLabelProviderTest {
    /**
     * A fixed start instant in milliseconds; bar i is at T0 + i × MINUTE.
     */
    private static final long T0 = 1_700_000_000_000L;
    private static final long MINUTE = 60_000L;

    private CategoryDateAxis xAxis;
    private TradeChartAxisLabelProvider labels;

    /** Five one-minute bars on a surface. */
    @Before
    public void fiveOneMinuteBars() {
        final Context context = RuntimeEnvironment.getApplication();
        final IxveVioSurface surface = new IxveVioSurface(context);
        xAxis = new CategoryDateAxis(context);
        surface.getXAxes().add(xAxis);
        surface.getYAxes().add(new NumericAxis(context));

        final XyDataSeries<Date, Double> closes = new XyDataSeries<>(Date.class, Double.class);
        for (int i = 0; i < 5; i++) {
            closes.append(new Date(T0 + i * MINUTE), 1.1 + i / 100.0);
        }
        final FastLineRenderableSeries line = new FastLineRenderableSeries();
        line.setDataSeries(closes);
        surface.getRenderableSeries().add(line);

        // Read only after the axis is on the surface and the series is added. The cast fails the
        // setup if the axis carries another provider.
        labels = (TradeChartAxisLabelProvider) xAxis.getLabelProvider();
    }

    @Test
    public void theBarTimeFrameIsTakenFromTheDataAndCarriesPastTheLastBar() {
        labels.update();

        // The bars are 60000 ms apart, so that is the frame. Index 6 lies two bars past the last
        // index, 4, so it gives T0 + 6 minutes; a date of T0 + 7 minutes maps back to index 7.
        assertEquals(MINUTE, labels.getBarTimeFrame(), 0);
        assertEquals(new Date(T0 + 2 * MINUTE), labels.transformIndexToData(2));
        assertEquals(new Date(T0 + 6 * MINUTE), labels.transformIndexToData(6));
        assertEquals(7, labels.transformDataToIndex(new Date(T0 + 7 * MINUTE)));
    }

    @Test
    public void aBarTimeFrameSetOnTheAxisWinsOverTheData() {
        // The axis frame is in seconds, so 30 becomes 30000 ms. The last bar sits at T0 + 4
        // minutes, so index 6 gives T0 + 4 minutes + 2 × 30000 ms. The data's one-minute spacing
        // is not used.
        xAxis.setBarTimeFrame(30);
        labels.update();

        assertEquals(30_000, labels.getBarTimeFrame(), 0);
        assertEquals(new Date(T0 + 4 * MINUTE + 60_000), labels.transformIndexToData(6));
    }

    /** With daily bars, the first day of a month is labelled with the month, other days with the day. */
    @Test
    public void dailyLabelsNameTheMonthOnItsFirstDay() {
        // 86400 seconds makes the bars daily.
        xAxis.setBarTimeFrame(24 * 60 * 60);
        labels.update();
        // The default time zone matches that of Calendar.getInstance() below, so the midnight that
        // is built is formatted as that same day.
        final TradeChartAxisLabelFormatter formatter = new TradeChartAxisLabelFormatter(Locale.ENGLISH, TimeZone.getDefault());
        formatter.update(xAxis);

        final Calendar day = Calendar.getInstance();
        // clear() zeroes the time fields, so each instant is local midnight of the day that is
        // set.
        day.clear();
        day.set(2023, Calendar.DECEMBER, 1); // a Friday
        assertEquals("Dec", formatter.formatLabel(day.getTimeInMillis()).toString());
        day.set(Calendar.DAY_OF_MONTH, 4); // a Monday
        assertEquals("04 Dec", formatter.formatLabel(day.getTimeInMillis()).toString());
    }
}
