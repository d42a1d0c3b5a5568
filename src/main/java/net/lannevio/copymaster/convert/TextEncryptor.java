/*
 * Holds an optional KeyedTextCodec behind a flag fixed at construction; setKey can swap or clear
 * the key at any time.
 */
package net.lannevio.copymaster.convert;

/**
 * The sending side of EncryptedPacketCodec's cipher: when enabled and given a key, encrypt gives
 * the text that KeyedTextCodec with the same key decodes; otherwise the text passes unchanged.
 */
public class TextEncryptor {
    private final boolean enabled;
    private KeyedTextCodec codec;

    public TextEncryptor(boolean enabled) {
        this.enabled = enabled;
    }

    public void setKey(byte[] key) {
        this.codec = key == null ? null : new KeyedTextCodec(key);
    }

    public String encrypt(String text) {
        // Disabled, or with no key set (or after setKey(null)), the text is returned as given.
        return enabled && codec != null ? codec.encode(text) : text;
    }
}
