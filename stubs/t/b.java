// Stand-in: Retrofit's Call under the obfuscated name the code calls (b = Call, a = enqueue);
// it is a retrofit2.Call and hands every call on to the served Retrofit one.
package t;

/**
 * A retrofit2.Call where a(callback) just enqueues; one-argument of reuses existing b instances.
 */
public interface b<T> extends retrofit2.Call<T> {

    default void a(d_2<T> callback) {
        enqueue(callback);
    }

    @Override
    b<T> clone();

    /** Wraps a served Retrofit call (or returns it when it is one already). */
    static <T> b<T> of(retrofit2.Call<T> call) {
        return call instanceof b ? (b<T>) call : new CallWrapper<>(call, null);
    }

    /** Wraps a served Retrofit call whose callbacks run on callbackExecutor (null: on the call's thread). */
    static <T> b<T> of(retrofit2.Call<T> call, java.util.concurrent.Executor callbackExecutor) {
        return new CallWrapper<>(call, callbackExecutor);
    }
}
