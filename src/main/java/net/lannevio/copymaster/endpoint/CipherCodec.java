/*
 * Encrypts strings into lowercase hex and decrypts them back with an RC4-style keystream,
 * optionally deflating the text before encryption and inflating it after decryption. setKey must
 * run first: it builds the keyed permutation in sBoxInit, and every crypt call copies it back into
 * sBox, so each message starts from the same keystream position. encrypt goes from text to UTF-8
 * or deflated bytes, then crypt, then toHex. decrypt goes from hexToBytes to crypt, then inflates
 * or decodes UTF-8. Each crypt call rewrites the shared sBox array.
 */
package net.lannevio.copymaster.endpoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

// RC4 stream cipher with optional deflate compression and hex encoding
public class CipherCodec {

    /**
     * 256 is the permutation size, the chunk size of the deflate and inflate loops, and the
     * maximum key length in characters.
     */
    private static final int BUFFER_SIZE = 256;
    public static final String CHARSET = "UTF8";

    private int[] sBox;
    private int[] sBoxInit;
    /**
     * Both constructors overwrite this, and the no-argument one sets it to false.
     */
    private boolean compressed = true;

    public CipherCodec(boolean compress) {
        compressed = compress;
    }
    public CipherCodec() {
        this(false);
    }

    public static byte[] deflate(String source) {
        Deflater dfl = new Deflater(Deflater.BEST_COMPRESSION);
        try {
            dfl.setInput(source.getBytes(CHARSET));
        } catch (UnsupportedEncodingException e) {
        }
        // finish() marks the input as complete, so deflate() emits all remaining output, including
        // the stream trailer.
        dfl.finish();
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        boolean done = false;
        while (!done) {
            byte[] dest = new byte[BUFFER_SIZE];
            int cnt = dfl.deflate(dest);
            bytearrayoutputstream.write(dest, 0, cnt);
            // A full chunk means more output may remain. For example, 300 compressed bytes arrive
            // as 256 and then 44, and the short chunk ends the loop.
            if (cnt < BUFFER_SIZE) done = true;
        }
        try {
            bytearrayoutputstream.flush();
            bytearrayoutputstream.close();
        } catch (IOException ioexception) {
        }
        return bytearrayoutputstream.toByteArray();
    }

    /**
     * Until setKey runs again, encrypt and decrypt return null because sBox is null.
     */
    public void resetKey() {
        sBox = null;
        sBoxInit = null;
    }

