// Stand-in for commons-codec's org.apache.commons.codec.binary.Base64InputStream under the obfuscated name q.a.a.a.a.n.h_2.
package q.a.a.a.a.n;

import org.apache.commons.codec.binary.Base64InputStream;

import java.io.InputStream;

public class h_2 extends Base64InputStream {

    public h_2(InputStream in, boolean doEncode) {
        super(in, doEncode);
    }
}
