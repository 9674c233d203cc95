/*
 * Single callback; in stopPlayback its implementation raises the stop signal.
 */
package com.miladex.betar.media;

public interface PlaybackListener {
    void onStateChanged();
}
