package com.talvitor.audio.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;
import android.util.Log;

import com.talvitor.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Records the microphone as 16-bit mono PCM at 44100 Hz on a thread of its own. Every buffer read
 * is written to a WAV file in the audio directory and handed to the callback. One instance can
 * record many times: each start() begins a new file.
 */
public class Recorder {

    public static final int SAMPLE_RATE = 44100;

    private static final String LOG_TAG = Recorder.class.getSimpleName();
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final short CHANNELS = 1;
    private static final short BITS_PER_SAMPLE = 16;
    private static final int WAV_HEADER_SIZE = 44;
    // 2048 samples, about 46 ms at 44100 Hz, so a 10 second recording gives about 215 buffers.
    private static final int READ_SIZE_IN_BYTES = 4096;
    // stop() waits this long for the last read to finish before it returns anyway.
    private static final long STOP_TIMEOUT_MS = 2000;

    private final Callback callback;
    // The thread of the running recording. A recording thread reads for as long as it is the one
    // held here, so a thread that outlives stop()'s wait cannot read into a later recording.
    private volatile Thread recordingThread;
    private String filename;

    public Recorder(Callback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing while a recording is running. The file path is chosen here, so getFilename()
     * names the new file as soon as this returns.
     */
    public synchronized void start() {
        if (recordingThread != null && recordingThread.isAlive()) {
            return;
        }
        File file = new File(FileUtils.getInstance().getAudioDir(),
                "recording_" + System.currentTimeMillis() + ".wav");
        filename = file.getPath();
        Thread thread = new Thread(() -> record(file), LOG_TAG);
        recordingThread = thread;
        thread.start();
    }

    /**
     * Waits for the recording thread to finish, so no buffer reaches the callback after this
     * returns, unless the last read blocks for longer than the timeout. Does nothing when no
     * recording is running.
     */
    public void stop() {
        Thread thread;
        synchronized (this) {
            thread = recordingThread;
            recordingThread = null;
        }
        if (thread == null || thread == Thread.currentThread()) {
            return;
        }
        try {
            thread.join(STOP_TIMEOUT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The full path of the latest recording's WAV file, or null before the first start().
     */
    public String getFilename() {
        return filename;
    }

    /**
     * Runs on the recording thread. If the file cannot be written, the buffers still go to the
     * callback, so the analysis works without the file.
     */
    private void record(File file) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        // The record buffer holds a few reads, so a late read does not lose audio.
        int bufferSize = Math.max(minBufferSize, READ_SIZE_IN_BYTES * 4);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(LOG_TAG, "AudioRecord could not be initialized");
            audioRecord.release();
            return;
        }

        RandomAccessFile wavFile = openWavFile(file);
        long dataSize = 0;
        byte[] buffer = new byte[READ_SIZE_IN_BYTES];
        try {
            audioRecord.startRecording();
            while (recordingThread == Thread.currentThread()) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    Log.e(LOG_TAG, "AudioRecord.read failed: " + read);
                    break;
                }
                if (read == 0) {
                    continue;
                }
                if (wavFile != null) {
                    try {
                        wavFile.write(buffer, 0, read);
                        dataSize += read;
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "writing " + file, e);
                        closeQuietly(wavFile);
                        wavFile = null;
                    }
                }
                if (callback != null) {
                    callback.onBufferAvailable(Arrays.copyOf(buffer, read));
                }
            }
        } catch (IllegalStateException e) {
            Log.e(LOG_TAG, "recording failed", e);
        } finally {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                Log.e(LOG_TAG, "stopping AudioRecord", e);
            }
            audioRecord.release();
            if (wavFile != null) {
                finishWavFile(wavFile, dataSize);
            }
        }
    }

    /**
     * Creates or empties the file and reserves the header, which finishWavFile fills in once the
     * data size is known. Returns null if the file cannot be opened.
     */
    private RandomAccessFile openWavFile(File file) {
        try {
            RandomAccessFile wavFile = new RandomAccessFile(file, "rw");
            wavFile.setLength(0);
            wavFile.write(wavHeader(0));
            return wavFile;
        } catch (IOException e) {
            Log.e(LOG_TAG, "opening " + file, e);
            return null;
        }
    }

    private void finishWavFile(RandomAccessFile wavFile, long dataSize) {
        try {
            wavFile.seek(0);
            wavFile.write(wavHeader(dataSize));
        } catch (IOException e) {
            Log.e(LOG_TAG, "writing the WAV header", e);
        } finally {
            closeQuietly(wavFile);
        }
    }

    /**
     * The 44-byte canonical RIFF/WAVE header for PCM. Both sizes are little-endian: the RIFF size
     * at offset 4 is the data size plus 36, and the data size is at offset 40.
     */
    private static byte[] wavHeader(long dataSize) {
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        short blockAlign = (short) (CHANNELS * BITS_PER_SAMPLE / 8);
        byte[] header = new byte[WAV_HEADER_SIZE];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, (int) (dataSize + 36));
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, (short) 1);
        putShort(header, 22, CHANNELS);
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, byteRate);
        putShort(header, 32, blockAlign);
        putShort(header, 34, BITS_PER_SAMPLE);
        putAscii(header, 36, "data");
        putInt(header, 40, (int) dataSize);
        return header;
    }

    private static void putAscii(byte[] bytes, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            bytes[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
        bytes[offset + 2] = (byte) (value >> 16);
        bytes[offset + 3] = (byte) (value >> 24);
    }

    private static void putShort(byte[] bytes, int offset, short value) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
    }

    private static void closeQuietly(RandomAccessFile file) {
        try {
            file.close();
        } catch (IOException e) {
            Log.e(LOG_TAG, "closing the WAV file", e);
        }
    }
}
