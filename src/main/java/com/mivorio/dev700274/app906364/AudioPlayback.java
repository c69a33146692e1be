/*
 * Holds the playback states that audio broadcasts report, Playing or Paused.
 */
package com.mivorio.dev700274.app906364;

public final class AudioPlayback {
    /** Named as the audio service's broadcasts spell them. */
    public enum PlaybackState {
        Playing, Paused
    }
}
