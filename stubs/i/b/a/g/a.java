// Stand-in for java-jwt's com.auth0.jwt.algorithms.Algorithm under the obfuscated name i.b.a.g.a: c(secret) = HMAC256(secret).
package i.b.a.g;

import com.auth0.jwt.algorithms.Algorithm;

public final class a {

    final Algorithm algorithm;

    private a(Algorithm algorithm) {
        this.algorithm = algorithm;
    }

    /** HMAC256(secret) */
    public static a c(String secret) {
        return new a(Algorithm.HMAC256(secret));
    }

    public Algorithm algorithm() {
        return algorithm;
    }
}
