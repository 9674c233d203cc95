package com.miladex.betar.features.a.a;

import com.miladex.betar.media.PlaybackCallback;
import com.miladex.betar.media.PlaybackListener;
import com.miladex.betar.media.PlaybackState;

import app.ui.base.ResultCallback;

import io.reactivex.Observable;

import java.util.List;

/**
 * The catalogue of one broadcasting centre and the playback service, as the view model sees them.
 */
public interface RadioModel {
    Observable<PlaybackState> observeState(int districtId);

    void fetchChannels(int districtId, ResultCallback<List<RadioData>> callback);

    void fetchSliders(int districtId, ResultCallback<List<SliderData>> callback);

    void playStation(int channelPosition, String url, String channelName, int districtCenter, PlaybackCallback callback);

    void stopPlayback(PlaybackListener listener);
}
