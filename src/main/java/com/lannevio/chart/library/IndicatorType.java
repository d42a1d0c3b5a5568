/*
 * Main-chart overlays come first, then the sub-chart ones, then Fake, and ordinal() follows that
 * order, so inserting a constant shifts every constant after it.
 */
package com.lannevio.chart.library;

/**
 * The indicators a chart draws: main-chart overlays (Bollinger, MA, PSAR, ENVL) and the
 * sub-chart ones. Fake marks a series that is not a real indicator.
 */
public enum IndicatorType {
    Bollinger,
    MA,
    PSAR,
    ENVL,
    ATR,
    BIAS,
    CCI,
    KD,
    MACD,
    RSI,
    W_R,
    Fake
}
