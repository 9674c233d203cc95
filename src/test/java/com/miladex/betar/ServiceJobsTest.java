/*
 * Tests what MediaService does once a channel plays. It covers the notification's pause, play and
 * open actions, and how a tab rebuilt later learns which channel plays on its centre. It also
 * covers how audio focus changes pause, resume or duck the player. Each test starts from
 * playFirstDhakaChannel with a stream server that already answers. It then inspects the service
 * through the harness, the notification manager, the audio manager's shadow and RadioEventBus.
 */
package com.miladex.betar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.miladex.betar.features.MainActivity;
import com.miladex.betar.media.MediaService;
import com.miladex.betar.media.PlaybackState;
import com.miladex.betar.media.RadioEventBus;

import d.b.a.a.g0;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioManager;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceJobsTest {
    private final AppHarness harness = new AppHarness();

    @After
    public void close() {
        harness.close();
    }

    /**
     * Launches the app, opens Dhaka and plays its first row. The last wait ends only once the
     * stream answers, so callers must start an answering server first.
     */
    private Fragment playFirstDhakaChannel() {
        Fragment dhaka = harness.launch().tab(0);
        harness.waitUntil(() -> AppHarness.showsPlay(AppHarness.row(dhaka, 0)));
        AppHarness.row(dhaka, 0).performClick();
        harness.waitUntil(() -> AppHarness.showsPause(AppHarness.row(dhaka, 0)));
        return dhaka;
    }

    @Test
    public void notificationPausesPlaysAgainAndOpensTheApp() throws Exception {
        try (AppHarness.StreamServer stream = new AppHarness.StreamServer(8582).answer()) {
            Fragment dhaka = playFirstDhakaChannel();
            Notification notification = ((NotificationManager) harness.app
                    .getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()[0].getNotification();
            // The notification's tap intent targets MainActivity, so tapping it reopens the app.
            assertEquals(MainActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

            // Clicking the pause button on the inflated notification must stop the service and
            // reset row 0 to play.
            harness.notificationView().findViewById(R.id.pauseButton).performClick();
            harness.waitUntil(() -> harness.service == null && AppHarness.showsPlay(AppHarness.row(dhaka, 0)));
            ShadowAudioManager audio = shadowOf((AudioManager) harness.app.getSystemService(Context.AUDIO_SERVICE));
            // The focus request the service abandons is the very one it was granted, not an equal
            // copy.
            assertSame(audio.getLastAudioFocusRequest().audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
            View paused = harness.notificationView();
            assertEquals(View.VISIBLE, paused.findViewById(R.id.playButton).getVisibility());
            assertEquals(View.INVISIBLE, paused.findViewById(R.id.pauseButton).getVisibility());

            // The paused notification keeps enough of the channel to start it again. The replayed
            // play_now with the same URL shows this.
            paused.findViewById(R.id.playButton).performClick();
            harness.waitUntil(() -> AppHarness.showsPause(AppHarness.row(dhaka, 0)));
            Intent again = harness.delivered.get(harness.delivered.size() - 1);
            assertEquals("play_now", again.getAction());
            assertEquals("http://as11.stream.example:8582/;stream.mp3", again.getStringExtra("url"));
        }
    }

    @Test
    public void aResumedTabMarksTheChannelThatPlaysOnItsCentre() throws Exception {
        try (AppHarness.StreamServer stream = new AppHarness.StreamServer(8582).answer()) {
            playFirstDhakaChannel();
            // Only the activity is destroyed; the harness keeps the service, so playback goes on
            // while a new activity launches.
            harness.activity.pause().stop().destroy();
            harness.launch();
            Fragment dhaka = harness.tab(0);
            harness.waitUntil(() -> AppHarness.showsPause(AppHarness.row(dhaka, 0)));
            // The new tab asks the service for its state with update_state and marks row 0 from
            // the answer.
            assertEquals("update_state", harness.delivered.get(harness.delivered.size() - 1).getAction());
            assertTrue(AppHarness.showsPlay(AppHarness.row(dhaka, 1)));

            // Left for another tab and selected again, Dhaka comes back as a new fragment that asks again.
            Fragment khulna = harness.tab(3);
            // Khulna lists two channels. Waiting for them makes sure its requests are delivered
            // before the count is taken.
            harness.waitUntil(() -> AppHarness.grid(khulna).getChildCount() == 2);
            // The next delivered intent lands at this index, so it must be the returning tab's own
            // request.
            int asked = harness.delivered.size();
            Fragment again = harness.tab(0);
            harness.waitUntil(() -> AppHarness.grid(again).getChildCount() == 4 && AppHarness.showsPause(AppHarness.row(again, 0)));
            assertEquals("update_state", harness.delivered.get(asked).getAction());
            assertTrue(AppHarness.showsPlay(AppHarness.row(again, 1)));
        }
    }

    @Test
    public void audioFocusLossPausesGainResumesAndDuckLowersTheVolume() throws Exception {
        try (AppHarness.StreamServer stream = new AppHarness.StreamServer(8582).answer()) {
            playFirstDhakaChannel();
            // The observer collects the states the service publishes on the shared bus while focus
            // changes below.
            TestObserver<Object> states = new TestObserver<>();
            RadioEventBus.instance.subscribe(states);
            ShadowAudioManager audio = shadowOf((AudioManager) harness.app.getSystemService(Context.AUDIO_SERVICE));
            ShadowAudioManager.AudioFocusRequest held = audio.getLastAudioFocusRequest();
            AudioManager.OnAudioFocusChangeListener focus = held.listener;
            // The player is read from the service's private field by reflection.
            g0 player = AppHarness.player(harness.service.get());

            // The listener is called directly, the way the audio system would report focus
            // changes.
            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
            assertFalse(player.i());
            assertFalse(((PlaybackState) states.values().get(0)).isPlaying());
            // Paused, and asked for its state, the service takes the focus back from no one.
            harness.service.withIntent(new Intent(harness.app, MediaService.class).setAction("update_state")).startCommand(0, 99);
            assertSame(held, audio.getLastAudioFocusRequest());
            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
            assertTrue(player.i());
            assertTrue(((PlaybackState) states.values().get(2)).isPlaying());
            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
            // Ducking sets the volume field to exactly 0.2 and regaining focus sets it back to
            // exactly 1, hence the zero tolerance.
            assertEquals(0.2f, (Float) AppHarness.field(g0.class, "volume").get(player), 0f);
            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
            assertEquals(1f, (Float) AppHarness.field(g0.class, "volume").get(player), 0f);
        }
    }
}
