// Stand-in for SLF4J's org.slf4j.LoggerFactory under the obfuscated name r.e.d_2: a(...) = getLogger(...).
package r.e;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public final class d_2 {

    private d_2() {
    }

    public static c a(Class<?> type) {
        return wrap(org.slf4j.LoggerFactory.getLogger(type));
    }

    public static c a(String name) {
        return wrap(org.slf4j.LoggerFactory.getLogger(name));
    }

    /** Every call on the returned logger goes to the SLF4J logger. */
    static Logger wrap(org.slf4j.Logger delegate) {
        return (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class<?>[]{Logger.class},
                (proxy, method, args) -> {
                    try {
                        return method.invoke(delegate, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
