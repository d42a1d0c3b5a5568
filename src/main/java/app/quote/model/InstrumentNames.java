/*
 * Resolves a name for a Contract; resolve returns null for any input.
 */
package app.quote.model;

public final class InstrumentNames {
    public static String resolve(Contract contract) {
        return null;
    }
}
