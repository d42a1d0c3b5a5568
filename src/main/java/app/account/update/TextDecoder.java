/*
 * Turns raw bytes into a string; an implementation may throw any exception.
 */
package app.account.update;

public interface TextDecoder {
	String decode(byte[] bytes) throws Exception;
}
