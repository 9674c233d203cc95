/*
 * Exercises RadioPlayerViewModel for centre 1 by publishing PlaybackState values on the shared
 * RadioEventBus and recording, in order, what its loading, error, progress and stop LiveData emit.
 * Plays go through a real RadioRepository, so each play is checked as a stop followed by a
 * play_now start on the application. The tests cover which states belong to the centre and the
 * retry rule: a stream error swaps to the backup address once per play, and a successful play
 * resets that allowance.
 */
package com.miladex.betar.features.radio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.miladex.betar.features.a.a.RadioRepository;
import com.miladex.betar.media.PlaybackState;
import com.miladex.betar.media.RadioEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayerViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RadioRepository repository = new RadioRepository(app);
    private final RadioPlayerViewModel viewModel = new RadioPlayerViewModel();
    /**
     * Every observer appends to this one list, so assertions check the order of emissions across
     * all four LiveData.
     */
    private final List<Object> seen = new ArrayList<>();

    @Before
    public void observeCentreOne() throws InterruptedException {
        viewModel.getLoading().observeForever(loading -> seen.add("loading " + loading));
        viewModel.getShowError().observeForever(error -> seen.add("offline"));
        viewModel.getProgressLiveData().observeForever(position -> seen.add("playing " + position));
        viewModel.getStopSignal().observeForever(nothing -> seen.add("stop"));
        // The state request goes out asynchronously. The loop waits up to about two seconds (200
        // tries of 10 ms) for the update_state start, then clears it so each test sees only its
        // own intents.
        viewModel.observePlaybackState(1, repository);
        for (int i = 0; i < 200 && shadowOf(app).peekNextStartedService() == null; i++) {
            Thread.sleep(10);
        }
        shadowOf(app).clearStartedServices();
        // The subscription to the bus follows the request for the state.
        Thread.sleep(50);
    }

    @After
    public void clear() {
        // As when its tab goes: it leaves the bus, which other tests publish on.
        viewModel.onCleared();
    }

    private static PlaybackState state(boolean playing, boolean buffering, boolean streamError, int district, int progress) {
        PlaybackState state = new PlaybackState();
        state.setPlaying(playing);
        state.setBuffering(buffering);
        state.setStreamError(streamError);
        state.setDistrictId(district);
        state.setProgress(progress);
        return state;
    }

    /**
     * Clears the log, publishes, then idles the main looper so posted LiveData values arrive
     * before the log is returned. The returned list is the same one the next publish clears.
     */
    private List<Object> publish(PlaybackState state) {
        seen.clear();
        RadioEventBus.instance.publish(state);
        shadowOf(Looper.getMainLooper()).idle();
        return seen;
    }

    /**
     * Each play must stop the service and then start it with play_now. Both intents are consumed,
     * so the next call reads the next play's url.
     */
    private String nextPlayedUrl() {
        assertTrue(shadowOf(app).getNextStoppedService() != null);
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals("play_now", play.getAction());
        return play.getStringExtra("url");
    }

    @Test
    public void readsTheStateForItsOwnCentre() {
        // A playing state for centre 1 with progress 2 ends loading and reports position 2. The
        // same state for centre 2 emits stop. Buffering with an error and no centre only sets
        // loading, and a fully idle state emits stop.
        assertEquals(List.of("loading false", "playing 2"), publish(state(true, false, false, 1, 2)));
        assertEquals(List.of("loading false", "stop"), publish(state(true, false, false, 2, 0)));
        assertEquals(List.of("loading true"), publish(state(false, true, true, -1, -1)));
        assertEquals(List.of("stop"), publish(state(false, false, false, -1, -1)));
    }

    @Test
    public void streamErrorRetriesOnceWithTheUrlsSwappedThenShowsTheError() {
        viewModel.play(0, "http://primary/", "http://backup/", "name", 1, repository);
        assertEquals("http://primary/", nextPlayedUrl());

        // The first error after a play emits only stop and replays the channel with its backup
        // address.
        assertEquals(List.of("stop"), publish(state(false, false, true, -1, -1)));
        assertEquals("http://backup/", nextPlayedUrl());

        // The second error has no retry left: loading ends, the offline error shows and no further
        // start is sent.
        assertEquals(List.of("loading false", "offline"), publish(state(false, false, true, -1, -1)));
        assertNull(shadowOf(app).getNextStartedService());

        // The next channel gets its own retry.
        viewModel.play(1, "http://second/", "http://second-backup/", "second", 1, repository);
        assertEquals("http://second/", nextPlayedUrl());
        assertEquals(List.of("stop"), publish(state(false, false, true, -1, -1)));
        assertEquals("http://second-backup/", nextPlayedUrl());
    }

    @Test
    public void playingStartsAFreshRetryCycle() {
        viewModel.play(0, "http://primary/", "http://backup/", "name", 1, repository);
        publish(state(false, false, true, -1, -1));
        // A playing state for centre 1 clears the pending retry, so the next error is shown at
        // once instead of retried.
        publish(state(true, false, false, 1, 0));
        // Once it plays, nothing is pending to retry: an error is told.
        assertEquals(List.of("loading false", "offline"), publish(state(false, false, true, -1, -1)));
        // Clears the starts left by the first channel so that the read below gets the second
        // channel's play.
        shadowOf(app).clearStartedServices();

        viewModel.play(1, "http://second/", "http://second-backup/", "second", 1, repository);
        assertEquals("http://second/", nextPlayedUrl());
        // The second channel's error is retried with its own backup, so the allowance is per play.
        publish(state(false, false, true, -1, -1));
        assertEquals("http://second-backup/", nextPlayedUrl());
    }
}
