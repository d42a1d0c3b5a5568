// Stand-in for the IM SDK (Easemob/Hyphenate): the listener of the connection to the IM service.
package com.hyphenate;

public interface EMConnectionListener {
    default void onConnected() {}

    void onDisconnected(int errorCode);
}
