/*
 * Empty type passed to connectAsync and requestHandles callbacks.
 */
package app.quote.model;

public interface Handle {}
