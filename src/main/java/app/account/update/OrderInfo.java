/*
 * Getter-only contract for an order's details, covering identity, pricing, quantity, margin and
 * status, with no behaviour of its own.
 */
package app.account.update;

public interface OrderInfo {
    String getSymbol();
    String getAccount();
    boolean isActive();
    double getPrice();
    String getCurrency();
    boolean isConfirmed();
    int getQuantity();
    String getTicker();
    String getComment();
    int getLeverage();
    double getMargin();
    int getSide();
    String getStatus();
    String getPortfolio();
}
