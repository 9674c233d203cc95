/*
 * RadioPlayerViewModel.play passes an empty anonymous instance to playStation.
 */
package com.miladex.betar.media;

public interface PlaybackCallback {
}