    public String encrypt(String source) {
        if (source == null) return null;
        if (sBox == null) return null;
        byte[] bytes = null;
        if (compressed) {
            bytes = deflate(source);
        } else {
            try {
                bytes = source.getBytes(CHARSET);
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return crypt(bytes, true);
    }

    /**
     * Each byte comes from two lowercase hex characters, and an odd trailing character is ignored.
     * Any uppercase or non-hex character makes the whole result null. For example, "a3" gives
     * 10*16+3 = 163, stored as byte -93.
     */
    public byte[] hexToBytes(String value) {
        if (value == null) return null;
        byte[] bytes = new byte[value.length() / 2];
        for (int i = 0; i < bytes.length; i += 1) {
            int b1 = value.charAt(i * 2);
            int b2 = value.charAt(i * 2 + 1);

            if (b1 >= '0' && b1 <= '9')
                b1 -= 48;
            else if (b1 >= 'a' && b1 <= 'f')
                b1 -= 87;
            else
                return null;

            if (b2 >= '0' && b2 <= '9')
                b2 -= 48;
            else if (b2 >= 'a' && b2 <= 'f')
                b2 -= 87;
            else
                return null;

            bytes[i] = (byte) (b1 * 16 + b2);
        }
        return bytes;
    }

    // RC4 key scheduling; the resulting permutation is kept in sBoxInit
    public boolean setKey(String key) {
        // Null keys and keys longer than 256 characters are rejected, and the existing key state
        // stays unchanged.
        if (key == null || key.length() > BUFFER_SIZE) return false;
        byte[] keyBytes = null;
        try {
            keyBytes = key.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        sBox = new int[BUFFER_SIZE];
        sBoxInit = new int[BUFFER_SIZE];
        int i;
        for (i = 0; i < BUFFER_SIZE; i += 1)
            sBox[i] = i;
        int keyIndex = 0;
        int j = 0;
        int tmp;
        for (i = 0; i < BUFFER_SIZE; i += 1) {
            // j adds the current key byte (as 0–255) and the current entry. keyIndex cycles
            // through the key bytes, so a short key repeats across all 256 steps.
            j = (j + (keyBytes[keyIndex] & 255) + sBox[i]) & 255;
            tmp = sBox[i];
            sBox[i] = sBox[j];
            sBox[j] = tmp;
            keyIndex = (keyIndex + 1) % keyBytes.length;
        }
        // This keeps a copy of the keyed permutation, because crypt scrambles sBox on every call.
        for (i = 0; i < BUFFER_SIZE; i += 1)
            sBoxInit[i] = sBox[i];
        return true;
    }

    /**
     * The input is expected in the lowercase hex form produced by toHex. Malformed hex makes
     * hexToBytes return null, and crypt then returns null.
     */
    public String decrypt(String source) {
        if (source == null) return null;
        if (sBox == null) return null;
        byte[] bytes = hexToBytes(source);
        return crypt(bytes, false);
    }

    /**
     * Output is read in 256-byte chunks until a short chunk appears. On malformed data the loop
     * stops and keeps whatever was already inflated.
     */
    public static String inflate(byte[] source) {
        Inflater iflr = new Inflater();
        iflr.setInput(source);
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        boolean done = false;
        while (!done) {
            byte[] dest = new byte[BUFFER_SIZE];
            int cnt;
            try {
                cnt = iflr.inflate(dest);
            } catch (DataFormatException dataformatexception) {
                break;
            }
            bytearrayoutputstream.write(dest, 0, cnt);
            if (cnt < BUFFER_SIZE) done = true;
        }
        String result = null;
        try {
            result = new String(bytearrayoutputstream.toByteArray(), CHARSET);
        } catch (UnsupportedEncodingException ioexception) {
        }
        return result;
    }

    /**
     * Only the first 16 entries are ever indexed, because callers pass nibbles from 0 to 15.
     */
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
            'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};

    public String toHex(byte bytes[]) {
        StringBuffer buf = new StringBuffer(bytes.length * 2);
        for (int j = 0; j < bytes.length; j++) {
            // The high nibble comes first. For byte -93 (0xa3), the sign-extended int masked with
            // 0xf0 gives 0xa0, and shifting right by 4 gives 10, which is 'a'. The low nibble 3
            // gives '3'.
            buf.append(HEX_DIGITS[(bytes[j] & 0xf0) >> 4]);
            buf.append(HEX_DIGITS[bytes[j] & 0xf]);
        }
        return buf.toString();
    }

    public String crypt(byte[] bytes, boolean encode) {
        if (bytes == null) return null;

        String result = null;
        for (int i = 0; i < BUFFER_SIZE; i += 1) // restore the keyed permutation
            sBox[i] = sBoxInit[i];
        int t;
        int x = 0;
        int y = 0;
        int tmp;
        byte[] decryptedBytes = new byte[bytes.length];
        for (int counter = 0; counter < decryptedBytes.length; counter += 1) {
            // Encryption and decryption use the same step, because XOR with the same keystream
            // byte sboxed at t undoes itself.
            x = (x + 1) & 255;
            y = (y + sBox[x]) & 255;

            tmp = sBox[x];
            sBox[x] = sBox[y];
            sBox[y] = tmp;

            t = (sBox[x] + sBox[y]) & 255;

            decryptedBytes[counter] = (byte) (bytes[counter] ^ sBox[t]);
        }
        // Encryption returns hex. Decryption inflates when compressed is set and otherwise decodes
        // UTF-8.
        if (encode) {
            result = toHex(decryptedBytes);
        } else if (compressed) {
            result = inflate(decryptedBytes);
        } else {
            try {
                result = new String(decryptedBytes, CHARSET);
            } catch (UnsupportedEncodingException e) {
            }
        }
        return result;
    }
}
