package com.talvitor.audio.core;

/**
 * Receives the audio captured by {@link Recorder}. It is called on the recorder's own thread, once
 * per read, in recording order.
 */
public interface Callback {

    /**
     * The buffer holds 16-bit little-endian mono PCM at {@link Recorder#SAMPLE_RATE}, and its
     * length is exactly the number of bytes read. It is a fresh copy, so it may be kept.
     */
    void onBufferAvailable(byte[] buffer);
}
