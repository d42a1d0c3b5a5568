/*
 * Implements RC4. setKey runs the key schedule once into initialState; restart copies that into
 * the working state and zeroes x and y; crypt runs the output loop over the data. toEncryptor and
 * toDecryptor wrap one instance as a body encryptor or decryptor for the frame codec, adding hex
 * text on the way out and reading it on the way in.
 */
package app.account.update.crypto;

import app.account.update.TextDecoder;
import app.text.crypto.ChannelSettings;
import app.text.crypto.TextEncryptor;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;

import java.nio.charset.StandardCharsets;

/**
 * RC4 stream cipher of the simple cipher mode. A reusable cipher restarts its key stream for every
 * body, so each message can be read on its own; otherwise the stream runs on across messages.
 * On the wire the cipher text is hex text.
 */
public final class ReusableEncryptor {

    private final boolean reusable;
    /**
     * Kept apart from state so a reusable cipher can restart from the scheduled table without
     * running the key schedule again.
     */
    private final int[] initialState = new int[256];
    private final int[] state = new int[256];
    private int x;
    private int y;

    public ReusableEncryptor(boolean reusable) {
        this.reusable = reusable;
    }

    public void setKey(String key) {
        setKey(key.getBytes(StandardCharsets.UTF_8));
    }

    public void setKey(byte[] key) {
        if (key.length == 0) {
            throw new IllegalArgumentException("empty key");
        }
        for (int i = 0; i < 256; i++) {
            initialState[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // i % key.length repeats a short key over the 256 steps, so a 3-byte key uses key[1]
            // at i = 4; & 0xff reads each signed byte as 0 to 255.
            j = (j + initialState[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = initialState[i];
            initialState[i] = initialState[j];
            initialState[j] = t;
        }
        // setKey must run before any crypt call, because crypt works on state and only restart
        // fills state from the schedule.
        restart();
    }

    private void restart() {
        System.arraycopy(initialState, 0, state, 0, 256);
        x = 0;
        y = 0;
    }

    /** XORs the bytes with the key stream in place. */
    synchronized byte[] crypt(byte[] data) {
        // In running mode every call advances x, y and state, so both ends must pass bodies
        // through crypt in the same order.
        if (reusable) {
            restart();
        }
        for (int i = 0; i < data.length; i++) {
            x = (x + 1) & 0xff;
            y = (y + state[x]) & 0xff;
            int t = state[x];
            state[x] = state[y];
            state[y] = t;
            // XOR undoes itself, so the same call both encrypts and decrypts.
            data[i] ^= (byte) state[(state[x] + state[y]) & 0xff];
        }
        return data;
    }

    /** Encrypts bodies and writes them as text with the given hex encoder. */
    public static TextEncryptor toEncryptor(ReusableEncryptor cipher, TextDecoder hexEncoder) {
        return (out, in) -> {
            byte[] data = new byte[in.readableBytes()];
            in.readBytes(data);
            // The data is encrypted in place before hex encoding; the return value counts the text
            // bytes written, not the body bytes.
            byte[] text = hexEncoder.decode(cipher.crypt(data)).getBytes(StandardCharsets.US_ASCII);
            out.writeBytes(text);
            return text.length;
        };
    }

    /** Reads hex text bodies and decrypts them. */
    public static ChannelSettings toDecryptor(ReusableEncryptor cipher) {
        return (out, in) -> {
            // decodeHexDump throws IllegalArgumentException for odd-length or non-hex text, so a
            // damaged body fails here before crypt runs.
            byte[] data = ByteBufUtil.decodeHexDump(in.readCharSequence(in.readableBytes(), StandardCharsets.US_ASCII));
            out.writeBytes(cipher.crypt(data));
            // Returns the decoded byte count, which is half the hex text length.
            return data.length;
        };
    }
}
