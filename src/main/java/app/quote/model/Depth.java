/*
 * Describes a quote level with its side, price, size and bid or ask flags.
 */
package app.quote.model;

public interface Depth {
    String getSide();
    double getPrice();
    double getSize();
    boolean isBid();
    boolean isAsk();
}
