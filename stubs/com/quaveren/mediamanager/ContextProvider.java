// Stand-in for the audio library's context holder (com.quaveren.mediamanager, served by no registry):
// the application's context, taken from the running process's application.
package com.quaveren.mediamanager;

import android.content.Context;

public class ContextProvider {
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
