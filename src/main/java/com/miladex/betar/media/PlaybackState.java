/*
 * Mutable snapshot of player status that RadioPlayerViewModel's state handler reads: playing,
 * buffering and stream-error flags, progress, a URL and the district the state belongs to. Each
 * field is written through its own setter, so a reader sees whatever combination was last written.
 * The handler checks playing first, then buffering, then stream error.
 */
package com.miladex.betar.media;

public final class PlaybackState {
    /**
     * progress and districtId start at -1 until set, so an unset districtId only matches a
     * subscribed center that is also -1.
     */
    private int progress = -1;
    private String url = "";
    private boolean buffering;
    private int districtId = -1;
    private boolean playing;
    private boolean streamError;

    public final String getUrl() {
        return this.url;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public final int getDistrictId() {
        return this.districtId;
    }

    public final void setAutoplay(boolean autoplay) {
    }

    public final void setStreamError(boolean streamError) {
        this.streamError = streamError;
    }

    public final boolean isBuffering() {
        return this.buffering;
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    public final boolean isStreamError() {
        return this.streamError;
    }
}
