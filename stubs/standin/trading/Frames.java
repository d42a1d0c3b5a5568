// Stand-in for the trading server (no such server can be had): the server side of the frame layout
// and body ciphers the client's codec uses. A frame is a 12-byte ASCII header (service type, 3
// digits; function type, 3 digits; body length, 6 digits, hexadecimal for the announced message
// types) and the body: the message fields, deflated, AES/CBC encrypted and Base64 encoded (AES
// mode), or RC4 encrypted and hex encoded (simple mode).
package standin.trading;

import app.message.MessageObj;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.MessageToByteEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Frames {

    static final int HEADER = 12;

    private Frames() {
    }

    /** The (service, function) pairs whose length is hexadecimal, as "service:function" keys. */
    static Set<String> initialHexTypes() {
        Set<String> set = ConcurrentHashMap.newKeySet();
        set.add("8:7");
        return set;
    }

    static String key(int service, int function) {
        return service + ":" + function;
    }

    /** Turns a body into wire bytes and back. */
    interface BodyCipher {
        byte[] seal(byte[] plain) throws GeneralSecurityException, IOException;

        byte[] open(byte[] wire) throws GeneralSecurityException, IOException;
    }

    static final BodyCipher PLAIN = new BodyCipher() {
        @Override
        public byte[] seal(byte[] plain) {
            return plain;
        }

        @Override
        public byte[] open(byte[] wire) {
            return wire;
        }
    };

    /** AES mode: key = SHA-256(seed left-padded to 32 bytes, then today's secret); IV left-padded to 16 bytes. */
    static BodyCipher aes(byte[] seed, byte[] iv, byte[] todaySecret) throws GeneralSecurityException {
        byte[] material = new byte[Math.max(32, seed.length) + todaySecret.length];
        int pad = Math.max(0, 32 - seed.length);
        System.arraycopy(seed, 0, material, pad, seed.length);
        System.arraycopy(todaySecret, 0, material, pad + seed.length, todaySecret.length);
        SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(material), "AES");
        byte[] iv16 = new byte[16];
        if (iv.length >= 16) {
            System.arraycopy(iv, 0, iv16, 0, 16);
        } else {
            System.arraycopy(iv, 0, iv16, 16 - iv.length, iv.length);
        }
        IvParameterSpec ivSpec = new IvParameterSpec(iv16);
        return new BodyCipher() {
            @Override
            public byte[] seal(byte[] plain) throws GeneralSecurityException, IOException {
                ByteArrayOutputStream deflated = new ByteArrayOutputStream();
                try (DeflaterOutputStream zip = new DeflaterOutputStream(deflated)) {
                    zip.write(plain);
                }
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, key, ivSpec);
                return Base64.getEncoder().encode(c.doFinal(deflated.toByteArray()));
            }

            @Override
            public byte[] open(byte[] wire) throws GeneralSecurityException, IOException {
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, key, ivSpec);
                byte[] deflated = c.doFinal(Base64.getMimeDecoder().decode(wire));
                try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(deflated))) {
                    return in.readAllBytes();
                }
            }
        };
    }

    /** Simple mode: RC4 with the key stream restarted for every body, hex text on the wire. */
    static BodyCipher rc4(byte[] key) {
        SecretKeySpec spec = new SecretKeySpec(key, "ARCFOUR");
        HexFormat hex = HexFormat.of();
        return new BodyCipher() {
            @Override
            public byte[] seal(byte[] plain) throws GeneralSecurityException {
                Cipher c = Cipher.getInstance("ARCFOUR");
                c.init(Cipher.ENCRYPT_MODE, spec);
                return hex.formatHex(c.doFinal(plain)).getBytes(StandardCharsets.US_ASCII);
            }

            @Override
            public byte[] open(byte[] wire) throws GeneralSecurityException {
                Cipher c = Cipher.getInstance("ARCFOUR");
                c.init(Cipher.DECRYPT_MODE, spec);
                return c.doFinal(hex.parseHex(new String(wire, StandardCharsets.US_ASCII)));
            }
        };
    }

    /** Writes one message as a frame. */
    static void write(MessageObj message, BodyCipher cipher, Set<String> hexTypes, ByteBuf out)
            throws GeneralSecurityException, IOException {
        byte[] body = cipher.seal(message.serialize().toString().getBytes(StandardCharsets.UTF_8));
        int s = message.getServiceType();
        int f = message.getFunctionType();
        String len = hexTypes.contains(key(s, f)) ? Integer.toHexString(body.length) : Integer.toString(body.length);
        StringBuilder header = new StringBuilder();
        header.append(String.format("%03d%03d", s, f));
        for (int i = len.length(); i < 6; i++) {
            header.append('0');
        }
        header.append(len);
        out.writeBytes(header.toString().getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(body);
    }

    /** Reads one frame when it is complete; null otherwise. */
    static MessageObj read(ByteBuf in, BodyCipher cipher, Set<String> hexTypes) throws GeneralSecurityException, IOException {
        if (in.readableBytes() < HEADER) {
            return null;
        }
        int at = in.readerIndex();
        int s = Integer.parseInt(in.toString(at, 3, StandardCharsets.US_ASCII));
        int f = Integer.parseInt(in.toString(at + 3, 3, StandardCharsets.US_ASCII));
        int len = Integer.parseInt(in.toString(at + 6, 6, StandardCharsets.US_ASCII), hexTypes.contains(key(s, f)) ? 16 : 10);
        if (in.readableBytes() < HEADER + len) {
            return null;
        }
        in.skipBytes(HEADER);
        byte[] body = new byte[len];
        in.readBytes(body);
        MessageObj message = new MessageObj(s, f);
        message.parse(new String(cipher.open(body), StandardCharsets.UTF_8));
        return message;
    }

    /** Inbound: frames to messages, one per call. */
    static final class Decoder extends ByteToMessageDecoder {
        private final Session session;

        Decoder(Session session) {
            this.session = session;
        }

        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
            MessageObj m = read(in, session.cipher, session.hexTypes);
            if (m != null) {
                out.add(m);
            }
        }
    }

    /** Outbound: messages to frames. */
    static final class Encoder extends MessageToByteEncoder<MessageObj> {
        private final Session session;

        Encoder(Session session) {
            super(MessageObj.class);
            this.session = session;
        }

        @Override
        protected void encode(ChannelHandlerContext ctx, MessageObj msg, ByteBuf out) throws Exception {
            Frames.write(msg, session.cipher, session.hexTypes, out);
        }
    }

    /** Per-connection codec state. */
    static final class Session {
        volatile BodyCipher cipher;
        final Set<String> hexTypes = initialHexTypes();

        Session(BodyCipher cipher) {
            this.cipher = cipher;
        }
    }
}
