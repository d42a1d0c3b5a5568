// Stand-in: the RTC SDK's external video frame (io.agora.rtc.video), the fields the anchor sets.
package io.agora.rtc.video;

public class AgoraVideoFrame {
    public static final int FORMAT_TEXTURE_OES = 11;
    public int format;
    public long timeStamp;
    public int stride;
    public int height;
    public int textureID;
    public boolean syncMode;
    public android.opengl.EGLContext eglContext14;
    public float[] transform;
}
