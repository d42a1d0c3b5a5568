package app.account.update;

/**
 * Loads a named resource as bytes; any failure surfaces as a thrown exception.
 */
public interface ResourceLoader {
    byte[] loadBytes(String resourceName) throws Exception;
}
