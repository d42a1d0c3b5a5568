/*
 * Empty type delivered to subscribeResponses and requestMarkers callbacks.
 */
package app.quote.model;

public interface Marker {}
