package app.quote.model;

/**
 * The latest price of one contract: bid and ask with the day's highest and lowest of each, and the
 * tag the server gave the quote.
 */
public interface TaggedValue {
    String contractCode();
    double bid();
    double ask();
    double highestBid();
    double highestAsk();
    double lowestBid();
    double lowestAsk();
    String getTag();

    default String getSymbol() {
        return contractCode();
    }

    default double getBid() {
        return bid();
    }

    default double getAsk() {
        return ask();
    }

    default double getHigh() {
        return highestBid();
    }

    default double getLow() {
        return lowestBid();
    }
}
