// Stand-in for OkGo's Response (served by no registry) under the obfuscated name the app's code
// calls: a() = the body.
package i.l.a.m;

public final class f_2<T> {
    private final T body;

    public f_2(T body) {
        this.body = body;
    }

    public T a() {
        return body;
    }
}
