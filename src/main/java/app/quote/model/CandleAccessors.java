/*
 * Provides static open and close accessors for a TradeRecord, which TradeRecord's defaults
 * delegate to. Both getters return 0.0 and both setters throw StubException.
 */
package app.quote.model;

public final class CandleAccessors {
    public static double getOpen(TradeRecord record) { return 0.0; }
    public static void setOpen(TradeRecord record, double value) { throw new StubException(); }
    public static double getClose(TradeRecord record) { return 0.0; }
    public static void setClose(TradeRecord record, double value) { throw new StubException(); }
}
