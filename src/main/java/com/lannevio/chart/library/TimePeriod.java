/*
 * Constants run from the shortest period to the longest, not in code order, so ordinal() differs
 * from getIntValue(). For example, FiveMinute has ordinal 1 but code 6, and no constant here uses
 * code 9.
 */
package com.lannevio.chart.library;

/**
 * The bar period of a chart. The int value is the period code of the price server and of
 * app.chart.model.Instrument's sessions (1 minute, 2 hour, 3 day, 4 week, 5 month, 6 five minutes,
 * 7 fifteen minutes, 8 thirty minutes, 10 four hours), the codes ChartPanel.shiftTime steps by.
 */
public enum TimePeriod {
    Minute(1),
    FiveMinute(6),
    FifteenMinute(7),
    ThirtyMinute(8),
    Hourly(2),
    FourHour(10),
    Daily(3),
    Weekly(4),
    Monthly(5);

    private final int intValue;

    TimePeriod(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
}
