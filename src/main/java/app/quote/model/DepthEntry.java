/*
 * Empty type that QuoteService.requestDepth hands to its callback.
 */
package app.quote.model;

public interface DepthEntry {}
