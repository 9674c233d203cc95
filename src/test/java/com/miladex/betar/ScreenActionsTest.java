/*
 * Exercises the screen actions that leave the player alone. These are slide taps and automatic
 * cycling on one tab, and the online-listening link on every tab. They also include the toasts a
 * view model shows when asked for a centre outside 1 to 7. Started activities are read back from
 * Robolectric's record instead of being launched. No icon pixels are sampled, so default graphics
 * are enough.
 */
package com.miladex.betar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.miladex.betar.features.a.a.RadioRepository;
import com.miladex.betar.features.radio.player.RadioPlayerViewModel;
import com.smarteist.autoimageslider.SliderView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenActionsTest {
    private final AppHarness harness = new AppHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void slidesOpenMailAndLinksAndCycleByThemselves() {
        SliderView slider = harness.launch().tab(2).getView().findViewById(R.id.slider);
        assertEquals(0, slider.getCurrentItem());
        // Four seconds of looper time let the slider's timer advance once, from slide 0 to slide
        // 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, slider.getCurrentItem());

        tapSlide(slider, 0);
        // The first slide starts no activity.
        assertNull(shadowOf(harness.app).getNextStartedActivity());
        tapSlide(slider, 1);
        assertEquals("http://www.radio.example", shadowOf(harness.app).getNextStartedActivity().getDataString());
        tapSlide(slider, 3);
        assertEquals("http://www.facebook.com/exampleradio", shadowOf(harness.app).getNextStartedActivity().getDataString());

        tapSlide(slider, 2);
        Intent chooser = shadowOf(harness.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"contact@radio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // From here on, Robolectric makes startActivity throw when nothing resolves the intent. So
        // the second mail tap must end in the app's toast instead.
        shadowOf(harness.app).checkActivities(true);
        tapSlide(slider, 2);
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listenOnlineOpensTheWebsiteFromEveryTab() {
        harness.launch();
        for (int i = 0; i < 7; i++) {
            harness.tab(i).getView().findViewById(R.id.onlineRadioListeningTextView).performClick();
            Intent intent = shadowOf(harness.app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://www.betar.gov.bd/", intent.getDataString());
        }
    }

    @Test
    public void loadForAnUnknownCentreShowsAToast() {
        Fragment tab = harness.launch().tab(0);
        // The view model is the one scoped to the fragment, so its toast is shown through the
        // observer the screen already has.
        RadioPlayerViewModel viewModel = ViewModelProviders.of(tab).get(RadioPlayerViewModel.class);
        // Centre 8 lies above the last tab's id and centre 0 below the first, so both loads fail.
        // Each toast is checked without settling, so the failure must be reported at once.
        viewModel.loadChannels(8, new RadioRepository(harness.app));
        assertEquals("Radio center not found", ShadowToast.getTextOfLatestToast());
        viewModel.loadStations(0, new RadioRepository(harness.app));
        assertEquals("Slider data not found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Pages are found by their caption, not by position. The caption ids are listed in the order
     * the slides appear.
     */
    private void tapSlide(SliderView slider, int position) {
        slider.setCurrentItem(position, false);
        harness.settle();
        String title = harness.app.getString(new int[]{R.string.app_name, R.string.visit_our_website,
                R.string.email_us, R.string.visit_facebook}[position]);
        for (int i = 0; i < slider.getChildCount(); i++) {
            View page = slider.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.tvSlider)).getText().toString())) {
                page.findViewById(R.id.ivSlider).performClick();
                return;
            }
        }
        throw new AssertionError("slide " + position + " not shown");
    }
}
