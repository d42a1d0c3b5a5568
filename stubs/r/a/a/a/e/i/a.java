// Stand-in for commons-compress's org.apache.commons.compress.compressors.deflate.DeflateCompressorInputStream
// under the obfuscated name r.a.a.a.e.i.a.
package r.a.a.a.e.i;

import org.apache.commons.compress.compressors.deflate.DeflateCompressorInputStream;

import java.io.InputStream;

public class a extends DeflateCompressorInputStream {

    public a(InputStream in) {
        super(in);
    }
}
