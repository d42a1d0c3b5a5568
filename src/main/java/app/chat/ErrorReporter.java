/*
 * Sends file logger failures to this class's SLF4J logger at error level, with the throwable's
 * stack trace attached.
 */
package app.chat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports errors that the file loggers cannot write to their own files.
 */
final class ErrorReporter {

    private static final Logger LOG = LoggerFactory.getLogger(ErrorReporter.class);

    private ErrorReporter() {
    }

    static void report(Throwable error) {
        LOG.error("log file error", error);
    }
}
