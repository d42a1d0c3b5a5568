/*
 * Empty type delivered to requestSnapshots callbacks.
 */
package app.quote.model;

public interface Snapshot {}
