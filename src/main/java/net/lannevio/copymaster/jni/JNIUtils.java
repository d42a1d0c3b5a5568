/*
 * Loads the native-lib library once, on class load, and exposes its native getKey string.
 */
package net.lannevio.copymaster.jni;

public class JNIUtils {

    static {
        System.loadLibrary("native-lib");
    }

    public static native String getKey();
}
