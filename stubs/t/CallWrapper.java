// Stand-in: the b (Call) that hands on to a served retrofit2.Call.
package t;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Callback;
import retrofit2.Response;

final class CallWrapper<T> implements b<T> {
    private final retrofit2.Call<T> call;

    CallWrapper(retrofit2.Call<T> call) {
        this.call = call;
    }

    @Override public Response<T> execute() throws IOException { return call.execute(); }
    @Override public void enqueue(Callback<T> callback) { call.enqueue(callback); }
    @Override public boolean isExecuted() { return call.isExecuted(); }
    @Override public void cancel() { call.cancel(); }
    @Override public boolean isCanceled() { return call.isCanceled(); }
    @Override public b<T> clone() { return new CallWrapper<>(call.clone()); }
    @Override public Request request() { return call.request(); }
    @Override public Timeout timeout() { return call.timeout(); }
}
