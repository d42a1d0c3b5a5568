/*
 * Reads and writes key packets in a shared ByteBuffer. Each packet is a header byte, version and
 * type bytes, a seven-byte space-padded decimal length, then the raw X.509 key bytes. read ignores
 * the stored version and type, so the KeyPacket it returns always has the defaults.
 */
package net.lannevio.copymaster.convert;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.spec.X509EncodedKeySpec;

public class KeyPacketCodec {
    final ByteBuffer buffer;

    public KeyPacketCodec(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public KeyPacket read() throws BufferUnderflowException, NumberFormatException {
        // header byte, version and type are skipped
        buffer.get();
        buffer.get();
        buffer.get();
        byte[] byte1 = new byte[7];
        buffer.get(byte1); // length of block
        String slen = new String(byte1, Charset.forName("UTF-8")).trim();
        // A bad length field throws NumberFormatException. A length beyond the remaining bytes
        // throws BufferUnderflowException before the payload is read.
        int len = Integer.parseInt(slen);
        if(buffer.remaining() < len) {
            throw new BufferUnderflowException();
        }
        KeyPacket wp = new KeyPacket();
        byte[] arrByte = new byte[len];
        buffer.get(arrByte);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(arrByte);
        wp.setKeySpec(keySpec);
        return wp;
    }

    public KeyPacketCodec write(KeyPacket data) throws BufferOverflowException {
        byte[] result = data.getEncodedKey();
        // The length is the key's byte count; for example, 294 becomes "294" plus four spaces.
        String slen = String.valueOf(result.length);
        while(slen.length() < 7) {
            slen += " ";
        }
        // Version is written before type here, the reverse of the order EncryptedPacketCodec uses.
        buffer.put((byte) 19).put((byte) data.getVersion()).put((byte) data.getType())
                .put(slen.getBytes(Charset.forName("UTF-8")));
        buffer.put(result);
        return this;
    }

}
