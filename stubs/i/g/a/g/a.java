// Stand-in for the IM helper the app calls under the obfuscated name i.g.a.g.a: sign-in to the IM
// service after the trade login (LogInActivity) and sign-out at log out (SettingsActivity), through
// the IM SDK's client (its stand-in signs in to standin.im.ImServer); each answers its callback (when
// given) with code 0, or the client's error.
package i.g.a.g;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class a {
    /** The result of a sign-in or sign-out: 0 is success. */
    public interface d_2 {
        void a(int errorCode, String error);
    }

    /** The signed-in IM user, or null. */
    public static String user() {
        return EMClient.getInstance().getCurrentUser();
    }

    private static EMCallBack answer(final d_2 callback) {
        return new EMCallBack() {
            @Override public void onSuccess() {
                if (callback != null) callback.a(0, null);
            }

            @Override public void onError(int code, String error) {
                if (callback != null) callback.a(code, error);
            }

            @Override public void onProgress(int progress, String status) {}
        };
    }

    public static void a(Context context, String userName, d_2 callback) {
        EMClient.getInstance().login(userName, "", answer(callback));
    }

    public static void a(Context context, d_2 callback) {
        EMClient.getInstance().logout(true, answer(callback));
    }
}
