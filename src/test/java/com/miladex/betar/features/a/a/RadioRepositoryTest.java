/*
 * Calls RadioRepository directly against Robolectric's application and checks what it answers. It
 * covers the channel and slide lists for centre ids 1 to 7, the error messages for unknown ids,
 * the stop-then-start service intents that play and stop send, and a state stream that asks the
 * service for an update and relays the shared event bus until disposed. The assertions read the
 * Answer recorder right after each fetch, so they rely on the answer arriving before the fetch
 * returns.
 */
package com.miladex.betar.features.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.miladex.betar.AppHarness;
import com.miladex.betar.R;
import com.miladex.betar.media.PlaybackCallback;
import com.miladex.betar.media.PlaybackState;
import com.miladex.betar.media.RadioEventBus;

import app.ui.base.ResultCallback;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RadioRepositoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RadioRepository repository = new RadioRepository(app);

    /** Records what a load answers: its data, or "error: message". */
    private static final class Answer<T> implements ResultCallback<T> {
        /**
         * Keeping successes and errors in one list lets a test check both the outcome and that
         * exactly one answer came back.
         */
        final List<Object> answers = new ArrayList<>();

        @Override
        public void onSuccess(T data) {
            answers.add(data);
        }

        @Override
        public void onError(String errorMessage) {
            answers.add("error: " + errorMessage);
        }
    }

    @Test
    public void channelsAreReadByCentreId() {
        String[] firstUrls = {"as11", "as15", "as17", "as19", "as21", "as23", "as25"};
        for (int centre = 1; centre <= 7; centre++) {
            Answer<List<RadioData>> answer = new Answer<>();
            repository.fetchChannels(centre, answer);
            List<RadioData> channels = (List<RadioData>) answer.answers.get(0);
            assertEquals(1, answer.answers.size());
            // Centre 1 has four channels and every other centre has two.
            assertEquals(centre == 1 ? 4 : 2, channels.size());
            // The trailing dot keeps a prefix such as as15 from also matching a host such as
            // as115.
            assertTrue(channels.get(0).getUrl().startsWith("http://" + firstUrls[centre - 1] + "."));
        }
        Answer<List<RadioData>> unknown = new Answer<>();
        // Id 8 is one past the last centre and must give a single error answer and no data.
        repository.fetchChannels(8, unknown);
        assertEquals(List.of("error: Radio center not found"), unknown.answers);
    }

    @Test
    public void everyCentreHasTheFourSlides() {
        for (int centre = 1; centre <= 7; centre++) {
            Answer<List<SliderData>> answer = new Answer<>();
            repository.fetchSliders(centre, answer);
            List<SliderData> slides = (List<SliderData>) answer.answers.get(0);
            assertEquals(4, slides.size());
            // The third slide, at index 2, is the same for every centre: the email-us text with
            // action type 1.
            assertEquals(R.string.email_us, slides.get(2).getSliderStringId());
            assertEquals(1, slides.get(2).getActionType());
        }
        Answer<List<SliderData>> unknown = new Answer<>();
        // A negative id must also come back as an error answer rather than an exception.
        repository.fetchSliders(-1, unknown);
        assertEquals(List.of("error: Slider data not found"), unknown.answers);
    }

    @Test
    public void playStopsTheServiceThenStartsItWithTheChannel() {
        // The empty anonymous class compiles only because PlaybackCallback leaves nothing to
        // implement; this test checks only the intents that are sent.
        repository.playStation(1, "http://as12.stream.example:8263/;stream.mp3", "name", 3, new PlaybackCallback() {
        });
        // Playing must stop the service before starting it again with the channel.
        assertTrue(shadowOf(app).getNextStoppedService() != null);
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals("play_now", play.getAction());
        assertEquals("http://as12.stream.example:8263/;stream.mp3", play.getStringExtra("url"));
        assertEquals("name", play.getStringExtra("channel_name"));
        // The -1 defaults make a missing extra fail the check instead of matching by chance.
        assertEquals(1, play.getIntExtra("channel_position", -1));
        assertEquals(3, play.getIntExtra("district_center", -1));

        List<String> told = new ArrayList<>();
        repository.stopPlayback(() -> told.add("stopped"));
        assertTrue(shadowOf(app).getNextStoppedService() != null);
        // Stopping sends a stop and no new start, and reports through the callback exactly once.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(List.of("stopped"), told);
    }

    @Test
    public void observingTheStateAsksTheServiceAndRelaysTheBus() throws Exception {
        // Reads, by reflection, the subscriber array of the PublishSubject held in RadioEventBus's
        // static subject field, so observers can be counted before and after.
        AtomicReference<Object[]> busObservers = (AtomicReference<Object[]>) AppHarness.field(PublishSubject.class, "subscribers")
                .get(AppHarness.field(RadioEventBus.class, "subject").get(null));
        int before = busObservers.get().length;
        TestObserver<PlaybackState> states = repository.observeState(1).test();
        // Subscribing makes the repository ask the service for its state with an update_state
        // intent.
        assertEquals("update_state", shadowOf(app).getNextStartedService().getAction());
        PlaybackState state = new PlaybackState();
        RadioEventBus.instance.publish(state);
        states.assertValue(state);

        states.dispose();
        // Disposing the test observer must remove the repository's bus subscription, bringing the
        // count back to its earlier value.
        assertEquals(before, busObservers.get().length);
    }
}
