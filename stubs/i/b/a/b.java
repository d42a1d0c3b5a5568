// Stand-in for java-jwt's com.auth0.jwt.JWT / JWTCreator.Builder under the obfuscated name i.b.a.b:
// a() = JWT.create(); on the builder a(issuer) = withIssuer, a(name, value) = withClaim, a(algorithm) = sign.
package i.b.a;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;

import java.util.List;

public final class b {

    private final JWTCreator.Builder builder;

    private b(JWTCreator.Builder builder) {
        this.builder = builder;
    }

    /** JWT.create() */
    public static b a() {
        return new b(JWT.create());
    }

    /** withIssuer */
    public b a(String issuer) {
        builder.withIssuer(issuer);
        return this;
    }

    /** withClaim */
    public b a(String name, Long value) {
        builder.withClaim(name, value);
        return this;
    }

    /** withClaim */
    public b a(String name, List<?> value) {
        builder.withClaim(name, value);
        return this;
    }

    /** sign */
    public String a(i.b.a.g.a algorithm) {
        return builder.sign(algorithm.algorithm());
    }
}
