// Stand-in for the IM helper the app calls under the obfuscated name i.g.a.g.a: sign-in to the IM
// service after the trade login (LogInActivity) and sign-out at log out (SettingsActivity), through
// the IM SDK's client (its stand-in signs in to standin.im.ImServer); each answers its callback (when
// given) with code 0, or the client's error. When the account signs in on another device, the app
// hears of it as event 71 (the "logged in elsewhere" dialog of BaseActivity).
package i.g.a.g;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import net.lannevio.copymaster.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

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

    private static final EMConnectionListener CONNECTION = code -> {
        if (code == EMError.USER_LOGIN_ANOTHER_DEVICE) EventBus.getDefault().post(new MessageEvent<>(71, ""));
    };

    public static void a(Context context, String userName, d_2 callback) {
        EMClient.getInstance().addConnectionListener(CONNECTION);
        EMClient.getInstance().login(userName, "", answer(callback));
    }

    public static void a(Context context, d_2 callback) {
        EMClient.getInstance().logout(true, answer(callback));
    }
}
