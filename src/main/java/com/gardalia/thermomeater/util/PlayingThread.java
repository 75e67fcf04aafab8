package com.gardalia.thermomeater.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class PlayingThread {

  private static final String LOG_TAG = PlayingThread.class.getSimpleName();
  private AudioTrack audioTrack;
  private volatile Thread nThread;

  private final double duration = 1;// seconds
  private final double sampleRate = 8000;
  /**
   * 8000 samples, one second at 8000 Hz.
   */
  private final int numSamples = (int) (duration * sampleRate);
  /**
   * Four bytes per frame: two 16-bit little-endian channels.
   */
  private final byte generatedSnd[] = new byte[4 * numSamples];
  private volatile boolean nShouldContinue;

  /**
   * True from play() until stop(), even while the worker is still finishing its last write.
   */
  public boolean playing() {
    return (nThread != null);
  }

  /**
   * Starts playing the tone on a background thread
   */
  public void play() {

    // Calls made while a worker thread exists are ignored, so only one tone plays at a time.
    if (nThread == null) {
      nShouldContinue = true;
      nThread = new Thread(new Runnable() {
        @Override public void run() {
          toneplay();
        }
      });

      nThread.start();
      Log.v(LOG_TAG, "Start Playing");
    }
  }

  /**
   * Stop audio if currently playing
   */
  public void stop() {
    if (nThread != null) {
      // The worker sees this only after its current genTone() write returns.
      nShouldContinue = false;
      nThread = null;
      Log.v(LOG_TAG, "Playing stopped.");
    }
  }

  private void toneplay() {
    AudioTrack track =
        new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT, numSamples * 2, AudioTrack.MODE_STREAM);
    audioTrack = track;
    // A worker that stop() and a new play() have replaced ends too, though the flag is set again.
    while (nShouldContinue && nThread == Thread.currentThread()) {
      audioTrack.play();
      genTone();
    }
    // Each worker stops and releases its own track.
    track.stop();
    track.release();
  }

  /**
   * Generate one second of stereo tone at 2000Hz, the tone that BaseActivity reads: i counts bytes,
   * four a frame, so 500Hz a byte step is 2000Hz a frame.
   */
  public void genTone() {
    double freqOfTone = 500;
    for (int i = 0; i < generatedSnd.length; i = i + 4) {
      double stereoSample1 = Math.sin(2 * Math.PI * i / (sampleRate / freqOfTone)) * 1.0;
      double stereoSample2 = Math.sin(2 * Math.PI * i / (sampleRate / freqOfTone)) * -1.0;

      // Scales to the full signed 16-bit range; the second channel is the first one inverted.
      short valueInTwoBytes1 = (short) (stereoSample1 * 32767);
      short valueInTwoBytes2 = (short) (stereoSample2 * 32767);

      // Low byte first, as ENCODING_PCM_16BIT expects.
      generatedSnd[i] = (byte) ((valueInTwoBytes1) & 0x00ff);
      generatedSnd[i + 1] = (byte) ((valueInTwoBytes1 & 0xff00) >>> 8);

      generatedSnd[i + 2] = (byte) ((valueInTwoBytes2) & 0x00ff);
      generatedSnd[i + 3] = (byte) ((valueInTwoBytes2 & 0xff00) >>> 8);
    }
    audioTrack.write(generatedSnd, 0, generatedSnd.length);
  }
}
