// Stand-in for SLF4J's org.slf4j.LoggerFactory under the name r.e.LoggerFactory (the served slf4j-api does the work).
package r.e;

public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> type) {
        return d_2.wrap(org.slf4j.LoggerFactory.getLogger(type));
    }

    public static Logger getLogger(String name) {
        return d_2.wrap(org.slf4j.LoggerFactory.getLogger(name));
    }
}
