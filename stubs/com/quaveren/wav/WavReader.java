// Stand-in for the audio library's WAV reader (com.quaveren.wav, served by no registry): reads a
// RIFF/WAVE stream's "fmt " chunk into its header, then hands out the bytes of its "data" chunk;
// read gives 0 at the end. Rewinding needs a stream that can go back (mark/reset), else it throws.
package com.quaveren.wav;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WavReader {
    private final WavHeader header = new WavHeader();
    private InputStream stream;
    private long left;

    public WavHeader getHeader() {
        return header;
    }

    public void open(InputStream in) throws IOException {
        stream = in;
        DataInputStream data = new DataInputStream(in);
        byte[] id = new byte[4];
        data.readFully(id);
        if (!"RIFF".equals(new String(id, "US-ASCII"))) throw new IOException("not a RIFF file");
        le(data, 4);
        data.readFully(id);
        if (!"WAVE".equals(new String(id, "US-ASCII"))) throw new IOException("not a WAVE file");
        while (true) {
            data.readFully(id);
            long size = le(data, 4);
            String chunk = new String(id, "US-ASCII");
            if (chunk.equals("data")) {
                header.dataSize = size;
                left = size;
                if (in.markSupported()) in.mark(Integer.MAX_VALUE);
                return;
            }
            if (chunk.equals("fmt ")) {
                le(data, 2);
                header.channels = (int) le(data, 2);
                header.sampleRate = (int) le(data, 4);
                le(data, 6);
                header.bitsPerSample = (int) le(data, 2);
                size -= 16;
            }
            data.skipBytes((int) (size + (size & 1)));
        }
    }

    private static long le(DataInputStream in, int bytes) throws IOException {
        long value = 0;
        for (int i = 0; i < bytes; i++) value |= (long) in.readUnsignedByte() << (8 * i);
        return value;
    }

    /** Up to len bytes of the data into buffer; 0 at the end of the data. */
    public int read(byte[] buffer, int offset, int len) {
        if (stream == null || left <= 0) return 0;
        try {
            int n = stream.read(buffer, offset, (int) Math.min(len, left));
            if (n <= 0) return 0;
            left -= n;
            return n;
        } catch (IOException e) {
            return 0;
        }
    }

    public void rewind() throws IOException {
        stream.reset();
        left = header.dataSize;
    }

    public void close() throws IOException {
        if (stream != null) stream.close();
        stream = null;
    }
}
