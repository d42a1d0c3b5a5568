/*
 * Wraps the SLF4J logger of a name in a new Logger2 on every call.
 */
package app.logging;

/**
 * Hands out the named loggers of the message classes.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger2 getLogger(String name) {
        return new Logger2(org.slf4j.LoggerFactory.getLogger(name));
    }
}
