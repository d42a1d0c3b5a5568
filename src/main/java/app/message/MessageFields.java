/*
 * Keeps a concurrent map from contract name to decimal places, filled by static calls from any
 * thread. A later call for the same contract replaces the earlier value.
 */
package app.message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide record of the decimal places of each contract, as the trading server announces them
 * in its contract and market messages.
 */
public final class MessageFields {

    private static final Logger LOG = LoggerFactory.getLogger(MessageFields.class);

    /**
     * ConcurrentHashMap rejects null keys, which is why setDecimalPlaces drops a null contract.
     */
    private static final Map<String, Integer> DECIMAL_PLACES = new ConcurrentHashMap<>();

    private MessageFields() {
    }

    /** Records the decimal places of a contract; a null contract is ignored. */
    public static void setDecimalPlaces(String contract, int decimalPlaces) {
        if (contract != null) {
            DECIMAL_PLACES.put(contract, decimalPlaces);
        }
    }

    /** Same as {@link #setDecimalPlaces}. */
    public static void setDecimalPlace(String contract, int decimalPlaces) {
        setDecimalPlaces(contract, decimalPlaces);
    }

    public static void logItem(String market, int rank) {
        // Logged at debug with SLF4J placeholders, so the message text is built only when debug is
        // enabled.
        LOG.debug("market {} decimal places {}", market, rank);
    }
}
