package app.quote.model;

/**
 * An item carrying a comment, state flags, ordering fields and prices.
 */
public interface CommentedItem {
    String getId();
    String getLabel();
    String getComment();
    boolean isActive();
    boolean isHidden();
    boolean isLocked();
    boolean isPinned();
    boolean isEnabled();
    int getRank();
    int getLevel();
    int getIndex();
    double getPrice();
    double getHigh();
    double getLow();
    double getClose();
}
