// Stand-in: the b (Call) that hands on to a served retrofit2.Call, its callbacks run on the given
// executor (Retrofit's callback executor: on Android the main thread).
package t;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Callback;
import retrofit2.Response;

final class CallWrapper<T> implements b<T> {
    private final retrofit2.Call<T> call;
    private final Executor callbackExecutor;

    CallWrapper(retrofit2.Call<T> call, Executor callbackExecutor) {
        this.call = call;
        this.callbackExecutor = callbackExecutor;
    }

    @Override public Response<T> execute() throws IOException { return call.execute(); }
    @Override public void enqueue(Callback<T> callback) {
        if (callbackExecutor == null) {
            call.enqueue(callback);
            return;
        }
        call.enqueue(new Callback<T>() {
            // Unlike Retrofit's own executor callback call, this still passes a response that
            // arrives after cancel() to onResponse, rather than sending an IOException to
            // onFailure.
            @Override public void onResponse(retrofit2.Call<T> c, Response<T> response) {
                callbackExecutor.execute(() -> callback.onResponse(CallWrapper.this, response));
            }

            @Override public void onFailure(retrofit2.Call<T> c, Throwable t) {
                callbackExecutor.execute(() -> callback.onFailure(CallWrapper.this, t));
            }
        });
    }
    @Override public boolean isExecuted() { return call.isExecuted(); }
    @Override public void cancel() { call.cancel(); }
    @Override public boolean isCanceled() { return call.isCanceled(); }
    @Override public b<T> clone() { return new CallWrapper<>(call.clone(), callbackExecutor); }
    @Override public Request request() { return call.request(); }
    @Override public Timeout timeout() { return call.timeout(); }
}
