/*
 * Decodes a compressed audio track from an asset, HTTP URL or file path with MediaExtractor and
 * MediaCodec, and serves the PCM as fixed 10 ms chunks on one or two outputs. open2 picks the
 * first audio track, starts the codec, sizes the chunk buffers and starts a worker thread that
 * runs one decodeFrame per token taken from the tokens deque, copying each decoded buffer into
 * every active pool. Readers pull chunks through getLeftBuffer and getRightBuffer, and each pull
 * through takeFromPool may add a token, so consumption paces decoding. decodeFrame, seekTo and
 * release share the object lock, and end of data either rewinds for another loop or releases the
 * source.
 */
package com.quaveren.audiosource;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.quaveren.mediamanager.ContextProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Compressed external audio source, such as AAC, MP3, OGG, etc
 */
public class CompressedAudioSource implements AudioSource {
    private static final String TAG = "DecoderSource";
    private static final int MAX_QUEUE_SIZE = 6;
    private static final int MAX_RETRY_COUNT = 100;

    private static LogCallback logger = (priority, message) -> {
        Log.i(TAG, message);
    };

    private MediaCodec codec = null;
    private MediaExtractor extractor = null;
    private MediaFormat format = null;
    private HttpURLConnection connection;
    /**
     * Set when input runs out with no loops left; that last sample is queued with the
     * end-of-stream flag and no further input is queued until a rewind or seek clears it.
     */
    private boolean inputEnded = false;
    private boolean stalled = false;
    private int sampleRate = 0;
    private int channelCount = 0;
    private int retryCount = 0;
    private int loopTimes;
    /**
     * Bytes in one 10 ms chunk of 16-bit PCM, set by open2; readChunk hands out exactly this many
     * bytes per call.
     */
    private int frameSize = 0;
    private String sourcePath;
    private Context context = ContextProvider.getContext();
    private Thread decodeThread;

    private final byte[][] frameBuffers = new byte[2][];
    /**
     * Per-output direct buffers in native byte order that readChunk returns; the same instance is
     * refilled on every call, so a caller must finish with one chunk before reading the next on
     * that output.
     */
    private final ByteBuffer[] directBuffers = new ByteBuffer[2];
    private final ByteBuffer[] readBuffers = new ByteBuffer[2];
    /**
     * Per-output FIFO of decoded buffers, index 0 for left and 1 for right; a null entry marks an
     * inactive output (index 1 without dualBuffer, both after release), and each deque is its own
     * lock.
     */
    private final ArrayDeque<ByteBuffer>[] pools = new ArrayDeque[2];
    
    /**
     * Each element is a permit for one decodeFrame; capacity is MAX_QUEUE_SIZE, so offerLast
     * returns false and drops a permit when six are already waiting.
     */
    private final LinkedBlockingDeque<Integer> tokens = new LinkedBlockingDeque<>(MAX_QUEUE_SIZE);

    private boolean rewindPending = false;
    private boolean releasePending = false;
    private boolean dualBuffer;
    private long durationUs;

