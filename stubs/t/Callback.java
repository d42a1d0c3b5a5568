// Stand-in: Retrofit's Callback as the code implements it with the b (Call) and m_2 (Response) types.
package t;

public interface Callback<T> extends retrofit2.Callback<T> {

    void onResponse(b<T> call, m_2<T> response);

    void onFailure(b<T> call, Throwable t);

    @Override
    default void onResponse(retrofit2.Call<T> call, retrofit2.Response<T> response) {
        onResponse(b.of(call), new m_2<>(response));
    }

    @Override
    default void onFailure(retrofit2.Call<T> call, Throwable t) {
        onFailure(b.of(call), t);
    }
}
