package app.text.crypto;

import io.netty.buffer.ByteBuf;

/**
 * Turns the bytes of a received message body back into the plain body.
 */
@FunctionalInterface
public interface ChannelSettings {

    /**
     * Reads all readable bytes of {@code in} and writes the decrypted form to {@code out}.
     *
     * @return the number of bytes written to {@code out}
     */
    int decryptText(ByteBuf out, ByteBuf in) throws Exception;
}
