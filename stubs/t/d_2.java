// Stand-in: Retrofit's Callback under the obfuscated name the code implements
// (a(call, response) = onResponse, a(call, throwable) = onFailure); it is a retrofit2.Callback.
package t;

/**
 * Each callback rewraps call and response before reaching a.
 */
public interface d_2<T> extends retrofit2.Callback<T> {

    void a(b<T> call, m_2<T> response);

    void a(b<T> call, Throwable t);

    @Override
    default void onResponse(retrofit2.Call<T> call, retrofit2.Response<T> response) {
        a(b.of(call), new m_2<>(response));
    }

    @Override
    default void onFailure(retrofit2.Call<T> call, Throwable t) {
        a(b.of(call), t);
    }
}
