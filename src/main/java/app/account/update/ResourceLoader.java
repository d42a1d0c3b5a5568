package app.account.update;

/**
 * Turns text into bytes (ClientConfig uses it as the hex decoder); any failure surfaces as a thrown
 * exception.
 */
public interface ResourceLoader {
    byte[] decode(String text) throws Exception;
}
