package app.adapters;

import app.validation.api.core.Handler2;

/**
 * Validates a MODEL; a valid result carries an X.
 */
public interface Validator<MODEL, X> extends Handler2<MODEL, X> {
}
