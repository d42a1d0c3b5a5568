/*
 * Two callbacks a frame source calls: one when the format changes, one per frame.
 */
package net.lannevio.copymaster.live.render.gles.core;

/** Receives the frames of a source, and a change of their format. */
public interface FrameListener<T> {
    void onFormatChanged(Object format);

    void onFrameAvailable(T frame);
}
