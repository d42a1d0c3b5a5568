package app.quote.model;

/**
 * Account summary: balance, equity and number.
 */
public interface Account {
    String getName();
    String getCurrency();
    double getBalance();
    double getEquity();
    int getNumber();
}
