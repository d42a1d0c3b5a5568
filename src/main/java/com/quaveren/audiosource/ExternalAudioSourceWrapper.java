/*
 * Picks and drives one of two audio sources from requests made through static methods. start, stop
 * and reset only record a request in static fields; the next getBuffer applies it, releasing the
 * current source and opening the first whose canHandle accepts the path, the WAV source for paths
 * ending in .wav and otherwise the compressed source. Buffers for output 0 or 1 are then read from
 * the chosen source.
 */
package com.quaveren.audiosource;

import android.util.Log;

import java.nio.ByteBuffer;

import javax.annotation.Nonnull;

/**
 *
 * External audio source wrapper
 */
public class ExternalAudioSourceWrapper {
    private static final String TAG = "ExternalAudioSource";
    private static final int DEFAULT_BUFFER_MS = 50;

    /**
     * Static, so every wrapper instance sees the same pending request, and only the first to call
     * getBuffer after start opens the source.
     */
    private static String sourcePath;
    private static int loopTimes;
    private static volatile boolean started;
    private static volatile boolean stopRequested;
    private static volatile boolean dualBuffer;
    private static int bufferMs = DEFAULT_BUFFER_MS;
    
    private AudioSource[] decoders;
    private AudioSource current;
    
    public ExternalAudioSourceWrapper(){
        Log.i(TAG, "ExternalAudioSourceWrapper: ");
        decoders = new AudioSource[2];
        decoders[0] = new WavAudioSource();
        decoders[1] = new CompressedAudioSource();
        current = decoders[0];
    }

    public static int start(@Nonnull String path, int loopTimes, boolean dualBuffer) {
        sourcePath = path;
        ExternalAudioSourceWrapper.loopTimes = loopTimes;
        stopRequested = false;
        started = true;
        ExternalAudioSourceWrapper.dualBuffer = dualBuffer;
        return 0;
    }

    public static void setLogger(AudioSource.LogCallback logCallback) {
        WavAudioSource.setLogger(logCallback);
        CompressedAudioSource.setLogger(logCallback);
    }

    public static int setBufferMs(int ms) {
        bufferMs = ms;
        return 0;
    }

    /**
     * A pending start is applied before a pending stop, and the old source is released before the
     * new one opens.
     */
    private void initCurrentDecoder()
    {
        if(started) {
            Log.i(TAG, "initCurrentDecoder: need start.");
            started = false;
            current.release();
            for (AudioSource s : decoders) {
                if (s.canHandle(sourcePath)) {
                    current = s;
                    break;
                }
            }
            current.open2(sourcePath, loopTimes, dualBuffer);
        }
        if(stopRequested) {
            Log.i(TAG, "initCurrentDecoder: need stop.");
            stopRequested = false;
            current.release();
        }
    }

    public static void reset() {
        Log.i(TAG, "reset: ");
        sourcePath = null;
        loopTimes = 0;
        started = false;
        stopRequested = true;
        dualBuffer = false;
        bufferMs = DEFAULT_BUFFER_MS;
    }

    /**
     * If a start has not been applied yet, stop just cancels it; otherwise the next getBuffer
     * releases the running source.
     */
    public static int stop() {
        if (started) {
            started = false;
        } else {
            stopRequested = true;
        }
        return 0;
    }

    public int getChannelCount() {
        return current.getChannelCount();
    }

    
    public ByteBuffer getBuffer(int inOrSysLoopback){
        // if start requested, init current decoder
        initCurrentDecoder();
        // get buffer with a queue approach
        if(inOrSysLoopback == 0){
            return current.getLeftBuffer();
        }else if(inOrSysLoopback == 1){
            return current.getRightBuffer();
        }else {
            return null;
        }
    }

    public int getSampleRate() {
        return current.getSampleRate();
    }

    public int getBufferMs() {
        return bufferMs;
    }
}
