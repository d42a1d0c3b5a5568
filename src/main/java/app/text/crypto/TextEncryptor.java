package app.text.crypto;

import io.netty.buffer.ByteBuf;

/**
 * Turns the readable bytes of a plain message body into the bytes sent on the wire.
 */
@FunctionalInterface
public interface TextEncryptor {

    /**
     * Reads all readable bytes of {@code in} and writes the encrypted form to {@code out}.
     *
     * @return the number of bytes written to {@code out}
     */
    int encryptText(ByteBuf out, ByteBuf in) throws Exception;
}
