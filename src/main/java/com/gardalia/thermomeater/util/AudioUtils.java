package com.gardalia.thermomeater.util;

public final class AudioUtils {
  public static int calculateAudioLength(int samplesCount, int sampleRate, int channelCount) {
    // Integer math, truncated: 16000 samples, 2 channels, 8000 Hz gives 8000 * 1000 / 8000 = 1000
    // ms.
    int length =
        samplesCount / channelCount  // samples per channel
            * 1000   // Converting to ms
            / sampleRate;    // sample_rate = samples per sec
    return length;
  }
}
