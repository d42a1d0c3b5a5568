package app.quote.model;

/**
 * A value delivered through fetch, identified by its tag and name.
 */
public interface TaggedValue {
    double getSpread();
    double getBid();
    double getAsk();
    double getVolume();
    double getOpen();
    double getHigh();
    String getTag();
    String getName();
}
