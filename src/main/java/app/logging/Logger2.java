/*
 * Wraps one SLF4J logger and passes warnings on to it; only classes in app.logging can create one.
 */
package app.logging;

/**
 * Named logger of the message classes; it writes through SLF4J.
 */
public final class Logger2 {

    private final org.slf4j.Logger delegate;

    Logger2(org.slf4j.Logger delegate) {
        this.delegate = delegate;
    }

    public void warn(String message) {
        delegate.warn(message);
    }
}
