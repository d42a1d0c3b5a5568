/*
 * Streams uncompressed PCM from a WAV asset, HTTP URL or file through WavReader and serves it in
 * 10 ms frames on one or two outputs. open2 opens the stream, sizes a frame from the header,
 * creates one pool per output and starts a worker that, for each token from the tokens deque,
 * reads one frame and appends a copy to every active pool. getLeftBuffer and getRightBuffer each
 * pop a whole frame, and each pop may add a token, so reading drives read-ahead. decodeFrame and
 * release share the object lock, and at end of data the source rewinds for another loop or
 * releases itself.
 */
package com.quaveren.audiosource;

import android.content.Context;
import android.util.Log;

import com.quaveren.mediamanager.ContextProvider;
import com.quaveren.wav.WavHeader;
import com.quaveren.wav.WavReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Wav audio source
 *
 */
public class WavAudioSource implements AudioSource {
    private static final String TAG = "WavSource";
    private static final int MAX_QUEUE_SIZE = 6;

    private static LogCallback logger = (priority, message) -> {
        Log.i(TAG, message);
    };

    private WavReader reader;
    private final ByteBuffer[] readBuffers = new ByteBuffer[2];
    /**
     * Per-output FIFO of 10 ms frames; null marks an inactive output (index 1 without dualBuffer,
     * both after release), and each deque serves as its own lock.
     */
    private final ArrayDeque<ByteBuffer>[] pools = new ArrayDeque[2];
    private HttpURLConnection connection;
    private Context context = ContextProvider.getContext();
    private String sourcePath;
    private int sampleRate;
    private int channelCount;
    /**
     * Reused for every read; each pool receives its own copy, so refilling it doesn't alter queued
     * frames.
     */
    private byte[] frameBuffer;
    private int frameSize = 0;
    private int loopTimes;
    private boolean dualBuffer;
    
    private Thread decodeThread;
    
    /**
     * Permits for the worker, at most six waiting; offerLast drops extras when full.
     */
    private final LinkedBlockingDeque<Integer> tokens = new LinkedBlockingDeque<>(MAX_QUEUE_SIZE);

    /**
     * Pops the oldest frame of output i, or null when that pool is empty or inactive, then adds a
     * token unless another active pool holds MAX_QUEUE_SIZE frames. Example: in dual mode with the
     * right pool at six, a left pop adds none, so reading pauses until the right side drops below
     * six.
     */
    private ByteBuffer takeFromPool(int i) {
        if (pools[i] == null) return null;
        ByteBuffer b;
        boolean ok;
        synchronized (pools[i]) {
            b = pools[i].pollFirst();
            ok = true;
        }
        for (int j = 0; j < pools.length; j++) {
            if (j == i || pools[j] == null) continue;
            synchronized (pools[j]) {
                if (!(pools[j].size() < MAX_QUEUE_SIZE)) {
                    ok = false;
                    break;
                }
            }
        }
        if (ok) {
            tokens.offerLast(0);
        }
        return b;
    }

    /**
     * Set log callback
     *
     * @param logCallback log callback
     */
    public static void setLogger(LogCallback logCallback) {
        if (logCallback != null) {
            logger = logCallback;
        }
    }

