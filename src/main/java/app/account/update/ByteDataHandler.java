/*
 * Masks each byte to its low seven bits in place: 0xC1 becomes 0x41, and bytes below 0x80 are left
 * as they are.
 */
package app.account.update;

/**
 * Byte helpers for key material.
 */
final class ByteDataHandler {

    private ByteDataHandler() {
    }

    /** Clears the top bit of every byte in place, so the bytes are 7-bit like the text they came from. */
    static void normalize(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] &= 0x7f;
        }
    }
}
