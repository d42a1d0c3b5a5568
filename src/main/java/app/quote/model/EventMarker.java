/*
 * Empty type that QuoteService.requestNoted hands to its callback.
 */
package app.quote.model;

public interface EventMarker {}
