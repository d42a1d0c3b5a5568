/*
 * Encrypts and decrypts single strings under one fixed key; each call builds its own Cipher, so an
 * instance keeps no cipher state between calls, and encode's output is exactly what decode
 * expects.
 */
package net.lannevio.copymaster.convert;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The text cipher of EncryptedPacketCodec: AES-256/CBC with PKCS#5 padding under a 32-byte key
 * (shorter keys are padded with zeros, longer ones cut). encode gives Base64 of a random 16-byte IV
 * followed by the cipher text; decode reverses it. Without a key (null) the text passes unchanged.
 */
public class KeyedTextCodec {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SecretKeySpec key;

    public KeyedTextCodec(byte[] key) {
        // Arrays.copyOf pads or cuts to 32 bytes, so any non-null array yields an AES-256 key; the
        // caller's array itself is not kept.
        this.key = key == null ? null : new SecretKeySpec(Arrays.copyOf(key, 32), "AES");
    }

    public String encode(String text) {
        if (key == null || text == null) return text;
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV per call makes the same text encode differently each time.
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The IV goes into a longer array and the body after it: "hello" (5 bytes) pads to one
            // 16-byte block, giving 32 bytes and 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text; IllegalArgumentException when the text is not one this key encoded. */
    public String decode(String text) {
        if (key == null || text == null) return text;
        try {
            // Malformed Base64 throws IllegalArgumentException from the decoder, the same type
            // this method uses for its own failures.
            byte[] in = Base64.getDecoder().decode(text);
            // At least one block must follow the IV; 16 bytes or fewer cannot hold cipher text.
            if (in.length <= IV_LENGTH) throw new IllegalArgumentException("cipher text too short");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("not decodable with this key", e);
        }
    }
}
