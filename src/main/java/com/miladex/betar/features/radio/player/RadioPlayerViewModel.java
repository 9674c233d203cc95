/*
 * Holds radio playback state for a screen. Station and channel lists fetched from a RadioModel,
 * progress and a stop signal are exposed as LiveData that is created lazily. Loading, error and
 * toast values come from the base view model. The load methods write the model's results into
 * LiveData, or its error message into the toast. observePlaybackState subscribes to the model's
 * state stream and handles each state on the main thread. play records its last request so that a
 * stream error can issue it once more with the URLs swapped, and a playing state clears that
 * record.
 */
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
import app.ui.base.LiveEvent;
import app.ui.base.ResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.List;

public final class RadioPlayerViewModel extends BaseViewModel {
    /**
     * Each Lazy builds its LiveData on the first getter call and returns that same instance
     * afterwards, so observers and setters always share one object; the getters cast it back to
     * the typed LiveData.
     */
    private final Lazy stationsLiveData = LazyKt.lazy(StationListFactory.instance);

    private final Lazy channelsLiveData = LazyKt.lazy(ChannelListFactory.instance);

    private final Lazy progressLiveData = LazyKt.lazy(IntSignalFactory.instance);

    private final Lazy stopSignal = LazyKt.lazy(VoidSignalFactory.instance);

    /**
     * Counts play() calls since the last playing state or reported error: 1 after the first play,
     * 2 after the swapped retry.
     */
    private int retryCount;
    /**
     * The fields from url through channelName hold the arguments of the last play() so the
     * stream-error branch can repeat the request; they go back to these empty and -1 values when a
     * playing state arrives.
     */
    private String url = "";
    private String backupUrl = "";
    private RadioModel model;
    private int districtCenter = -1;
    private int channelId = -1;
    private String channelName = "";
    /**
     * Replaced on each observePlaybackState call, and disposed both there and in onCleared.
     */
    private Disposable stateSubscription;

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

    /**
     * On success the station list is replaced by whatever the model returned; on failure only the
     * toast is set, so the previous list stays in place.
     */
    public final void loadStations(int districtId, RadioModel model) {
        model.fetchSliders(districtId, new ResultCallback<List<SliderData>>() {
            @Override
            public void onSuccess(List<SliderData> data) {
                getStationsLiveData().setValue(data);
            }

            @Override
            public void onError(String errorMessage) {
                getToast().setValue(errorMessage);
            }
        });
    }

    /**
     * Same flow as loadStations, writing to the channel list instead.
     */
    public final void loadChannels(int districtId, RadioModel model) {
        model.fetchChannels(districtId, new ResultCallback<List<RadioData>>() {
            @Override
            public void onSuccess(List<RadioData> data) {
                getChannelsLiveData().setValue(data);
            }

            @Override
            public void onError(String errorMessage) {
                getToast().setValue(errorMessage);
            }
        });
    }

    /**
     * A new call ends the subscription of the one before, and errors go only to StackTraceLogger.
     */
    @SuppressLint({"CheckResult"})
    public final void observePlaybackState(int center, RadioModel model) {
        if (stateSubscription != null) {
            stateSubscription.dispose();
        }
        // subscribeOn(io) moves the model's stream work off the main thread; observeOn(mainThread)
        // is required because the handler calls setValue, which LiveData allows only on the main
        // thread.
        stateSubscription = model.observeState(center).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PlaybackState>() {
            @Override
            public final void accept(PlaybackState state) {
                Log.i("Play radio", "Center: " + center + "districtCenter: " + state.getDistrictId());
                boolean playing = state.isPlaying();
                // A state that is not playing is checked for buffering before stream error, so a
                // state with both flags only shows loading.
                if (!playing) {
                    if (state.isBuffering()) {
                        Log.i("Play radio:", "isBuffering from update UI");
                        getLoading().setValue(true);
                        return;
                    }
                    // Example: play(A, primary, backup) sets retryCount to 1; a stream error sees
                    // 1 < 2 and replays with backup as url and primary as backupUrl, raising it to
                    // 2; a second stream error fails the check and the error is shown.
                    if (state.isStreamError()) {
                        Log.i("Play radio:", "isStreamError from update UI");
                        // One more attempt with the primary and backup URLs swapped before reporting the
                        // error, while a play is pending: once it played, the error is reported.
                        if (retryCount < 2 && RadioPlayerViewModel.this.model != null) {
                            Log.i("Play radio:", "2nd play try");
                            // The current stream is stopped first; the swapped play() then
                            // overwrites the stored URLs and increments retryCount.
                            stopPlayback(RadioPlayerViewModel.this.model);
                            play(channelId, backupUrl, url, channelName, districtCenter, RadioPlayerViewModel.this.model);
                            return;
                        }
                        // Reported: the next channel played gets its own retry.
                        retryCount = 0;
                        getLoading().setValue(false);
                        getShowError().setValue(true);
                        return;
                    }
                } else {
                    Log.i("Play radio:", "isPlaying from update UI");
                    // Clearing the stored request, including the model, is what makes a later
                    // stream error fail the model check and go straight to the report.
                    retryCount = 0;
                    url = "";
                    backupUrl = "";
                    RadioPlayerViewModel.this.model = null;
                    districtCenter = -1;
                    channelId = -1;
                    channelName = "";
                    getLoading().setValue(false);
                    // Progress is forwarded only when the state's district equals the center this
                    // subscription was made with.
                    if (center == state.getDistrictId()) {
                        getProgressLiveData().setValue(state.getProgress());
                        return;
                    }
                }
                // Reached when a district other than the subscribed center is playing, or when the
                // state is not playing, not buffering and not a stream error.
                getStopSignal().call();
            }
        }, StackTraceLogger.instance);
    }

    @Override
    protected void onCleared() {
        if (stateSubscription != null) {
            stateSubscription.dispose();
        }
    }

    /**
     * retryCount is raised only here and reset only by a playing state or a reported error, so any
     * play() issued before either of those counts toward the same limit of two.
     */
    public final void play(int channelId, String url, String backupUrl, String channelName, int districtCenter, RadioModel model) {
        this.url = url;
        this.backupUrl = backupUrl;
        this.retryCount++;
        this.model = model;
        this.districtCenter = districtCenter;
        this.channelId = channelId;
        this.channelName = channelName;
        Log.i("Play radio", "Center: " + districtCenter + "districtCenter: " + this.districtCenter);
        model.playStation(channelId, url, channelName, districtCenter, new PlaybackCallback() {
        });
    }

    /**
     * The stop signal fires only through the listener's onStateChanged, at whatever point the
     * model invokes it, not when this method returns.
     */
    public final void stopPlayback(RadioModel model) {
        model.stopPlayback(new PlaybackListener() {
            @Override
            public void onStateChanged() {
                getStopSignal().call();
            }
        });
    }
}
