/*
 * Serves the radio feature's channel data, slider data and playback commands. Channel lists come
 * from a JSON string embedded in the class. It is parsed into RadioRaw on every fetchChannels call
 * and chosen by a district number from 1 to 7. Slider lists are built in code for the same
 * numbers, and any other number reports an error through the callback. Playback works by sending
 * Intents with an action and extras to MediaService, and state comes back through RadioEventBus,
 * which observeState wraps in an Observable. One Intent object is shared and changed by every
 * call, so each call sets its action before use.
 */
package com.miladex.betar.features.a.a;

import android.content.Context;
import android.content.Intent;

import com.miladex.betar.R;
import com.miladex.betar.media.MediaService;
import com.miladex.betar.media.PlaybackCallback;
import com.miladex.betar.media.PlaybackListener;
import com.miladex.betar.media.PlaybackState;
import com.miladex.betar.media.RadioEventBus;

import app.ui.base.ResultCallback;

import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class RadioRepository implements RadioModel {
    private final Context context;
    /**
     * Created once and reused by every method. Each method overwrites its action, but extras that
     * playStation puts on it stay for later calls.
     */
    private final Intent serviceIntent;

    public RadioRepository(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.serviceIntent = new Intent(this.context, MediaService.class);
    }

    /**
     * These static accessors take the instance explicitly. The anonymous ObservableOnSubscribe in
     * observeState reaches the fields through them.
     */
    public static final Context getContext(final RadioRepository $this) {
        return $this.context;
    }

    public static final Intent getServiceIntent(final RadioRepository $this) {
        return $this.serviceIntent;
    }

    /**
     * Parses the embedded JSON afresh on each call, so every fetchChannels call gets new lists and
     * new RadioData objects. The Kotlin check that follows throws if Gson returns null.
     */
    private final RadioRaw loadRadioRaw() {
        // The JSON holds all seven RadioRaw keys: four channels under dhaka and two under each
        // other key, each with isPlaying false. The line breaks are carriage returns, which Gson
        // skips as whitespace.
        final RadioRaw radioRaw = new GsonBuilder().create().fromJson("{\r  \"dhaka\": [\r    {\r      \"url\": \"http://as11.stream.example:8582/;stream.mp3\",\r      \"backupUrl\": \"http://as111.stream.example:8582/;stream.mp3\",\r      \"channelName\": \"\u09a2\u09be\u0995\u09be - \u0995\",\r      \"isPlaying\": false\r    },\r    {\r      \"url\": \"http://as12.stream.example:8263/;stream.mp3\",\r      \"backupUrl\": \"http://as112.stream.example:8263/;stream.mp3\",\r      \"channelName\": \"\u099f\u09cd\u09b0\u09be\u09ab\u09bf\u0995 \u09b8\u09ae\u09cd\u09aa\u09cd\u09b0\u099a\u09be\u09b0\",\r      \"isPlaying\": false\r    },\r    {\r      \"url\": \"http://as13.stream.example:8741/;stream.mp3\",\r      \"backupUrl\": \"http://as113.stream.example:8741/;stream.mp3\",\r      \"channelName\": \"\u09ac\u09be\u09a3\u09bf\u099c\u09cd\u09af\u09bf\u0995 \u0995\u09be\u09b0\u09cd\u09af\u0995\u09cd\u09b0\u09ae\",\r      \"isPlaying\": false\r    },\r    {\r      \"url\": \"http://as14.stream.example:8863/;stream.mp3\",\r      \"backupUrl\": \"http://as114.stream.example:8863/;stream.mp3\",\r      \"channelName\": \"\u09ac\u09b9\u09bf\u09b0\u09cd\u09ac\u09bf\u09b6\u09cd\u09ac \u0995\u09be\u09b0\u09cd\u09af\u0995\u09cd\u09b0\u09ae\",\r      \"isPlaying\": false\r    }\r  ],\r  \"chittagong\": [\r    {\r      \"url\": \"http://as15.stream.example:9236/;stream.mp3\",\r      \"backupUrl\": \"http://as115.stream.example:8920/;stream.mp3\",\r      \"channelName\": \"\u098f\u09ab\u098f\u09ae \u09ee\u09ee.\u09ee \u09ae\u09c7\u0997\u09be\u09b9\u09be\u09b0\u09cd\u099c\",\r      \"isPlaying\": false\r    },\r    {\r      \"url\": \"http://as16.stream.example:8920/;stream.mp3\",\r      \"backupUrl\": \"http://as116.stream.example:8920/;stream.mp3\",\r      \"channelName\": \"\u098f\u098f\u09ae \u09ee\u09ed\u09e9 \u0995\u09bf\u09b2\u09cb\u09b9\u09be\u09b0\u09cd\u099c\",\r      \"isPlaying\": false\r    }\r  ],\r  \"rajshahi\": [\r    {\r      \"url\": \"http://as17.stream.example:9244/;stream.mp3\",\r      \"backupUrl\": \"http://as117.stream.example:9244/;stream.mp3\",\r      \"channelName\": \"\u098f\u09ab\u098f\u09ae \u09ee\u09ee.\u09ee \u09ae\u09c7\u0997\u09be\u09b9\u09be\u09b0\u09cd\u099c\",\r      \"isPlaying\": false\r    },\r    {\r      \"url\": \"http://as18.stream.example:9240/;stream.mp3\",\r      \"backupUrl\": \"http://as118.stream.example:9240/;stream.mp3\",\r      \"channelName\": \"\u098f\u098f\u09ae \u09e7\u09e6\u09ee\u09e6 \u0995\u09bf\u09b2\u09cb\u09b9\u09be\u09b0\u09cd\u099c\",\r      \"isPlaying\": false\r    }\r  ],\r  \"khulna\": [\r    {\r      \"url\": \"http://as19.stream.example:9252/;stream.mp3\",\r      \"backupUrl\": \"http://as119.stream.example:9252/;stream.mp3\",\r      \"channelName\": \"\u098f\u09ab\u098f\u09ae \u09ee\u09ee.\u09ee \u09ae\u09c7\u0997\u09be\u09b9\u09be\u09b0\u09cd\u099c\",\r      \"isPlaying\": false\r    },\r    {\r      \"url\": \"http://as20.stream.example:9248/;stream.mp3\",\r      \"backupUrl\": \"http://as120.stream.example:9248/;stream.mp3\",\r      \"channelName\": \"\u098f\u098f\u09ae \u09eb\u09eb\u09ee \u0995\u09bf\u09b2\u09cb\u09b9\u09be\u09b0\u09cd\u099c\",\r      \"isPlaying\": false\r    }\r  ],\r   \"khulna1\":[\r      {\r         \"url\":\"http://as21.stream.example:8624/;stream.mp3\",\r         \"backupUrl\": \"http://as121.stream.example:8624/;stream.mp3\",\r         \"channelName\":\"\u098f\u09ab \u098f\u09ae \u09ee\u09ee.\u09ee \u09ae\u09c7\u0997\u09be\u09b9\u09be\u09b0\u09cd\u099c\",\r         \"isPlaying\":false\r      },\r      {\r         \"url\":\"http://as22.stream.example:8622/;stream.mp3\",\r         \"backupUrl\": \"http://as122.stream.example:8622/;stream.mp3\",\r         \"channelName\":\"\u098f \u098f\u09ae \u09e7\u09e6\u09eb\u09e9 \u0995\u09bf\u09b2\u09cb\u09b9\u09be\u09b0\u09cd\u099c\",\r         \"isPlaying\":false\r      }\r   ],\r   \"khulna2\":[\r      {\r         \"url\":\"http://as23.stream.example:8246/;stream.mp3\",\r         \"backupUrl\": \"http://as123.stream.example:8246/;stream.mp3\",\r         \"channelName\":\"\u098f\u09ab \u098f\u09ae \u09ee\u09ee.\u09ee \u09ae\u09c7\u0997\u09be\u09b9\u09be\u09b0\u09cd\u099c\",\r         \"isPlaying\":false\r      },\r      {\r         \"url\":\"http://as24.stream.example:8096/;stream.mp3\",\r         \"backupUrl\": \"http://as124.stream.example:8096/;stream.mp3\",\r         \"channelName\":\"\u098f \u098f\u09ae \u09ef\u09ec\u09e9 \u0995\u09bf\u09b2\u09cb\u09b9\u09be\u09b0\u09cd\u099c\",\r         \"isPlaying\":false\r      }\r   ],\r   \"khulna3\":[\r      {\r         \"url\":\"http://as25.stream.example:8620/;stream.mp3\",\r         \"backupUrl\": \"http://as125.stream.example:8620/;stream.mp3\",\r         \"channelName\":\"\u098f\u09ab \u098f\u09ae \u09e7\u09e6\u09eb.\u09e8 \u09ae\u09c7\u0997\u09be\u09b9\u09be\u09b0\u09cd\u099c\",\r         \"isPlaying\":false\r      },\r      {\r         \"url\":\"http://as26.stream.example:8569/;stream.mp3\",\r         \"backupUrl\": \"http://as126.stream.example:8569/;stream.mp3\",\r         \"channelName\":\"\u098f \u098f\u09ae \u09e7\u09e8\u09ee\u09ed \u0995\u09bf\u09b2\u09cb\u09b9\u09be\u09b0\u09cd\u099c\",\r         \"isPlaying\":false\r      }\r   ]\r}\r", RadioRaw.class);
        Intrinsics.checkExpressionValueIsNotNull(radioRaw, "gson.fromJson(RADIO_DATA, RadioRaw::class.java)");
        return radioRaw;
    }

    /**
     * Builds a new mutable list of four slider entries on each call. The third argument is the
     * action type (3, 2, 1, 2 here), paired with the target string in the fourth, and the first
     * entry's target is empty.
     */
    private final List<SliderData> buildSliderListA() {
        final List<SliderData> list = new ArrayList<>();
        list.add(new SliderData(R.drawable.artist, R.string.app_name, 3, ""));
        list.add(new SliderData(R.drawable.artist_with_site, R.string.visit_our_website, 2, "http://www.radio.example"));
        list.add(new SliderData(R.drawable.email, R.string.email_us, 1, "contact@radio.example"));
        list.add(new SliderData(R.drawable.facebook, R.string.visit_facebook, 2, "http://www.facebook.com/exampleradio"));
        return list;
    }

    /**
     * Has the same content as buildSliderListA, as do C through G. Each call returns its own new
     * list, so a change to one builder here leaves the other districts' entries as they are.
     */
    private final List<SliderData> buildSliderListB() {
        final List<SliderData> list = new ArrayList<>();
        list.add(new SliderData(R.drawable.artist, R.string.app_name, 3, ""));
        list.add(new SliderData(R.drawable.artist_with_site, R.string.visit_our_website, 2, "http://www.radio.example"));
        list.add(new SliderData(R.drawable.email, R.string.email_us, 1, "contact@radio.example"));
        list.add(new SliderData(R.drawable.facebook, R.string.visit_facebook, 2, "http://www.facebook.com/exampleradio"));
        return list;
    }

    private final List<SliderData> buildSliderListC() {
        final List<SliderData> list = new ArrayList<>();
        list.add(new SliderData(R.drawable.artist, R.string.app_name, 3, ""));
        list.add(new SliderData(R.drawable.artist_with_site, R.string.visit_our_website, 2, "http://www.radio.example"));
        list.add(new SliderData(R.drawable.email, R.string.email_us, 1, "contact@radio.example"));
        list.add(new SliderData(R.drawable.facebook, R.string.visit_facebook, 2, "http://www.facebook.com/exampleradio"));
        return list;
    }

    private final List<SliderData> buildSliderListD() {
        final List<SliderData> list = new ArrayList<>();
        list.add(new SliderData(R.drawable.artist, R.string.app_name, 3, ""));
        list.add(new SliderData(R.drawable.artist_with_site, R.string.visit_our_website, 2, "http://www.radio.example"));
        list.add(new SliderData(R.drawable.email, R.string.email_us, 1, "contact@radio.example"));
        list.add(new SliderData(R.drawable.facebook, R.string.visit_facebook, 2, "http://www.facebook.com/exampleradio"));
        return list;
    }

    private final List<SliderData> buildSliderListE() {
        final List<SliderData> list = new ArrayList<>();
        list.add(new SliderData(R.drawable.artist, R.string.app_name, 3, ""));
        list.add(new SliderData(R.drawable.artist_with_site, R.string.visit_our_website, 2, "http://www.radio.example"));
        list.add(new SliderData(R.drawable.email, R.string.email_us, 1, "contact@radio.example"));
        list.add(new SliderData(R.drawable.facebook, R.string.visit_facebook, 2, "http://www.facebook.com/exampleradio"));
        return list;
    }

    private final List<SliderData> buildSliderListF() {
        final List<SliderData> list = new ArrayList<>();
        list.add(new SliderData(R.drawable.artist, R.string.app_name, 3, ""));
        list.add(new SliderData(R.drawable.artist_with_site, R.string.visit_our_website, 2, "http://www.radio.example"));
        list.add(new SliderData(R.drawable.email, R.string.email_us, 1, "contact@radio.example"));
        list.add(new SliderData(R.drawable.facebook, R.string.visit_facebook, 2, "http://www.facebook.com/exampleradio"));
        return list;
    }

    private final List<SliderData> buildSliderListG() {
        final List<SliderData> list = new ArrayList<>();
        list.add(new SliderData(R.drawable.artist, R.string.app_name, 3, ""));
        list.add(new SliderData(R.drawable.artist_with_site, R.string.visit_our_website, 2, "http://www.radio.example"));
        list.add(new SliderData(R.drawable.email, R.string.email_us, 1, "contact@radio.example"));
        list.add(new SliderData(R.drawable.facebook, R.string.visit_facebook, 2, "http://www.facebook.com/exampleradio"));
        return list;
    }

    @Override
    public Observable<PlaybackState> observeState(final int districtId) {
        // The work happens per subscription, not when observeState is called. Each subscribe sends
        // an update_state Intent to MediaService and then attaches a fresh PlayerStateObserver to
        // the bus.
        final Observable<PlaybackState> observable = Observable.create(new ObservableOnSubscribe<PlaybackState>() {
            @Override
            public final void subscribe(final ObservableEmitter<PlaybackState> emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                // The action is set first because the shared Intent may still carry pause_now or
                // play_now from an earlier call, along with any extras that playStation added.
                getServiceIntent(RadioRepository.this).setAction("update_state");
                getContext(RadioRepository.this).startService(getServiceIntent(RadioRepository.this));
                // Each subscription to the returned Observable adds one more observer to
                // RadioEventBus.instance, tied to that subscription's emitter.
                RadioEventBus.instance.subscribe(new PlayerStateObserver(emitter));
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create { emit\u2026\n            })\n        }");
        return observable;
    }

    @Override
    public void fetchChannels(final int districtId, final ResultCallback<List<RadioData>> resultCallback) {
        // Only the callback is checked. districtId values outside 1 to 7 fall to the default
        // branch.
        Intrinsics.checkParameterIsNotNull(resultCallback, "callback");
        List<RadioData> channels;
        // Mapping: 1 dhaka, 2 chittagong, 3 rajshahi, 4 khulna, 5 khulna1, 6 khulna2, 7 khulna3.
        // For example, districtId 5 returns the two khulna1 channels. Any other value, including 0
        // or a negative, calls onError and returns without calling onSuccess.
        switch (districtId) {
            default: {
                resultCallback.onError("Radio center not found");
                return;
            }
            case 7: {
                channels = this.loadRadioRaw().getKhulna3();
                break;
            }
            case 6: {
                channels = this.loadRadioRaw().getKhulna2();
                break;
            }
            case 5: {
                channels = this.loadRadioRaw().getKhulna1();
                break;
            }
            case 4: {
                channels = this.loadRadioRaw().getKhulna();
                break;
            }
            case 3: {
                channels = this.loadRadioRaw().getRajshahi();
                break;
            }
            case 2: {
                channels = this.loadRadioRaw().getChittagong();
                break;
            }
            case 1: {
                channels = this.loadRadioRaw().getDhaka();
                break;
            }
        }
        // The callback runs synchronously on the caller's thread. Because the list comes from a
        // fresh parse, callers may flip isPlaying on its elements without affecting later fetches.
        resultCallback.onSuccess(channels);
    }

    @Override
    public void fetchSliders(final int districtId, final ResultCallback<List<SliderData>> resultCallback) {
        Intrinsics.checkParameterIsNotNull(resultCallback, "callback");
        List<SliderData> list;
        // These are the same district numbers as fetchChannels, but the builder letters don't
        // follow them: 1 B, 2 A, 3 G, 4 C, 5 D, 6 E, 7 F. All builders produce the same entries,
        // so every valid district gets identical sliders.
        switch (districtId) {
            default: {
                resultCallback.onError("Slider data not found");
                return;
            }
            case 7: {
                list = this.buildSliderListF();
                break;
            }
            case 6: {
                list = this.buildSliderListE();
                break;
            }
            case 5: {
                list = this.buildSliderListD();
                break;
            }
            case 4: {
                list = this.buildSliderListC();
                break;
            }
            case 3: {
                list = this.buildSliderListG();
                break;
            }
            case 2: {
                list = this.buildSliderListA();
                break;
            }
            case 1: {
                list = this.buildSliderListB();
                break;
            }
        }
        // Each call gets a new list; unknown districts have already returned through onError.
        resultCallback.onSuccess(list);
    }

    @Override
    public void playStation(final int channelPosition, final String url, final String channelName, final int districtCenter, final PlaybackCallback playbackCallback) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(channelName, "channelName");
        Intrinsics.checkParameterIsNotNull(playbackCallback, "callback");
        // stopService uses the Intent only to identify MediaService and does not deliver this
        // action to it. The stop happens by stopping the service, not by sending it a command.
        this.serviceIntent.setAction("pause_now");
        this.context.stopService(this.serviceIntent);
        this.serviceIntent.setAction("play_now");
        // The keys url, channel_position, channel_name and district_center must match what
        // MediaService reads, and they stay on the shared Intent afterwards.
        this.serviceIntent.putExtra("url", url);
        this.serviceIntent.putExtra("channel_position", channelPosition);
        this.serviceIntent.putExtra("channel_name", channelName);
        this.serviceIntent.putExtra("district_center", districtCenter);
        // Starts MediaService again, and it receives play_now with these extras in onStartCommand.
        this.context.startService(this.serviceIntent);
    }

    @Override
    public void stopPlayback(final PlaybackListener playbackListener) {
        Intrinsics.checkParameterIsNotNull(playbackListener, "callback");
        // Stopping the service is the whole stop step. The listener is told synchronously
        // afterwards, without waiting for the service to finish shutting down.
        this.serviceIntent.setAction("pause_now");
        this.context.stopService(this.serviceIntent);
        playbackListener.onStateChanged();
    }
}
