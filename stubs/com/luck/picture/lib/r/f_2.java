// Stand-in: PictureSelector's PictureFileUtils under the obfuscated name the app's code calls;
// hands on to the served library (a = deleteAllCacheDirFile: clears the picker's cache).
package com.luck.picture.lib.r;

import android.content.Context;

import com.luck.picture.lib.tools.PictureFileUtils;

public final class f_2 {
    private f_2() {
    }

    public static void a(Context context) {
        PictureFileUtils.deleteAllCacheDirFile(context);
    }
}
