package com.talvitor.record;

import com.talvitor.audio.core.Recorder;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

/**
 * Robolectric plays the device: the microphone is a ShadowAudioRecord source playing a sine tone,
 * and MediaPlayer gives each file the duration its WAV header tells.
 */
final class Device {

    /** Samples of one read of the Recorder (4096 bytes). */
    static final int READ = 2048;

    /**
     * Hears, read by read, the parts given as triples {peak, Hz, reads}, then nothing: later reads
     * give no bytes. Each read waits 3 ms, as a real one waits for sound.
     */
    static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        private final int[] parts;
        private int part, reads;
        private long sample;
        volatile boolean heard;

        Microphone(int... parts) {
            this.parts = parts;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (part == parts.length) {
                heard = true;
                return 0;
            }
            tone(parts[part], parts[part + 1], sample, data, offset, size / 2);
            sample += size / 2;
            if (++reads == parts[part + 2]) {
                part += 3;
                reads = 0;
            }
            return size / 2 * 2;
        }
    }

    /** 16-bit little-endian samples of a sine tone, from sample number start on. */
    static void tone(int peak, int hz, long start, byte[] data, int offset, int samples) {
        for (int i = 0; i < samples; i++) {
            short value = (short) Math.round(peak * Math.sin(2 * Math.PI * hz * (start + i) / 44100.0));
            data[offset + 2 * i] = (byte) value;
            data[offset + 2 * i + 1] = (byte) (value >> 8);
        }
    }

    /** The peak read as that percent of full scale: half a percent over, for crests between samples. */
    static int peak(int percent) {
        return (int) (327.67 * (percent + 0.5));
    }

    /** A WAV file of that many reads, recorded by the app's Recorder. */
    static String wav(int reads) throws InterruptedException {
        Microphone microphone = plugIn(new Microphone(peak(50), 441, reads));
        Recorder recorder = new Recorder(null);
        recorder.start();
        while (!microphone.heard) {
            Thread.sleep(5);
        }
        recorder.stop();
        return recorder.getFilename();
    }

    /** Plugs the microphone in; every file played lasts what its WAV header tells. */
    static Microphone plugIn(Microphone microphone) {
        ShadowAudioRecord.setSource(microphone);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(wavDurationMs(source), 0));
        return microphone;
    }

    /** The data size (offset 40) over the byte rate (offset 28). */
    private static int wavDurationMs(DataSource source) {
        try (RandomAccessFile file = new RandomAccessFile(path(source), "r")) {
            byte[] header = new byte[44];
            file.readFully(header);
            return (int) (littleEndian(header, 40) * 1000L / littleEndian(header, 28));
        } catch (IOException | ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static long littleEndian(byte[] bytes, int offset) {
        return (bytes[offset] & 0xffL) | (bytes[offset + 1] & 0xffL) << 8 | (bytes[offset + 2] & 0xffL) << 16
                | (bytes[offset + 3] & 0xffL) << 24;
    }

    private static String path(DataSource source) throws ReflectiveOperationException {
        Field field = DataSource.class.getDeclaredField("dataSource");
        field.setAccessible(true);
        return (String) field.get(source);
    }
}
