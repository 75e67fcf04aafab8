/*
 * plugIn hooks one probe to both shadows; each read continues the sine from the running sample
 * count and wakes awaitReads on the same monitor.
 */
package device;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Stand-in for the device on the headset jack (a meat probe or a calibration plug), which cannot
 * be had here. It takes the tone that the app plays through Robolectric's AudioTrack shadow and
 * feeds Robolectric's AudioRecord shadow the 2000 Hz tone that comes back, with an amplitude of
 * K / (R + 0.05 + C) for the resistance R that is set, the model that calCompute reads. Reads and
 * writes take the time a real recorder and jack take (N samples at 8000 Hz), or that time times
 * the pace that the run sets.
 */
public final class HeadsetProbe implements ShadowAudioRecord.AudioRecordSource {

    /** The calibration plugs' resistances. */
    public static final double HI_PLUG = 20, LO_PLUG = 1007;
    /** The app reads a probe behind this series resistance (BaseActivity's R1). */
    public static final double SERIES = 20;
    private static final double K = 300000, C = 10, PROTECTOR = 0.05;
    private static final int SAMPLE_RATE = 8000;

    private volatile double resistance = HI_PLUG;
    private volatile double pace = 1;
    private long sample;
    private int reads;

    private HeadsetProbe() {
    }

    /** Plugs a new stand-in into the jack for this run. */
    public static HeadsetProbe plugIn() {
        HeadsetProbe probe = new HeadsetProbe();
        ShadowAudioRecord.setSource(probe);
        // Two 16-bit channels a frame.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> probe.take(data.length / 4));
        return probe;
    }

    /** A calibration plug, or any resistance in ohms, straight on the jack. */
    public HeadsetProbe resistance(double ohms) {
        resistance = ohms;
        return this;
    }

    /** A probe of the given ohms, behind the app's series resistance. */
    public HeadsetProbe probe(double ohms) {
        return resistance(ohms + SERIES);
    }

    /** Real time a read or write takes, as a share of the audio's own length. */
    public HeadsetProbe pace(double share) {
        pace = share;
        return this;
    }

    /**
     * isBlocking is ignored: every read fills all size samples and sleeps, unlike a real
     * AudioRecord, whose non-blocking read returns at once with only what is ready.
     */
    @Override
    public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
        double amplitude = K / (resistance + PROTECTOR + C);
        for (int i = 0; i < size; i++, sample++) {
            buffer[offset + i] = (short) Math.round(
                    amplitude * Math.sin(2 * Math.PI * 2000 * sample / SAMPLE_RATE));
        }
        take(size);
        synchronized (this) {
            reads++;
            notifyAll();
        }
        return size;
    }

    /** Waits until the app has read the jack count more times (at most 20 s). */
    public synchronized void awaitReads(int count) throws InterruptedException {
        int until = reads + count;
        long deadline = System.currentTimeMillis() + 20000;
        while (reads < until) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("the app stopped reading the jack");
            }
            wait(100);
        }
    }

    private void take(int samples) {
        try {
            long nanos = (long) (1e9 * samples / SAMPLE_RATE * pace);
            Thread.sleep(nanos / 1000000, (int) (nanos % 1000000));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
