// Stand-in: PictureSelector's PictureMimeType under the obfuscated name the app's code calls; hands
// on to the served library (c = ofImage, d = ofVideo).
package com.luck.picture.lib.config;

public final class b {
    private b() {
    }

    public static int c() {
        return PictureMimeType.ofImage();
    }

    public static int d() {
        return PictureMimeType.ofVideo();
    }
}
