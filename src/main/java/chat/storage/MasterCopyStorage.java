/*
 * Gives the chat's file folder. getDirName returns the bare name, and getStorageDir returns its
 * absolute path under getFilesDir, creating the folder on every call if it is absent.
 */
package chat.storage;

import android.content.Context;

import java.io.File;

/**
 * Where the chat keeps its files (voice recordings, picked pictures): a folder of the app's own
 * files directory.
 */
public class MasterCopyStorage {
    private static final String DIR_NAME = "mastercopy";

    public static String getDirName() {
        return DIR_NAME;
    }

    public static String getStorageDir(Context context) {
        File dir = new File(context.getFilesDir(), DIR_NAME);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
