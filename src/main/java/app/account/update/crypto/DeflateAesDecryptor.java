/*
 * Decrypts one incoming body per call. The whole readable part of in is unwrapped by textWrapper,
 * then decrypted in a single doFinal with a cipher taken fresh from cipherSupplier and set up with
 * the fixed key and IV, then inflated. The plain bytes go to out. Calls share no cipher state, so
 * bodies can be decrypted in any order.
 */
package app.account.update.crypto;

import app.text.crypto.ChannelSettings;

import io.netty.buffer.ByteBuf;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Incoming body cipher of the AES mode: the wire text is unwrapped (Base64 decoding), decrypted with
 * the key and IV and inflated, each stream step given by the caller.
 */
public final class DeflateAesDecryptor implements ChannelSettings {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;
    private final Supplier<Cipher> cipherSupplier;
    private final Function<InputStream, InputStream> textWrapper;
    private final Function<InputStream, InputStream> inflater;

    public DeflateAesDecryptor(SecretKeySpec key, IvParameterSpec iv, Supplier<Cipher> cipherSupplier,
                               Function<InputStream, InputStream> textWrapper,
                               Function<InputStream, InputStream> inflater) {
        this.key = key;
        this.iv = iv;
        this.cipherSupplier = cipherSupplier;
        this.textWrapper = textWrapper;
        this.inflater = inflater;
    }

    @Override
    public int decryptText(ByteBuf out, ByteBuf in) throws Exception {
        // Consumes everything readable, so the caller must hand in exactly one body.
        byte[] wire = new byte[in.readableBytes()];
        in.readBytes(wire);
        byte[] encrypted;
        try (InputStream text = textWrapper.apply(new ByteArrayInputStream(wire))) {
            encrypted = text.readAllBytes();
        }
        // A new Cipher per call, set up with the same IV each time, means every body is decrypted
        // from the same starting point.
        Cipher cipher = cipherSupplier.get();
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // Exceptions from doFinal, such as a padding failure, are not caught and leave
        // decryptText.
        byte[] deflated = cipher.doFinal(encrypted);
        try (InputStream plain = inflater.apply(new ByteArrayInputStream(deflated))) {
            byte[] body = plain.readAllBytes();
            out.writeBytes(body);
            // Returns the plain length written to out, not the number of bytes read from in.
            return body.length;
        }
    }
}
