// Stand-in for the audio library's WAV header (com.quaveren.wav, served by no registry): the format
// of a RIFF/WAVE file's PCM data.
package com.quaveren.wav;

public class WavHeader {
    public int channels;
    public int sampleRate;
    public int bitsPerSample;
    public long dataSize;

    @Override
    public String toString() {
        return "WavHeader{channels=" + channels + ", sampleRate=" + sampleRate + ", bitsPerSample=" + bitsPerSample
                + ", dataSize=" + dataSize + "}";
    }
}
