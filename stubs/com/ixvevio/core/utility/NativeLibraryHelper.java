// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility;

/**
 * Loads the library's native core. That library is not shipped with this build: loading fails
 * quietly, and the core's calls are answered by the stand-in IxveVioCoreNativeJNI in stubs/.
 */
public final class NativeLibraryHelper {
    private static final String CORE_LIBRARY = "ixveviocore";
    private static Boolean loaded;

    private NativeLibraryHelper() {
    }

    /** Whether the native core library could be loaded; tried once. */
    public static synchronized boolean tryLoadCoreLibrary() {
        if (loaded == null) {
            boolean ok;
            try {
                System.loadLibrary(CORE_LIBRARY);
                ok = true;
            } catch (UnsatisfiedLinkError e) {
                ok = false;
            }
            loaded = ok;
        }
        return loaded;
    }
}
