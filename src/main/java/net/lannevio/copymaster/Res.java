/*
 * Re-exports view ids from the app module's R class as constants, so chart code refers to them
 * through Res.Ids.
 */
package net.lannevio.copymaster;

import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * Resource ids used by the chart widgets.
 */
public final class Res {

    /**
     * Never instantiated; only the nested constants are used.
     */
    private Res() {
    }

    /** View ids of the indicator picker (popup_indicator). */
    public static final class Ids {

        private Ids() {
        }

        /**
         * Each constant holds the value of the R.id field with the same name.
         */
        public static final int ATR = R.id.ATR;
        public static final int BIAS = R.id.BIAS;
        public static final int CCI = R.id.CCI;
        public static final int KD = R.id.KD;
        public static final int MACD = R.id.MACD;
        public static final int RSI = R.id.RSI;
        public static final int WR = R.id.WR;
        public static final int close = R.id.close;
        public static final int pop_index_group = R.id.pop_index_group;
    }
}
