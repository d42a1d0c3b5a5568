package app.quote.model;

/**
 * A pending order request, as the app places it.
 */
public interface AddOrderRequest extends CommentedItem {
}
