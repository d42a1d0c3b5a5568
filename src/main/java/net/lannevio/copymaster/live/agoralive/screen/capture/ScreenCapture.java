/*
 * Tracks whether capture is running for a ScreenFrameSource and reports a start or a failure to
 * one CaptureListener, while frame listeners attach through frameConnector. start needs the source
 * to have a size, so source.init must run first; release ends capture and drops every frame
 * listener.
 */
package net.lannevio.copymaster.live.agoralive.screen.capture;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.lannevio.copymaster.live.render.gles.core.FrameListener;
import net.lannevio.copymaster.live.render.gles.core.ScreenFrame;
import net.lannevio.copymaster.live.render.gles.core.ScreenFrameSource;

/**
 * Captures the screen into a frame source for the anchor's stream. A plain stand-in of the device's
 * screen capture: start and stop report to the listener, and no frame is produced (there is no
 * screen to capture).
 */
public class ScreenCapture {

    public interface CaptureListener {
        void onStarted();

        void onError(int error);
    }

    /** Where the captured frames go. */
    public static class FrameConnector<T> {
        /**
         * A copy-on-write list: each connect copies the array, and a reader iterating over it
         * keeps the snapshot it began with.
         */
        private final List<FrameListener<T>> listeners = new CopyOnWriteArrayList<>();

        /**
         * No duplicate check, so connecting the same listener twice adds it twice; only disconnect
         * removes listeners, and it removes all of them.
         */
        public void connect(FrameListener<T> listener) { listeners.add(listener); }

        public void disconnect() { listeners.clear(); }
    }

    public final FrameConnector<ScreenFrame> frameConnector = new FrameConnector<>();
    private final ScreenFrameSource source;
    private CaptureListener captureListener;
    private boolean capturing;

    public ScreenCapture(Context context, ScreenFrameSource source, int densityDpi) {
        this.source = source;
    }

    public void setCaptureListener(CaptureListener listener) { captureListener = listener; }

    public boolean isCapturing() { return capturing; }

    public void start() {
        // Calling start again while capturing does nothing, so onStarted fires once per run.
        if (capturing) return;
        if (source.getWidth() <= 0 || source.getHeight() <= 0) {
            // A width or height of 0 or less reports -1 and leaves capturing false, so start can
            // be tried again after init.
            if (captureListener != null) captureListener.onError(-1);
            return;
        }
        capturing = true;
        if (captureListener != null) captureListener.onStarted();
    }

    public void stop() { capturing = false; }

    public void release() {
        stop();
        frameConnector.disconnect();
    }
}
