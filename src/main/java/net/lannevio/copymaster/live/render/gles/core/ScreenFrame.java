/*
 * A frame record whose public final fields are set once by the constructor, together with a nested
 * Size.
 */
package net.lannevio.copymaster.live.render.gles.core;

/** One captured frame of the screen: its texture, size, time and texture transform. */
public class ScreenFrame {
    /** A frame's size in pixels. */
    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() { return width + "x" + height; }
    }

    public final int textureId;
    public final Size size;
    public final long timeStamp;
    public final float[] transform;

    public ScreenFrame(int textureId, Size size, long timeStamp, float[] transform) {
        this.textureId = textureId;
        this.size = size;
        this.timeStamp = timeStamp;
        // The array is stored, not copied, so whoever changes it later also changes this frame's
        // transform.
        this.transform = transform;
    }

    @Override
    public String toString() {
        return "ScreenFrame{texture=" + textureId + ", " + size + ", t=" + timeStamp + "}";
    }
}
