/*
 * Getter-only contract exposing a high and a low price.
 */
package app.account.update;

public interface PriceRange {
    double getHigh();
    double getLow();
}
