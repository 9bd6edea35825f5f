// Stand-in for the Bambuser AMR encoder (com.bambuser.broadcaster.AmrEncoder): no AMR codec here. Each whole 20 ms
// frame of 8 kHz 16-bit PCM (320 bytes) becomes one AMR-NB "no data" frame (a single header byte), so the file the
// app writes stays a valid AMR stream of the right length.
package com.bambuser.broadcaster;

public class AmrEncoder {
    private static final int PCM_FRAME_BYTES = 320;
    private static final byte NO_DATA_FRAME = (byte) ((15 << 3) | 0x04);

    /** Returns the number of bytes written to out. */
    public int encode(byte[] pcm, int offset, int length, byte[] out, int outOffset) {
        int frames = Math.min(length / PCM_FRAME_BYTES, out.length - outOffset);
        for (int i = 0; i < frames; i++) {
            out[outOffset + i] = NO_DATA_FRAME;
        }
        return frames;
    }
}
