/*
 * Namespace class that cannot be instantiated. Its Tick holds one quote in public final fields,
 * with bid and ask kept as strings rather than numbers and the time as a long.
 */
package chart.data.feed;

/**
 * The live prices a chart is fed with.
 */
public final class PriceFeed {

    private PriceFeed() {
    }

    /** One price of a chart symbol: bid and ask as the quote shows them, time in milliseconds. */
    public static final class Tick {
        public final String symbol;
        public final String bid;
        public final String ask;
        public final long time;

        public Tick(String symbol, String bid, String ask, long time) {
            this.symbol = symbol;
            this.bid = bid;
            this.ask = ask;
            this.time = time;
        }
    }
}
