package app.quote.model;

/**
 * Reply to a pending order request.
 */
public interface Signal {
    double getTakeProfitPrice();
}
