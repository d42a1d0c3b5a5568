/*
 * Frames messages on one shared buffer. write serializes a message, encrypts the UTF-8 body and
 * appends the header and body. decode takes the frame size from frameLength, consumes the header
 * and decrypts the body slice into a message. The hex length set decides, for each (service,
 * function) pair, whether the six length characters are in base 16. Callers use frameLength to
 * wait until a whole frame is buffered before calling decode.
 */
package app.text.crypto;

import app.message.MessageObj;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;

import java.nio.charset.StandardCharsets;
import java.util.Set;

/**
 * Reads and writes one message frame on a buffer. A frame is a 12-byte ASCII header followed by
 * the body: the service type in 3 decimal digits, the function type in 3 decimal digits and the
 * body length in 6 digits, decimal, or hexadecimal for the (service, function) pairs in the hex
 * length set. The body is the message's serialized fields in UTF-8, passed through the encryptor
 * on the way out and the decryptor on the way in.
 */
public final class MessageDecoder {

    /** Header size in bytes. */
    public static final int HEADER_LENGTH = 12;

    private final ByteBuf buffer;
    private final TextEncryptor encryptor;
    private final ChannelSettings decryptor;
    /**
     * isHex treats a null set as empty, so every length is then decimal.
     */
    private final Set<IntPair<Integer, Integer>> hexLengths;

    public MessageDecoder(ByteBuf buffer, TextEncryptor encryptor, ChannelSettings decryptor,
                          Set<IntPair<Integer, Integer>> hexLengths) {
        this.buffer = buffer;
        this.encryptor = encryptor;
        this.decryptor = decryptor;
        this.hexLengths = hexLengths;
    }

    /**
     * The size of the frame that starts at the buffer's reader index, header included, or -1 while
     * the header is incomplete.
     */
    public static int frameLength(ByteBuf in, Set<IntPair<Integer, Integer>> hexLengths) {
        if (in.readableBytes() < HEADER_LENGTH) {
            return -1;
        }
        // Absolute reads leave the reader index alone, so the method can be called again as more
        // bytes arrive.
        int at = in.readerIndex();
        int service = Integer.parseInt(in.toString(at, 3, StandardCharsets.US_ASCII));
        int function = Integer.parseInt(in.toString(at + 3, 3, StandardCharsets.US_ASCII));
        String length = in.toString(at + 6, 6, StandardCharsets.US_ASCII);
        // Example: header 001002000010 gives 12 + 10 = 22; with (1, 2) in the hex set,
        // 00100200001a gives 12 + 26 = 38. A header with non-digit text throws
        // NumberFormatException.
        return HEADER_LENGTH + Integer.parseInt(length, isHex(hexLengths, service, function) ? 16 : 10);
    }

    private static boolean isHex(Set<IntPair<Integer, Integer>> hexLengths, int service, int function) {
        return hexLengths != null && hexLengths.contains(IntPair.of(service, function));
    }

    /** Appends the message as one frame. */
    public void write(MessageObj message) throws Exception {
        ByteBuf plain = ByteBufAllocator.DEFAULT.heapBuffer();
        ByteBuf body = ByteBufAllocator.DEFAULT.heapBuffer();
        try {
            plain.writeCharSequence(message.serialize(), StandardCharsets.UTF_8);
            // The returned count goes into the header and also limits how many bytes are copied
            // from body.
            int length = encryptor.encryptText(body, plain);
            int service = message.getServiceType();
            int function = message.getFunctionType();
            String len = isHex(hexLengths, service, function) ? Integer.toHexString(length) : Integer.toString(length);
            // Six characters cap the body at 999999 bytes in decimal or 0xffffff in hex.
            if (len.length() > 6) {
                throw new IllegalArgumentException("message too long: " + length);
            }
            // The %6s field pads the length with spaces, which replace turns into leading zeros:
            // 300 becomes 000300, or 00012c in hex.
            String header = String.format("%03d%03d%6s", service, function, len).replace(' ', '0');
            buffer.writeCharSequence(header, StandardCharsets.US_ASCII);
            buffer.writeBytes(body, length);
        } finally {
            // Both temporary buffers are released on every path. The shared buffer gets nothing
            // when encryption or the length check throws.
            plain.release();
            body.release();
        }
    }

    /** Reads the frame at the reader index; the whole frame must be readable. */
    public MessageObj decode() throws Exception {
        int size = frameLength(buffer, hexLengths);
        int service = Integer.parseInt(buffer.readCharSequence(3, StandardCharsets.US_ASCII).toString());
        int function = Integer.parseInt(buffer.readCharSequence(3, StandardCharsets.US_ASCII).toString());
        // frameLength has already read the length field, so it is skipped here.
        buffer.skipBytes(6);
        // readSlice shares the buffer's memory and throws IndexOutOfBoundsException when fewer
        // than size - 12 bytes remain.
        ByteBuf body = buffer.readSlice(size - HEADER_LENGTH);
        ByteBuf plain = ByteBufAllocator.DEFAULT.heapBuffer();
        try {
            decryptor.decryptText(plain, body);
            MessageObj message = new MessageObj(service, function);
            message.parse(plain.toString(StandardCharsets.UTF_8));
            return message;
        } finally {
            plain.release();
        }
    }
}
