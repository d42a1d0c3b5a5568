// Stand-in: the Retrofit instance as the code calls it (a = create); it hands on to the served
// retrofit2.Retrofit, whose services may return b (Call) as well as retrofit2.Call.
package t;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;

public final class Retrofit {
    private final retrofit2.Retrofit retrofit;

    public Retrofit(retrofit2.Retrofit.Builder builder) {
        retrofit = builder.addCallAdapterFactory(new CallAdapter.Factory() {
            @Override
            public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, retrofit2.Retrofit r) {
                if (getRawType(returnType) != b.class) return null;
                Type body = getParameterUpperBound(0, (ParameterizedType) returnType);
                return new CallAdapter<Object, b<Object>>() {
                    @Override public Type responseType() { return body; }
                    @Override public b<Object> adapt(retrofit2.Call<Object> call) { return b.of(call); }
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
