package app.account.update;

import app.quote.model.Tick;

import lombok.Builder;

/**
 * Outcome of resolving the trading server; it carries no data.
 */
@Builder
public final class HeartBeatDefaults implements Tick {
}
