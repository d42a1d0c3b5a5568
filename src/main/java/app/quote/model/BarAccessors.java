/*
 * Provides static span and count accessors for an IndicatorParams. Every getter returns 0 (0.0 for
 * the spans) whatever params it is given, and every setter throws StubException without reading
 * its arguments. Only the first four spans and the count have setters; the fifth to ninth spans
 * have getters alone. Because a set never succeeds, no value written here can be read back.
 */
package app.quote.model;

public final class BarAccessors {
    public static double getFirstSpan(IndicatorParams params) { return 0.0; }
    public static void setFirstSpan(IndicatorParams params, double value) { throw new StubException(); }
    public static double getSecondSpan(IndicatorParams params) { return 0.0; }
    public static void setSecondSpan(IndicatorParams params, double value) { throw new StubException(); }
    public static double getThirdSpan(IndicatorParams params) { return 0.0; }
    public static void setThirdSpan(IndicatorParams params, double value) { throw new StubException(); }
    public static double getFourthSpan(IndicatorParams params) { return 0.0; }
    public static void setFourthSpan(IndicatorParams params, double value) { throw new StubException(); }
    public static double getFifthSpan(IndicatorParams params) { return 0.0; }
    public static double getSixthSpan(IndicatorParams params) { return 0.0; }
    public static double getSeventhSpan(IndicatorParams params) { return 0.0; }
    public static double getEighthSpan(IndicatorParams params) { return 0.0; }
    public static double getNinthSpan(IndicatorParams params) { return 0.0; }
    public static int getCount(IndicatorParams params) { return 0; }
    public static void setCount(IndicatorParams params, int value) { throw new StubException(); }
}