    // take the next decoded buffer of one output; request another decode
    // unless some other output queue is already full
    private ByteBuffer takeFromPool(int i) {
        if (pools[i] == null) return null;
        ByteBuffer b;
        boolean ok;
        synchronized (pools[i]) {
            b = pools[i].pollFirst();
            ok = true;
        }
        // A token is offered even when the poll found nothing, so an empty pool asks for more
        // decoding. Example: in dual mode with the right pool holding six buffers, taking from the
        // left offers none, and the worker idles until the right side is read below six.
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

    /**
     * Copies frame from index 0 up to its limit into a fresh direct buffer per active output, so
     * each output consumes its own copy; position is reset before each copy because put advances
     * it to the limit.
     */
    private void cloneToPools(ByteBuffer frame) {
        try {
            for (int i = 0; i < pools.length; i++) {
                if (pools[i] != null) {
                    ByteBuffer dup = ByteBuffer.allocateDirect(frame.limit());
                    ((Buffer) frame).position(0);
                    dup.put(frame);
                    ((Buffer) dup).position(0);
                    synchronized (pools[i]) {
                        pools[i].offerLast(dup);
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Log.ERROR, "[" + TAG + "] Error when clone byte buffer: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same as cloneToPools but first sets the limit to size, for the legacy output buffer array
     * where the byte count comes from BufferInfo.size rather than the buffer's limit.
     */
    private void cloneToPoolsSized(ByteBuffer frame, int size) {
        try {
            for (int i = 0; i < pools.length; i++) {
                if (pools[i] != null) {
                    ((Buffer) frame).limit(size);
                    ByteBuffer dup = ByteBuffer.allocateDirect(size);
                    ((Buffer) frame).position(0);
                    dup.put(frame);
                    ((Buffer) dup).position(0);
                    synchronized (pools[i]) {
                        pools[i].offerLast(dup);
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Log.ERROR, "[" + TAG + "] Error when clone byte buffer: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns one frameSize chunk for output i, or null when nothing is in hand; that null also
     * pulls the next pooled buffer into readBuffers[i] so the next call can succeed. Example at 48
     * kHz stereo, frameSize 1920: with 1000 bytes left, those 1000 are copied and the next pooled
     * buffer supplies the other 920 if it holds that many.
     */
    private ByteBuffer readChunk(int i) {
        if (i + 1 > readBuffers.length) return null;
        if (readBuffers[i] != null && readBuffers[i].remaining() > 0) {
            int can = Math.min(frameSize, readBuffers[i].remaining());
            readBuffers[i].get(frameBuffers[i], 0, can);
            // If buffer is used up, immediately try to fetch the next buffer from the pool
            if (readBuffers[i].remaining() == 0) {
                readBuffers[i] = takeFromPool(i);
                if (readBuffers[i] != null && can < frameSize) {
                    int more = Math.min(frameSize - can, readBuffers[i].remaining());
                    readBuffers[i].get(frameBuffers[i], can, more);
                }
            }
            ((Buffer) directBuffers[i]).clear();
            directBuffers[i].put(frameBuffers[i]);
            return directBuffers[i];
        }
        readBuffers[i] = takeFromPool(i);
        return null;
    }

    /**
     * Runs on the worker once per token: feeds at most one compressed sample to the codec, then
     * waits for and distributes at most one decoded buffer, then performs any pending release or
     * rewind, all under the object lock.
     */
    private synchronized void decodeFrame() {
        if (codec == null) return;
        if (!inputEnded) {
            retryCount = 0;
            int inIdx = codec.dequeueInputBuffer(1000);
            // Retries up to MAX_RETRY_COUNT times at 1 ms each, about 100 ms, before marking the
            // source stalled; output is still drained and the flag clears once output arrives.
            while (inIdx < 0) {
                retryCount++;
                if (retryCount >= MAX_RETRY_COUNT) {
                    logger.log(Log.ERROR, "[" + TAG + "] dequeueInputBuffer failed after " + MAX_RETRY_COUNT + " times retry.");
                    stalled = true;
                    break;
                }
                inIdx = codec.dequeueInputBuffer(1000);
            }
            if (inIdx >= 0) {
                ByteBuffer buf = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        ? codec.getInputBuffer(inIdx) : codec.getInputBuffers()[inIdx];
                // readSampleData returns -1 once the selected track has no more samples; that and
                // an empty read both end one pass.
                int sz = extractor.readSampleData(buf, 0);
                if (sz <= 0) {
                    logger.log(Log.ERROR, "[" + TAG + "] Touch the end of the input stream, current loop times: " + loopTimes);
                    // Post-decrement, so the old value decides: 0 plays once, 1 rewinds once and
                    // ends on the second pass, and a negative value keeps rewinding.
                    if (loopTimes-- != 0) {
                        rewindPending = true;
                    } else {
                        inputEnded = true;
                    }
                    // The empty input buffer is still queued so its index goes back to the codec,
                    // and on the last pass it carries the end-of-stream flag.
                    sz = 0;
                }
                long pts = extractor.getSampleTime();
                int flags = extractor.getSampleFlags();
                if (inputEnded) {
                    flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                }
                codec.queueInputBuffer(inIdx, 0, sz, pts, flags);
                extractor.advance();
            }
        }

        // Resets the counter so the output wait gets its own full retry budget. Output is drained
        // even when input stalled, since draining is what frees input buffers.
        retryCount = 0;
        {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outIdx = codec.dequeueOutputBuffer(info, 1000);
            while (outIdx < 0) {
                retryCount++;
                if (retryCount >= MAX_RETRY_COUNT) {
                    logger.log(Log.ERROR, "[" + TAG + "] dequeueOutputBuffer failed after " + MAX_RETRY_COUNT + " times retry.");
                    // This token was consumed without producing output, so one is put back to keep
                    // the worker going.
                    tokens.offerLast(0);
                    break;
                }
                outIdx = codec.dequeueOutputBuffer(info, 1000);
            }
            if (outIdx >= 0) {
                retryCount = 0;
                stalled = false;
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    logger.log(Log.ERROR, "[" + TAG + "] Touch the end of the output stream");
                    // Output end-of-stream only follows input that carried the flag, which happens
                    // on the last pass; release is scheduled unless a rewind is pending in this
                    // same call.
                    releasePending = !rewindPending;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ByteBuffer outBuf = codec.getOutputBuffer(outIdx);
                    cloneToPools(outBuf);
                } else {
                    ByteBuffer outBuf = codec.getOutputBuffers()[outIdx];
                    cloneToPoolsSized(outBuf, info.size);
                }
                codec.releaseOutputBuffer(outIdx, false);
            }
        }

        // release runs on this worker thread, so it interrupts itself: the next takeFirst throws
        // and the loop exits, while the nested locked call proceeds because the lock is reentrant.
        if (releasePending) {
            logger.log(Log.ERROR, "[" + TAG + "] decodeFrame, need to release DecoderSource");
            releasePending = false;
            release();
        }
        if (rewindPending) {
            logger.log(Log.ERROR, "[" + TAG + "] decodeFrame, need to rewind DecoderSource");
            rewindPending = false;
            rewind();
        }
    }

    /**
     * Restarts the track for another pass; if seeking or flushing throws, it saves path, loop
     * count and mode, which release clears, then reopens. The reopen starts a new worker, and this
     * one exits at its next token wait on the interrupt release left.
     */
    private void rewind() {
        try {
            extractor.seekTo(0, MediaExtractor.SEEK_TO_NEXT_SYNC);
            codec.flush();
            inputEnded = false;
            stalled = false;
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
            while (true) {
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
        }, "AudioDecodeThread");
        decodeThread.start();
    }

    @Override
    public ByteBuffer getRightBuffer() {
        // Null without dualBuffer, since output 1 then has no pool.
        return readChunk(1);
    }

    /**
     * Moves to the sync sample closest to timeUs, drops codec state and every queued decoded
     * buffer, and clears the end flag so input resumes; requires a successful open2.
     */
    public synchronized void seekTo(long timeUs) {
        extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        codec.flush();
        inputEnded = false;
        stalled = false;
        for (int i = 0; i < pools.length; i++) {
            if (pools[i] != null) {
                synchronized (pools[i]) {
                    pools[i].clear();
                }
            }
        }
    }

    /**
     * Any failure logs and returns before startDecodeThread, so a failed open never starts the
     * worker, and the pools are only created on the success path.
     */
    @Override
    public void open2(String sourcePath, int loopTimes, boolean dualBuffer) {
        logger.log(Log.ERROR, "[" + TAG + "] Try to create decoder source: " + sourcePath + ", loop times: " + loopTimes);
        this.sourcePath = sourcePath;
        this.loopTimes = loopTimes;
        this.dualBuffer = dualBuffer;
        try {
            retryCount = 0;
            boolean isAssets = sourcePath.startsWith(ASSETS_PREFIX);
            boolean isHttp = sourcePath.toLowerCase().startsWith("http");
            extractor = new MediaExtractor();
            if (isAssets) {
                if (context == null) {
                    logger.log(Log.ERROR, "[" + TAG + "] mContext is null, return.");
                    return;
                }
                String name = sourcePath.substring(ASSETS_PREFIX.length());
                AssetFileDescriptor afd = context.getAssets().openFd(name);
                extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } else if (isHttp) {
                try {
                    // Redirects are followed for this connection only, as the extractor does.
                    connection = (HttpURLConnection) new URL(sourcePath).openConnection();
                    connection.setInstanceFollowRedirects(true);
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.connect();
                    // Only a 200 response proceeds; the extractor then opens the URL itself, and
                    // this connection stays open until release.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        logger.log(Log.ERROR, "[" + TAG + "] Connect to URL : " + sourcePath + " return response " + connection.getResponseCode());
                        return;
                    }
                    extractor.setDataSource(sourcePath);
                } catch (SocketTimeoutException e) {
                    logger.log(Log.ERROR, "[" + TAG + "] Connect timeout on URL : " + sourcePath);
                    return;
                } catch (IOException e) {
                    logger.log(Log.ERROR, "[" + TAG + "] Connect IOException on URL : " + sourcePath);
                    return;
                }
            } else {
                extractor.setDataSource(sourcePath);
            }

            int n = extractor.getTrackCount();
            for (int i = 0; i < n; ++i) extractor.unselectTrack(i);
            for (int i = 0; i < n; ++i) {
                format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // The first track whose MIME type contains audio/ is used; format holds the last
                // track examined, which is that audio track when one is found.
                if (mime.contains("audio/")) {
                    extractor.selectTrack(i);
                    codec = MediaCodec.createDecoderByType(mime);
                    codec.configure(format, null, null, 0);
                    break;
                }
            }
            if (codec != null) {
                codec.start();
            }
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;

            // 44100 Hz stereo gives 441 * 2 * 2 = 1764 bytes; the long math and the range check
            // reject zero, negative or oversized results.
            long size = (long) (sampleRate / 100) * 2 * channelCount; // 10ms
            if (size <= 0 || size > Integer.MAX_VALUE) {
                logger.log(Log.ERROR, "[" + TAG + "] Invalid audio format: " + format.toString());
                return;
            }
            frameSize = (int) size;

            int chans = this.dualBuffer ? 2 : 1;
            // (re)initialize 10ms buffers for all channels
            for (int i = 0; i < chans; i++) frameBuffers[i] = new byte[frameSize];
            for (int i = 0; i < chans; i++) {
                directBuffers[i] = ByteBuffer.allocateDirect(frameSize);
                directBuffers[i].order(ByteOrder.nativeOrder());
            }
            // initialize pools and tokens (cap small)
            for (int i = 0; i < chans; i++) {
                pools[i] = new ArrayDeque<>(MAX_QUEUE_SIZE);
            }
            // Six starting tokens let the worker decode up to six frames before any reader pulls.
            for (int i = 0; i < MAX_QUEUE_SIZE; i++) tokens.offerLast(0);
            logger.log(Log.ERROR, "[" + TAG + "] Decoder header: " + format.toString() + ", 10ms buffer size: " + frameSize);
        } catch (Exception e) {
            logger.log(Log.ERROR, "[" + TAG + "] Error when creating audio file decoder, " + e.getMessage());
            e.printStackTrace();
            return;
        }
        startDecodeThread();
    }

    /**
     * Accepts any path, so it works as a fallback after more specific sources.
     */
    @Override
    public boolean canHandle(String path) {
        return true;
    }

    @Override
    public ByteBuffer getLeftBuffer() {
        return readChunk(0);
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
     * Reports the extractor's next sample time, which runs ahead of audio still in the codec and
     * pools; MediaExtractor gives -1 once the track is exhausted.
     */
    public long getPositionUs() {
        return extractor.getSampleTime();
    }

    public long getDurationUs() {
        return durationUs;
    }

    /**
     * Stops the worker, frees codec, extractor and connection, and drops every queued and staged
     * buffer, leaving the source ready for another open2.
     */
    @Override
    public synchronized void release() {
        // interrupt() stops the thread only while it waits in takeFirst; a decodeFrame already
        // running holds the same lock, so release waits for it to finish.
        if (decodeThread != null) {
            decodeThread.interrupt();
            decodeThread = null;
        }
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        sourcePath = null;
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
        for (int i = 0; i < frameBuffers.length; i++) frameBuffers[i] = null;
        for (int i = 0; i < directBuffers.length; i++) {
            if (directBuffers[i] != null) {
                ((Buffer) directBuffers[i]).clear();
                directBuffers[i] = null;
            }
        }
        channelCount = 0;
        sampleRate = 0;
        stalled = false;
        inputEnded = false;
        logger.log(Log.ERROR, "[" + TAG + "] DecoderSource released.");
    }
}
