package app.account.update;

import app.quote.model.Handle;

import lombok.Builder;

/**
 * Outcome of a logout; it carries no data.
 */
@Builder
public final class LogoutResult implements Handle {
}
