// Stand-in: androidx.fragment's FragmentPagerAdapter under the obfuscated name the app's code
// subclasses (o_2); hands on to the served FragmentPagerAdapter (getItem / getCount from the
// subclass).
package androidx.fragment.app;

import androidx.annotation.NonNull;

@SuppressWarnings("deprecation")
public abstract class o_2 extends FragmentPagerAdapter {
    public o_2(@NonNull FragmentManager fm) {
        super(fm);
    }
}
