package app.quote.model;

/**
 * Reply to a pending order request, as the app receives it.
 */
public interface AddOrderResponseImpl extends Signal {
}
