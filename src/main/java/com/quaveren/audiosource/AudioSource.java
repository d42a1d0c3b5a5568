/*
 * Common contract for audio sources: open a path with a loop count and one or two outputs, report
 * the stream format, hand out buffers per output, and release.
 */
package com.quaveren.audiosource;

import java.nio.ByteBuffer;

/**
 * External audio source interface
 *
 */
public interface AudioSource {
    String ASSETS_PREFIX = "/assets/";
    int TIMEOUT_MS = 3000;
    int QUEUE_SIZE = 6;

    interface LogCallback {
        void log(int priority, String message);
    }

    ByteBuffer getRightBuffer();
    void open2(String sourcePath, int loopTimes, boolean dualBuffer);
    boolean canHandle(String path);
    ByteBuffer getLeftBuffer();
    int getSampleRate();
    int getChannelCount();
    void release();
}
