package app.quote.model;

/** Thrown by all stub methods in the quote model. */
public class StubException extends RuntimeException {}
