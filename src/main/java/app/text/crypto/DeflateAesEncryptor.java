/*
 * Compresses the body with a DeflaterOutputStream, encrypts the result with a cipher from the
 * supplier that is set up with the stored key and IV, then reads the cipher text back through the
 * wrapper stream into the output buffer. The four constructor values are shared by every call.
 * Each call reads all readable bytes of the input, which moves its reader index to the end.
 */
package app.text.crypto;

import io.netty.buffer.ByteBuf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Outgoing body cipher of the AES mode: the body is deflated (zlib), encrypted with the key and IV
 * and the cipher text passed through the text wrapper (Base64 encoding) given by the caller.
 */
public final class DeflateAesEncryptor implements TextEncryptor {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;
    private final Supplier<Cipher> cipherSupplier;
    private final Function<InputStream, InputStream> textWrapper;

    public DeflateAesEncryptor(SecretKeySpec key, IvParameterSpec iv, Supplier<Cipher> cipherSupplier,
                               Function<InputStream, InputStream> textWrapper) {
        this.key = key;
        this.iv = iv;
        this.cipherSupplier = cipherSupplier;
        this.textWrapper = textWrapper;
    }

    @Override
    public int encryptText(ByteBuf out, ByteBuf in) throws Exception {
        byte[] plain = new byte[in.readableBytes()];
        in.readBytes(plain);
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        // Closing the stream at the end of this block finishes the compressed data, so toByteArray
        // sees all of it.
        try (DeflaterOutputStream zip = new DeflaterOutputStream(deflated)) {
            zip.write(plain);
        }
        Cipher cipher = cipherSupplier.get();
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encrypted = cipher.doFinal(deflated.toByteArray());
        try (InputStream text = textWrapper.apply(new ByteArrayInputStream(encrypted))) {
            byte[] wire = text.readAllBytes();
            out.writeBytes(wire);
            // The count is taken after wrapping, so it is the size of the wrapper's output, not of
            // the raw cipher text.
            return wire.length;
        }
    }
}
