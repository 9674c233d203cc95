package com.miladex.betar.features.radio.player;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.miladex.betar.features.a.a.RadioData;
import com.miladex.betar.features.a.a.RadioModel;
import com.miladex.betar.features.a.a.SliderData;

import com.miladex.betar.media.PlaybackCallback;
import com.miladex.betar.media.PlaybackListener;
import com.miladex.betar.media.PlaybackState;

import app.ui.base.BaseViewModel;
import app.core.ui.base.DataCallback;
import app.ui.base.LiveEvent;

import e.a.l.c_2;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.List;

/**
 * Holds station and channel lists, playback progress, and the state for one stream retry. The
 * retry fields are cleared once playback starts.
 */
public final class RadioPlayerViewModel extends BaseViewModel {
    /**
     * Each LiveData is created on first getter access, not when the view model is built.
     */
    private final Lazy stationsLiveData = LazyKt.lazy(StationListFactory.instance);

    private final Lazy channelsLiveData = LazyKt.lazy(ChannelListFactory.instance);

    private final Lazy progressLiveData = LazyKt.lazy(IntSignalFactory.instance);

    private final Lazy stopSignal = LazyKt.lazy(VoidSignalFactory.instance);

    /**
     * Counts play() calls since the last playing state: 1 after the first play, 2 after the
     * swapped retry.
     */
    private int retryCount;
    private String url = "";
    private String backupUrl = "";
    private RadioModel model;
    /**
     * A value of -1 or an empty string means no play is pending.
     */
    private int districtCenter = -1;
    private int channelId = -1;
    private String channelName = "";

    public final MutableLiveData<List<SliderData>> getStationsLiveData() {
        return (MutableLiveData) this.stationsLiveData.getValue();
    }

    public final MutableLiveData<List<RadioData>> getChannelsLiveData() {
        return (MutableLiveData) this.channelsLiveData.getValue();
    }

    public final LiveEvent<Integer> getProgressLiveData() {
        return (LiveEvent) this.progressLiveData.getValue();
    }

    public final LiveEvent<Void> getStopSignal() {
        return (LiveEvent) this.stopSignal.getValue();
    }

    public final void loadStations(int districtId, RadioModel model) {
        model.loadStations(districtId, new DataCallback<List<SliderData>>() {
            @Override
            public void onSuccess(List<SliderData> data) {
                getStationsLiveData().a(data);
            }

            @Override
            public void onError(String errorMessage) {
                getErrorLiveData().a(errorMessage);
            }
        });
    }

    public final void loadChannels(int districtId, RadioModel model) {
        model.loadChannels(districtId, new DataCallback<List<RadioData>>() {
            @Override
            public void onSuccess(List<RadioData> data) {
                getChannelsLiveData().a(data);
            }

            @Override
            public void onError(String errorMessage) {
                getErrorLiveData().a(errorMessage);
            }
        });
    }

    /**
     * The returned subscription is not stored, and errors go only to StackTraceLogger.
     */
    @SuppressLint({"CheckResult"})
    public final void observePlaybackState(int center, RadioModel model) {
        model.getPlaybackState(center).b(e.a.o.a.a()).a(e.a.i.b.a.a()).a(new c_2<PlaybackState>() {
            @Override
            public final void a(PlaybackState state) {
                Log.i("Play radio", "Center: " + center + "districtCenter: " + state.getDistrictId());
                boolean playing = state.isPlaying();
                if (!playing) {
                    // Buffering is checked before stream error, so it wins when both flags are
                    // set.
                    if (state.isBuffering()) {
                        Log.i("Play radio:", "isBuffering from update UI");
                        getBufferingLiveData().a(true);
                        return;
                    }
                    if (state.isStreamError()) {
                        Log.i("Play radio:", "isStreamError from update UI");
                        // One more attempt with the primary and backup URLs swapped before reporting the error
                        if (retryCount < 2) {
                            // After the first play() has set retryCount to 1, this play() raises
                            // it to 2, so the next error is reported rather than retried.
                            Log.i("Play radio:", "2nd play try");
                            addPlaybackListener(RadioPlayerViewModel.this.model);
                            // The url and backupUrl arguments are passed in swapped positions.
                            play(channelId, backupUrl, url, channelName, districtCenter, RadioPlayerViewModel.this.model);
                            return;
                        }
                        getBufferingLiveData().a(false);
                        getStreamErrorLiveData().a(true);
                        return;
                    }
                } else {
                    Log.i("Play radio:", "isPlaying from update UI");
                    // Reset here so that a later error starts a fresh retry cycle.
                    retryCount = 0;
                    url = "";
                    backupUrl = "";
                    RadioPlayerViewModel.this.model = null;
                    districtCenter = -1;
                    channelId = -1;
                    channelName = "";
                    getBufferingLiveData().a(false);
                    // Progress is forwarded only for the district this observer watches. Other
                    // districts fall through to the stop signal.
                    if (center == state.getDistrictId()) {
                        getProgressLiveData().a(state.getProgress());
                        return;
                    }
                }
                // Also reached when the state is neither playing, buffering nor in stream error.
                getStopSignal().call();
            }
        }, StackTraceLogger.instance);
    }

    public final void play(int channelId, String url, String backupUrl, String channelName, int districtCenter, RadioModel model) {
        this.url = url;
        this.backupUrl = backupUrl;
        // Incremented before playing, so the limit counts attempts, not errors.
        this.retryCount++;
        this.model = model;
        this.districtCenter = districtCenter;
        this.channelId = channelId;
        this.channelName = channelName;
        Log.i("Play radio", "Center: " + districtCenter + "districtCenter: " + this.districtCenter);
        // Only the primary url reaches the model. backupUrl is kept for the retry.
        model.play(channelId, url, channelName, districtCenter, new PlaybackCallback() {
        });
    }

    public final void addPlaybackListener(RadioModel model) {
        // Any state change reported by the model emits the stop signal.
        model.addListener(new PlaybackListener() {
            @Override
            public void onStateChanged() {
                getStopSignal().call();
            }
        });
    }
}
