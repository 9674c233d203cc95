/*
 * Runs MediaService under Robolectric's service controller and checks what it publishes on
 * RadioEventBus and shows in its notification. Commands arrive as start intents with fixed channel
 * extras, and the tests then call service.a directly and read each published state. It also checks
 * that the notification channel exists before any play and that two kinds of stream address get
 * different source types. Finally it checks that audio focus resumes playback only after a
 * transient loss.
 */
package com.miladex.betar.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.miladex.betar.AppHarness;
import com.miladex.betar.R;

import d.b.a.a.q0.u;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {
    private final AppHarness harness = new AppHarness();
    /**
     * One service instance is created per test; each start delivers another command to it, and
     * close destroys it.
     */
    private final ServiceController<MediaService> controller = Robolectric.buildService(MediaService.class).create();
    private final MediaService service = controller.get();
    private final TestObserver<Object> states = new TestObserver<>();

    @After
    public void close() {
        controller.destroy();
    }

    private void start(String action) {
        // Every command carries the same extras, so published states can be checked against the
        // name, position 2 and centre 3.
        Intent intent = new Intent(harness.app, MediaService.class).setAction(action)
                .putExtra("url", "http://nowhere.invalid/;stream.mp3")
                .putExtra("channel_name", "name")
                .putExtra("channel_position", 2)
                .putExtra("district_center", 3);
        controller.withIntent(intent).startCommand(0, 1);
    }

    private PlaybackState last() {
        return (PlaybackState) states.values().get(states.values().size() - 1);
    }

    /** What the service publishes first for the command; the player's answers may follow it. */
    private PlaybackState answer(String action) {
        // The count is taken before starting, so the value at that index is this command's first
        // answer even when more follow.
        int told = states.values().size();
        start(action);
        return (PlaybackState) states.values().get(told);
    }

    private boolean shows(int button) {
        return harness.notificationView().findViewById(button).getVisibility() == View.VISIBLE;
    }

    @Test
    public void answersThePlayersStatesAndErrors() {
        start("play_now");
        // Subscribing after the play command makes the count below start from the first service.a
        // call.
        RadioEventBus.instance.subscribe(states);
        // The arguments follow the order g0 uses when it tells its listeners: play-when-ready,
        // then state, with 2 for buffering and 3 for ready.
        service.a(true, 2);
        assertTrue(last().isBuffering());

        service.a(true, 3);
        assertTrue(last().isPlaying());
        // Progress and centre come from the play_now extras (position 2, centre 3), and getUrl
        // holds the channel name.
        assertEquals(2, last().getProgress());
        assertEquals(3, last().getDistrictId());
        assertEquals("name", last().getUrl());
        assertTrue(shows(R.id.pauseButton));
        assertEquals("name", ((TextView) harness.notificationView().findViewById(R.id.radioChannelNameTextView)).getText().toString());

        service.a(false, 3);
        assertFalse(last().isPlaying());
        assertTrue(shows(R.id.playButton));

        // State 4 is neither buffering nor ready, so the published state shows neither.
        service.a(true, 4);
        assertFalse(last().isPlaying() || last().isBuffering());
        service.a(true, 1);
        // There are four states, one for each call so far; state 1 with play requested adds none.
        assertEquals(4, states.values().size());

        // This is the same failure wrapper that g0 hands its listeners when opening a source
        // fails.
        service.a(new d.b.a.a.h(new IOException("refused")));
        assertTrue(last().isStreamError());
        assertFalse(last().isPlaying());
    }

    @Test
    public void updateStateAnswersWhetherItPlays() {
        RadioEventBus.instance.subscribe(states);
        PlaybackState idle = answer("update_state");
        assertFalse(idle.isPlaying());
        // With nothing played yet, the answer names centre -1.
        assertEquals(-1, idle.getDistrictId());

        start("play_now");
        PlaybackState playing = answer("update_state");
        assertTrue(playing.isPlaying());
        assertEquals(2, playing.getProgress());
        assertEquals(3, playing.getDistrictId());

        // Pausing answers not playing and makes the service stop itself; a later update_state
        // still answers not playing.
        assertFalse(answer("pause_now").isPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(answer("update_state").isPlaying());
    }

    @Test
    public void aStatusPostedBeforeAnyPlayHasItsChannel() {
        start("update_state");
        // Destroying the service after only an update_state must still find the bangladesh_betar
        // notification channel created.
        controller.destroy();
        assertNotNull(((NotificationManager) harness.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("bangladesh_betar"));
    }

    @Test
    public void adaptiveStreamsGetTheirOwnSource() throws Exception {
        // mediaSourceFromUrl is private, so it is reached by reflection.
        Method source = MediaService.class.getDeclaredMethod("mediaSourceFromUrl", String.class);
        source.setAccessible(true);
        // A plain stream address yields a u, while an HLS playlist address (.m3u8) yields another
        // type.
        assertTrue(source.invoke(service, "http://host/;stream.mp3") instanceof u);
        assertFalse(source.invoke(service, "http://host/live.m3u8") instanceof u);
    }

    @Test
    public void onlyAGainAfterALossResumes() throws Exception {
        start("play_now");
        service.a(true, 3);
        // The focus listener is taken from the last request made to AudioManager after the player
        // reached state 3 with play requested.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) harness.app
                .getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // The player is read from the service so the test can see its play-when-ready flag through
        // i().
        d.b.a.a.g0 player = AppHarness.player(service);

        // A transient loss clears play-when-ready, and the gain that follows sets it again.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.i());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.i());

        // When play-when-ready is cleared without a loss, a later gain leaves it off.
        player.a(false);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(player.i());
    }
}
