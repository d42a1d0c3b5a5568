/*
 * Builds one lookup table that turns an IndicatorType ordinal into a fixed case number, from 1 for
 * Bollinger through 11 for W_R. A switch reads table[type.ordinal()] instead of the raw ordinal,
 * so its cases stay correct even if the enum's constants are reordered.
 */
package net.lannevio.copymaster.presenter;

import com.lannevio.chart.library.IndicatorType;

// Maps each indicator type's ordinal to its switch case index.
public final class ChartTypeSwitchMap {
    /**
     * Sized from values().length, so each constant has a slot; a constant not named below keeps
     * the int default 0, which matches none of the case numbers 1 to 11.
     */
    public static final int[] $SwitchMap$com$lannevio$chart$library$IndicatorType = new int[IndicatorType.values().length];

    static {
        $SwitchMap$com$lannevio$chart$library$IndicatorType[IndicatorType.Bollinger.ordinal()] = 1;
        $SwitchMap$com$lannevio$chart$library$IndicatorType[IndicatorType.MA.ordinal()] = 2;
        $SwitchMap$com$lannevio$chart$library$IndicatorType[IndicatorType.PSAR.ordinal()] = 3;
        $SwitchMap$com$lannevio$chart$library$IndicatorType[IndicatorType.ENVL.ordinal()] = 4;
        $SwitchMap$com$lannevio$chart$library$IndicatorType[IndicatorType.ATR.ordinal()] = 5;
        $SwitchMap$com$lannevio$chart$library$IndicatorType[IndicatorType.BIAS.ordinal()] = 6;
        $SwitchMap$com$lannevio$chart$library$IndicatorType[IndicatorType.CCI.ordinal()] = 7;
        $SwitchMap$com$lannevio$chart$library$IndicatorType[IndicatorType.KD.ordinal()] = 8;
        $SwitchMap$com$lannevio$chart$library$IndicatorType[IndicatorType.MACD.ordinal()] = 9;
        $SwitchMap$com$lannevio$chart$library$IndicatorType[IndicatorType.RSI.ordinal()] = 10;
        $SwitchMap$com$lannevio$chart$library$IndicatorType[IndicatorType.W_R.ordinal()] = 11;
    }
}
