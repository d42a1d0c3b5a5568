// Stand-in: the Retrofit instance as the code calls it (a = create); it hands on to the served
// retrofit2.Retrofit, whose services may return b (Call) as well as retrofit2.Call. Callbacks run
// on the main thread, as Retrofit's Android platform runs them (it tells Android apart by the VM's
// name, which a JVM host such as Robolectric does not have).
package t;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import android.os.Handler;
import android.os.Looper;

import retrofit2.CallAdapter;

/**
 * Any callback executor already set on the given builder is replaced with posting to the main
 * looper; service methods may also return b.
 */
public final class Retrofit {
    private final retrofit2.Retrofit retrofit;

    public Retrofit(retrofit2.Retrofit.Builder builder) {
        Handler main = new Handler(Looper.getMainLooper());
        retrofit = builder.callbackExecutor(main::post).addCallAdapterFactory(new CallAdapter.Factory() {
            @Override
            public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, retrofit2.Retrofit r) {
                if (getRawType(returnType) != b.class) return null;
                Type body = getParameterUpperBound(0, (ParameterizedType) returnType);
                return new CallAdapter<Object, b<Object>>() {
                    @Override public Type responseType() { return body; }
                    // callbacks on the callback thread, as for a retrofit2.Call
                    @Override public b<Object> adapt(retrofit2.Call<Object> call) { return b.of(call, r.callbackExecutor()); }
                };
            }
        }).build();
    }

    public <S> S create(Class<S> service) {
        return retrofit.create(service);
    }

    public <S> S a(Class<S> service) {
        return retrofit.create(service);
    }

    public okhttp3.HttpUrl baseUrl() {
        return retrofit.baseUrl();
    }
}
