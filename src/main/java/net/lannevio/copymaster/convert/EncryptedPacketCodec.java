/*
 * Reads and writes profile packets in a shared ByteBuffer. Each packet is one header byte, a type
 * byte, a version byte, a seven-byte space-padded decimal length, then the text payload as UTF-8.
 * write encrypts the content with the TextEncryptor before encoding it, while read decodes the
 * payload and passes it through a KeyedTextCodec. Successive read or write calls continue from the
 * buffer's current position, so packets can follow one another.
 */
package net.lannevio.copymaster.convert;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;

public class EncryptedPacketCodec {
    final ByteBuffer buffer;
    final Charset charset;
    final TextEncryptor encryptor;
    private byte[] key;
    private KeyedTextCodec textCodec = null;

    /**
     * Creates the KeyedTextCodec from the stored key on first use and reuses it later, so both
     * helpers share one instance.
     */
    private String encodeText(final String text) {
        if(textCodec == null) {
            textCodec = new KeyedTextCodec(key);
        }
        return textCodec.encode(text);
    }

    private String decodeText(final String text) {
        if(textCodec == null) {
            textCodec = new KeyedTextCodec(key);
        }
        return textCodec.decode(text);
    }

    public EncryptedPacketCodec(ByteBuffer buffer, TextEncryptor encryptor) {
        this.buffer = buffer;
        this.charset = Charset.forName("UTF-8");
        this.encryptor = encryptor;
    }

    public EncryptedPacketCodec(ByteBuffer buffer, byte[] key) {
        this.buffer = buffer;
        this.charset = Charset.forName("UTF-8");
        this.encryptor = new TextEncryptor(true);
        encryptor.setKey(key);
        // Only the first 32 bytes are kept for the text codec; copyOfRange pads a shorter key with
        // zero bytes.
        this.key = Arrays.copyOfRange(key, 0, 32);
    }

    public ProfileData read() throws BufferUnderflowException, NumberFormatException {
        // header byte is skipped
        buffer.get();
        byte type = buffer.get();
        byte version = buffer.get();
        byte[] byte1 = new byte[7];
        buffer.get(byte1); // length of block
        String slen = new String(byte1, Charset.forName("UTF-8")).trim();
        // The length field is parsed after trimming its padding. Non-numeric text throws
        // NumberFormatException, and a length larger than what remains throws
        // BufferUnderflowException before anything is decoded.
        int len = Integer.parseInt(slen);
        if(buffer.remaining() < len) {
            throw new BufferUnderflowException();
        }
        ProfileData wp = new ProfileData(type, version);
        // Decodes only the len chars of this packet, so anything after it stays in the buffer.
        CharBuffer cb = CharBuffer.allocate(len);
        charset.newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE)
                .decode(buffer, cb, true);
        // Flip switches the CharBuffer from filling to reading, so get starts at the first decoded
        // char.
        cb.flip();
        char[] b1 = new char[len];
        cb.get(b1);
        String s = String.valueOf(b1);
        wp.setContent(decodeText(s));
        return wp;
    }

    public EncryptedPacketCodec write(ProfileData data) throws BufferOverflowException {
        String b = data.getContent();
        String encrypted = encryptor.encrypt(b);
        // The length counts chars of the encrypted string and is right-padded to seven chars; for
        // example, 42 becomes "42" plus five spaces.
        String slen = String.valueOf(encrypted.length());
        while(slen.length() < 7) {
            slen += " ";
        }
        buffer.put((byte) 19).put((byte) data.getType()).put((byte) data.getVersion())
                .put(slen.getBytes(Charset.forName("UTF-8")));
        CharsetEncoder encoder = charset.newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        CoderResult res = CoderResult.UNDERFLOW;
        // If the buffer fills before every char is encoded, the header bytes already written stay
        // in the buffer and BufferOverflowException is raised.
        res = encoder.encode(CharBuffer.wrap(encrypted), buffer, true);
        if(res.isOverflow()) {
            throw new BufferOverflowException();
        }
        // flush writes any trailing bytes the encoder still holds after the final encode call.
        encoder.flush(buffer);
        return this;
    }

}
