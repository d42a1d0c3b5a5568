// Stand-in for OkGo (served by no registry) under the obfuscated name the app's code calls:
// b(url) makes a GET request; its execute(callback) sends it with the served OkHttp and hands a
// successful (2xx) reply's body to the callback on the main thread, as OkGo does. A failed request
// or another status is logged and the callback is not called.
package i.l.a;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import i.l.a.f.e_2;
import i.l.a.m.f_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class b {

    private static final String TAG = "OkGo";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private b() {
    }

    public static GetRequest b(String url) {
        return new GetRequest(url);
    }

    public static final class GetRequest {
        private final String url;

        GetRequest(String url) {
            this.url = url;
        }

        public void execute(e_2 callback) {
            Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // OkGo itself passes such a failure to the callback's onError and then
                    // onFinish; e_2 has neither method, so in this stub the failure goes no
                    // further than this log.
                    Log.e(TAG, "GET " + url + " failed", e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful()) {
                            Log.e(TAG, "GET " + url + ": HTTP " + response.code());
                            return;
                        }
                        String text = body == null ? "" : body.string();
                        main.post(() -> callback.b(new f_2<>(text)));
                    }
                }
            });
        }
    }
}
