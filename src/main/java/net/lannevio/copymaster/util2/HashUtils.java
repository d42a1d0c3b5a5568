/*
 * hash encodes the string as UTF-8, digests it with SHA-256, and writes each of the 32 digest
 * bytes as two hex digits.
 */
package net.lannevio.copymaster.util2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The login's "oncestr": the SHA-256 digest of the UTF-8 string, as lower-case hex (64 characters).
 */
public final class HashUtils {
    private HashUtils() {}

    public static String hash(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask keeps the high nibble positive even though Java bytes are signed. For b
                // = -1 (0xFF), b >> 4 is -1, and & 0xf makes it 15, giving "ff".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
