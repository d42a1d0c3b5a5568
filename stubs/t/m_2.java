// Stand-in: Retrofit's Response under the obfuscated names the code reads
// (a = body, e = isSuccessful, b = code, d = headers), with the real names too; it hands on to retrofit2.Response.
package t;

import okhttp3.Headers;

/**
 * Wraps rather than extends retrofit2.Response, forwarding only body, isSuccessful, code and
 * headers.
 */
public class m_2<T> {
    private final retrofit2.Response<T> response;

    public m_2(retrofit2.Response<T> response) {
        this.response = response;
    }

    public T a() { return response.body(); }
    public T body() { return response.body(); }
    public boolean e() { return response.isSuccessful(); }
    public boolean isSuccessful() { return response.isSuccessful(); }
    public int b() { return response.code(); }
    public int code() { return response.code(); }
    public Headers d() { return response.headers(); }
    public Headers headers() { return response.headers(); }
}
