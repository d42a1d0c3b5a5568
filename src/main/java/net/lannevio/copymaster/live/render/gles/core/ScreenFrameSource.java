/*
 * Holds a width and height that init sets and release clears; ScreenCapture.start reads them and
 * refuses to start while either is 0 or less.
 */
package net.lannevio.copymaster.live.render.gles.core;

import android.opengl.EGL14;
import android.opengl.EGLContext;

/**
 * The offscreen surface the screen is captured into. A plain stand-in of the GL renderer: it keeps
 * the size it is given and has no GL context of its own (EGL_NO_CONTEXT).
 */
public class ScreenFrameSource {
    private int width;
    private int height;

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public EGLContext getEglContext() {
        return EGL14.EGL_NO_CONTEXT;
    }

    public void release() {
        // Zeroing the size makes a later start fail until init runs again.
        width = 0;
        height = 0;
    }
}