    private synchronized void decodeFrame() {
        if (reader != null) {
            int len = frameBuffer.length;
            int num = reader.read(frameBuffer, 0, len);
            // A zero-byte read ends a pass; loopTimes is post-decremented, so 0 plays once, 1
            // plays twice and a negative value keeps looping.
            if (num == 0) {
                if (loopTimes-- != 0) {
                    logger.log(Log.ERROR, "[" + TAG + "] decodeFrame, need to rewind WavSource");
                    rewind();
                } else {
                    logger.log(Log.ERROR, "[" + TAG + "] decodeFrame, need to release WavSource");
                    // Runs on the worker, so the self-interrupt ends the loop at its next
                    // takeFirst; it nulls frameBuffer and the pools, which the checks below then
                    // skip.
                    release();
                }
            }

            // pad a short or empty read with silence so no stale audio is queued
            if (frameBuffer != null && num < frameBuffer.length) {
                Arrays.fill(frameBuffer, Math.max(num, 0), frameBuffer.length, (byte) 0);
            }

            // copy the frame into each output queue
            for (int i = 0; i < pools.length; i++) {
                if (pools[i] != null) {
                    // position is reset because put leaves it at the end, so readers start at the
                    // first byte.
                    ByteBuffer dup = ByteBuffer.allocateDirect(frameBuffer.length);
                    dup.put(frameBuffer);
                    ((Buffer) dup).position(0);
                    synchronized (pools[i]) {
                        pools[i].offerLast(dup);
                    }
                }
            }
        }
    }

    /**
     * Restarts reading at the start for another pass; if the reader cannot rewind, it saves path,
     * loop count and mode, which release clears, and reopens. The reopen starts a new worker while
     * the current one exits on its pending interrupt.
     */
    private void rewind() {
        try {
            reader.rewind();
            logger.log(Log.ERROR, "[" + TAG + "] Source restarted by rewind.");
        } catch (Exception e) {
            String path = sourcePath;
            int loop = loopTimes;
            boolean dual = dualBuffer;
            release();
            open2(path, loop, dual);
            logger.log(Log.ERROR, "[" + TAG + "] Source restarted by recreate.");
        }
    }

