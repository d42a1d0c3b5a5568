package app.quote.model;

/**
 * A record carrying text annotations, ordering fields and OHLC prices.
 */
public interface AnnotatedRecord {
    String getId();
    String getLabel();
    String getNote();
    String getComment();
    int getRank();
    int getLevel();
    int getIndex();
    boolean isVisible();
    boolean isActive();
    boolean isLocked();
    double getOpen();
    double getHigh();
    double getLow();
    double getClose();
}
