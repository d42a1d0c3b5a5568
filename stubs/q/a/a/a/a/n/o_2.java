// Stand-in for commons-codec's org.apache.commons.codec.binary.Hex under the obfuscated name q.a.a.a.a.n.o_2:
// b(text) = decodeHex(text), d(bytes) = encodeHexString(bytes).
package q.a.a.a.a.n;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public final class o_2 {

    private o_2() {
    }

    /** decodeHex */
    public static byte[] b(String text) throws DecoderException {
        return Hex.decodeHex(text);
    }

    /** encodeHexString */
    public static String d(byte[] bytes) {
        return Hex.encodeHexString(bytes);
    }
}
