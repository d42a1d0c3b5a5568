package app.quote.model;

/**
 * Outcome of resolving the trading server; it carries no data.
 */
public interface Tick {
}
