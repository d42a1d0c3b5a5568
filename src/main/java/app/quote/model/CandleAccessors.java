package app.quote.model;

public final class CandleAccessors {
    /**
     * Accessors over TradeRecord; getters return zero and setters always throw StubException.
     */
    public static double getPrice(TradeRecord record) { return 0.0; }
    public static void setPrice(TradeRecord record, double value) { throw new StubException(); }
    public static double getVolume(TradeRecord record) { return 0.0; }
    public static void setVolume(TradeRecord record, double value) { throw new StubException(); }
}
