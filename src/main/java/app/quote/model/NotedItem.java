package app.quote.model;

/**
 * A request to cancel a working order.
 */
public interface NotedItem {
    String getOrderNo();
    String getComment();
}
