package com.talvitor.audio.calculators;

import com.talvitor.audio.core.Recorder;

/**
 * Measures one buffer of 16-bit little-endian mono PCM recorded at {@link Recorder#SAMPLE_RATE}.
 * Both values are computed once in setBytes, so the getters can be called any number of times.
 */
public class AudioCalculator {

    private int amplitude;
    private double frequency;

    /**
     * A trailing odd byte is ignored. A null or empty buffer gives an amplitude and frequency of 0.
     */
    public void setBytes(byte[] bytes) {
        short[] samples = toSamples(bytes);
        amplitude = peakAmplitude(samples);
        frequency = dominantFrequency(samples);
    }

    /**
     * The peak absolute sample of the buffer, 0..32767. A sample of -32768 counts as 32767.
     */
    public int getAmplitude() {
        return amplitude;
    }

    /**
     * The dominant frequency of the buffer in Hz, or 0 for a buffer with no signal in it.
     */
    public double getFrequency() {
        return frequency;
    }

    private static short[] toSamples(byte[] bytes) {
        if (bytes == null) {
            return new short[0];
        }
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }

    private static int peakAmplitude(short[] samples) {
        int peak = 0;
        for (short sample : samples) {
            peak = Math.max(peak, Math.abs((int) sample));
        }
        return Math.min(peak, Short.MAX_VALUE);
    }

    /**
     * The strongest bin of a Hann-windowed FFT of the buffer, with the mean removed and zeros
     * padded up to a power of two. The peak is refined between bins by fitting a parabola through
     * it and its two neighbours. e.g. 2048 samples at 44100 Hz give bins 21.5 Hz apart, and the
     * fit places a pure tone within about 1 Hz of its frequency.
     */
    private static double dominantFrequency(short[] samples) {
        int count = samples.length;
        if (count < 4) {
            return 0;
        }
        int size = Integer.highestOneBit(count);
        if (size < count) {
            size <<= 1;
        }

        double mean = 0;
        for (short sample : samples) {
            mean += sample;
        }
        mean /= count;

        double[] real = new double[size];
        double[] imaginary = new double[size];
        for (int i = 0; i < count; i++) {
            double window = 0.5 - 0.5 * Math.cos(2 * Math.PI * i / (count - 1));
            real[i] = (samples[i] - mean) * window;
        }
        fft(real, imaginary);

        // Bin 0 is the removed mean, so the search starts at bin 1 and stops at the Nyquist bin.
        int half = size / 2;
        double[] magnitudes = new double[half + 1];
        int peakBin = 0;
        double peakMagnitude = 0;
        for (int bin = 0; bin <= half; bin++) {
            magnitudes[bin] = Math.hypot(real[bin], imaginary[bin]);
            if (bin > 0 && magnitudes[bin] > peakMagnitude) {
                peakMagnitude = magnitudes[bin];
                peakBin = bin;
            }
        }
        // A buffer of equal samples has nothing left once the mean is removed.
        if (peakBin == 0 || peakMagnitude < 1e-6) {
            return 0;
        }

        double offset = 0;
        if (peakBin < half) {
            double left = magnitudes[peakBin - 1];
            double right = magnitudes[peakBin + 1];
            double denominator = left - 2 * peakMagnitude + right;
            if (denominator != 0) {
                offset = 0.5 * (left - right) / denominator;
            }
        }
        return (peakBin + offset) * Recorder.SAMPLE_RATE / size;
    }

    /**
     * In-place iterative radix-2 FFT. Both arrays have the same length, a power of two.
     */
    private static void fft(double[] real, double[] imaginary) {
        int n = real.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double temp = real[i];
                real[i] = real[j];
                real[j] = temp;
                temp = imaginary[i];
                imaginary[i] = imaginary[j];
                imaginary[j] = temp;
            }
        }
        for (int length = 2; length <= n; length <<= 1) {
            double angle = -2 * Math.PI / length;
            double stepReal = Math.cos(angle);
            double stepImaginary = Math.sin(angle);
            for (int start = 0; start < n; start += length) {
                double wReal = 1;
                double wImaginary = 0;
                for (int k = 0; k < length / 2; k++) {
                    int even = start + k;
                    int odd = even + length / 2;
                    double oddReal = real[odd] * wReal - imaginary[odd] * wImaginary;
                    double oddImaginary = real[odd] * wImaginary + imaginary[odd] * wReal;
                    real[odd] = real[even] - oddReal;
                    imaginary[odd] = imaginary[even] - oddImaginary;
                    real[even] += oddReal;
                    imaginary[even] += oddImaginary;
                    double nextReal = wReal * stepReal - wImaginary * stepImaginary;
                    wImaginary = wReal * stepImaginary + wImaginary * stepReal;
                    wReal = nextReal;
                }
            }
        }
    }
}