    private void startDecodeThread() {
        logger.log(Log.ERROR, "[" + TAG + "] Start audio frame decode thread.");
        if (decodeThread != null) {
            logger.log(Log.ERROR, "[" + TAG + "] Audio frame decode thread already started, return.");
            return;
        }
        decodeThread = new Thread(() -> {
            for (; ; ) {
                try {
                    tokens.takeFirst();
                } catch (InterruptedException e) {
                    return;
                }
                try {
                    decodeFrame();
                } catch (Exception ex) {
                    logger.log(Log.ERROR, "[" + TAG + "] Error when decoding audio file stream: " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }, "PcmReadThread");
        decodeThread.start();
    }

    /**
     * Null without dualBuffer, as output 1 has no pool.
     */
    @Override
    public ByteBuffer getRightBuffer() {
        return takeFromPool(1);
    }

    /**
     * Paths with ASSETS_PREFIX come from packaged assets, paths starting with http in any case
     * from a connection that must answer 200, and others from the file system; any failure before
     * the pools exist returns without starting the worker.
     */
    @Override
    public void open2(String sourcePath, int loopTimes, boolean dualBuffer) {
        logger.log(Log.ERROR, "[" + TAG + "] Try to create wav source: " + sourcePath + ", loop times: " + loopTimes);
        this.sourcePath = sourcePath;
        this.loopTimes = loopTimes;
        this.dualBuffer = dualBuffer;
        InputStream stream;
        boolean isAssets = sourcePath.startsWith(ASSETS_PREFIX);
        boolean isHttp = sourcePath.toLowerCase().startsWith("http");
        if (isAssets) {
            if (context == null) {
                logger.log(Log.ERROR, "[" + TAG + "] mContext is null, return.");
                return;
            }
            String name = sourcePath.substring(ASSETS_PREFIX.length());
            try {
                stream = context.getAssets().open(name);
            } catch (IOException e) {
                logger.log(Log.ERROR, "[" + TAG + "] Error when creating wav file reader from assets: " + e.getMessage());
                e.printStackTrace();
                return;
            }
        } else if (isHttp) {
            try {
                connection = (HttpURLConnection) new URL(sourcePath).openConnection();
                // Kept so release can disconnect it; its input stream is what WavReader consumes.
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setDoInput(true);
                connection.connect();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    logger.log(Log.ERROR, "[" + TAG + "] Connect to URL : " + sourcePath + " return response " + connection.getResponseCode());
                    return;
                }
                stream = connection.getInputStream();
            } catch (SocketTimeoutException e) {
                logger.log(Log.ERROR, "[" + TAG + "] Connect timeout on URL : " + sourcePath);
                return;
            } catch (IOException e) {
                logger.log(Log.ERROR, "[" + TAG + "] Connect IOException on URL : " + sourcePath);
                return;
            }
        } else {
            try {
                stream = new FileInputStream(sourcePath);
            } catch (IOException e) {
                logger.log(Log.ERROR, "[" + TAG + "] Error when creating wav file reader from sdcard: " + e.getMessage());
                e.printStackTrace();
                return;
            }
        }
        reader = new WavReader();
        try {
            reader.open(stream);
        } catch (IOException e) {
            logger.log(Log.ERROR, "[" + TAG + "] Error when wav reader open input stream: " + e.getMessage());
            e.printStackTrace();
        }
        WavHeader header = reader.getHeader();
        channelCount = header.channels;
        sampleRate = header.sampleRate;
        // Header bits converted to whole bytes per sample; below 8 bits this is 0 and the size
        // check fails.
        int bitsPerSample = header.bitsPerSample / 8;
        // 44100 Hz 16-bit stereo gives 441 * 2 * 2 = 1764 bytes; 48000 Hz 24-bit mono gives 480 *
        // 3 = 1440.
        long size = (long) (sampleRate / 100) * bitsPerSample * channelCount; // 10ms
        if (size <= 0 || size > Integer.MAX_VALUE) {
            logger.log(Log.ERROR, "[" + TAG + "] Invalid wav header: " + header.toString());
            return;
        }
        frameSize = (int) size;
        try {
            frameBuffer = new byte[frameSize];
        } catch (OutOfMemoryError e) {
            logger.log(Log.ERROR, "[" + TAG + "] Unable to allocate 10ms buffer of size " + frameSize + " for wav header: " + header.toString());
            frameSize = 0;
            return;
        }
        int chans = this.dualBuffer ? 2 : 1;
        for (int i = 0; i < chans; i++) {
            pools[i] = new ArrayDeque<>(MAX_QUEUE_SIZE);
        }
        // Six starting tokens let the worker queue up to six frames before anything is read.
        for (int i = 0; i < MAX_QUEUE_SIZE; i++) tokens.offerLast(0);
        logger.log(Log.ERROR, "[" + TAG + "] WavSource header: " + header.toString() + ", 10ms buffer size: " + frameSize);
        startDecodeThread();
    }

    /**
     * Case-sensitive suffix test, so a path ending in .WAV is not claimed here.
     */
    @Override
    public boolean canHandle(String path) {
        return path.endsWith(".wav");
    }

    @Override
    public ByteBuffer getLeftBuffer() {
        return takeFromPool(0);
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getChannelCount() {
        return channelCount;
    }

    /**
     * Stops the worker, disconnects, closes the reader and drops every queued frame, leaving the
     * source ready for another open2; from decodeFrame or rewind it runs on the worker itself, and
     * the reentrant lock lets that nested call proceed.
     */
    @Override
    public synchronized void release() {
        if (decodeThread != null) {
            decodeThread.interrupt();
            decodeThread = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            reader = null;
        }
        channelCount = 0;
        sampleRate = 0;
        this.sourcePath = null;
        loopTimes = 0;
        tokens.clear();
        for (int i = 0; i < pools.length; i++) {
            if (pools[i] != null) {
                pools[i].clear();
                pools[i] = null;
            }
        }
        for (int i = 0; i < readBuffers.length; i++) {
            if (readBuffers[i] != null) {
                ((Buffer) readBuffers[i]).clear();
                readBuffers[i] = null;
            }
        }
        frameBuffer = null;
        logger.log(Log.ERROR, "[" + TAG + "] WavSource released.");
    }
}
