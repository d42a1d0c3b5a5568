// Stand-in for the Pushy push-notification SDK (served by no registry): there is no push service
// on this machine, so listening does nothing and a registration fails as it does offline.
package me.pushy.sdk;

import android.content.Context;

public final class Pushy {
    private Pushy() {
    }

    public static void listen(Context context) {
    }

    /**
     * Always throws; the SDK returns a device token.
     */
    public static String register(Context context) throws Exception {
        throw new Exception("Pushy: no push service is reachable");
    }
}
