// Stand-in for the IM helper the app calls under the obfuscated name i.g.a.g.a: sign-in to the IM
// service after the trade login (LogInActivity) and sign-out at log out (SettingsActivity). There is
// no IM service behind it here: it keeps the signed-in user name; sign-out clears it, and each
// answers its callback (when given) with code 0.
package i.g.a.g;

import android.content.Context;

public class a {
    /** The result of a sign-in or sign-out: 0 is success. */
    public interface d_2 {
        void a(int errorCode, String error);
    }

    private static volatile String user;

    /** The signed-in IM user, or null. */
    public static String user() {
        return user;
    }

    public static void a(Context context, String userName, d_2 callback) {
        user = userName;
        if (callback != null) callback.a(0, null);
    }

    public static void a(Context context, d_2 callback) {
        user = null;
        if (callback != null) callback.a(0, null);
    }
}
