package app.quote.model;

/**
 * The account's money: the balance figures of the latest balance message (A balance, B day profit,
 * C credit limit, H previous balance, I settled balance, and the margin ratio), and the valuation
 * made from the open positions. A bare balance record makes no valuation: its equity is its
 * balance, all of it free.
 */
public interface IndicatorParams {
    double getBalanceA();
    double getBalanceB();
    double getBalanceC();
    double getBalanceH();
    double getBalanceI();
    double getMarginRatio();

    default double getBalance() {
        return getBalanceA();
    }

    default double getDayPNL() {
        return getBalanceB();
    }

    default double getEquity() {
        return getBalance();
    }

    default double getFreeMargin() {
        return getEquity();
    }

    /** The margin the open positions use. */
    default double getFloatingPNL() {
        return 0.0;
    }

    /** 0 normal, 1 warning, 2 margin call, 3 stop out. */
    default int getMarginState() {
        return 0;
    }

    default void setEquity(double equity) {
        throw new UnsupportedOperationException("read-only balance");
    }

    default void setFreeMargin(double freeMargin) {
        throw new UnsupportedOperationException("read-only balance");
    }

    default void setFloatingPNL(double margin) {
        throw new UnsupportedOperationException("read-only balance");
    }

    default void setMarginRatio(double marginLevel) {
        throw new UnsupportedOperationException("read-only balance");
    }

    default void setMarginState(int state) {
        throw new UnsupportedOperationException("read-only balance");
    }

    default void setMargin(double margin) {
        setFloatingPNL(margin);
    }

    default void setMarginLevel(double marginLevel) {
        setMarginRatio(marginLevel);
    }

    // The account's figures in DataAccount's order: free margin, margin, profit of the open
    // positions, equity.
    default double getCurrency() {
        return getFreeMargin();
    }

    default double getLeverage() {
        return getFloatingPNL();
    }

    default double getName() {
        return getEquity() - getBalance();
    }

    default double getAccountNumber() {
        return getEquity();
    }
}
