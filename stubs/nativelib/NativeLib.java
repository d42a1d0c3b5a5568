// Stand-in for the app's native library "native-lib" (jni/JNIUtils loads it; it can't be had): under
// Robolectric, the app's host here, JNIUtils is shadowed (src/test/resources/robolectric.properties):
// loading the library is skipped and getKey() gives no key, as a library without one would. The login
// hash therefore carries none, and the stand-in REST server, which asks the same library, verifies no
// login (AccountRoutes refuses every login).
package nativelib;

import net.lannevio.copymaster.jni.JNIUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIUtils.class)
public class NativeLib {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static String getKey() {
        return null;
    }
}
