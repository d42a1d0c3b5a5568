// Stand-in: androidx.core's ViewCompat under the obfuscated name the app's code calls; hands on to
// the served ViewCompat (b = setElevation, t = stopNestedScroll(view, type)).
package f.j.r;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class g0 {
    private g0() {
    }

    public static void b(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }

    public static void t(View view, int type) {
        ViewCompat.stopNestedScroll(view, type);
    }
}
