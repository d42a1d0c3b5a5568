// Stand-in for MPAndroidChart's Utils (served by no registry) under the obfuscated name the app's
// code calls: e() = the Android SDK level the app runs on (getSDKInt).
package i.i.b.a.o;

import android.os.Build;

public final class k_2 {
    private k_2() {
    }

    public static int e() {
        return Build.VERSION.SDK_INT;
    }
}
