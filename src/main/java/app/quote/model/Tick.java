package app.quote.model;

/**
 * A tick; only its symbol is exposed.
 */
public interface Tick {
    String getSymbol();
}
