/*
 * Checks every centre tab after launch. Each slider must hold four slides with four fixed titles,
 * in order. Each grid must list, in the same order, the channels that RadioRepository returns for
 * that centre, every row with the play icon. AppHarness taps the tabs, settles the looper and
 * samples the icon colours.
 */
package com.miladex.betar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miladex.betar.features.a.a.RadioData;
import com.miladex.betar.features.a.a.RadioRepository;
import com.smarteist.autoimageslider.SliderView;

import app.ui.base.ResultCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics make drawing a row's icon into a bitmap give real pixels, which showsPlay reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {
    private final AppHarness harness = new AppHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void eachTabShowsItsSlidesAndItsChannelsWithThePlayIcon() {
        harness.launch();
        for (int tabIndex = 0; tabIndex < 7; tabIndex++) {
            Fragment tab = harness.tab(tabIndex);
            SliderView slider = tab.getView().findViewById(R.id.slider);
            assertEquals(4, slider.getAdapter().getCount());
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                // Jumping without animation and then settling lays out the requested page before
                // its title is read.
                slider.setCurrentItem(i, false);
                harness.settle();
                titles.add(shownSlideTitle(slider, i));
            }
            assertEquals(List.of("Bangladesh Betar", "Visit our website", "E-mail us", "Visit us on Facebook"), titles);

            // Centre ids start at 1, so tab index 3 asks for centre 4.
            List<RadioData> catalogue = channels(tabIndex + 1);
            RecyclerView grid = AppHarness.grid(tab);
            // The grid fills after the tab shows, so the test waits for the row count and the last
            // row's icon. Then every row is bound before the loop below.
            harness.waitUntil(() -> grid.getChildCount() == catalogue.size()
                    && AppHarness.showsPlay(AppHarness.row(tab, catalogue.size() - 1)));
            for (int i = 0; i < catalogue.size(); i++) {
                View row = AppHarness.row(tab, i);
                assertEquals(catalogue.get(i).getChannelName(), ((TextView) row.findViewById(R.id.channelName)).getText().toString());
                assertTrue(AppHarness.showsPlay(row));
            }
        }
    }

    private static String shownSlideTitle(SliderView slider, int position) {
        for (int i = 0; i < slider.getChildCount(); i++) {
            View page = slider.getChildAt(i);
            // Pages sit one slider width apart, so slide 2 on a 720-pixel slider starts at left
            // 1440.
            if (page.getLeft() == position * slider.getWidth()) {
                assertTrue(((ImageView) page.findViewById(R.id.ivSlider)).getDrawable() != null);
                return ((TextView) page.findViewById(R.id.tvSlider)).getText().toString();
            }
        }
        throw new AssertionError("slide " + position + " not shown");
    }

    /**
     * The list is returned straight after fetchChannels, so the check relies on the repository
     * calling back before it returns. An error fails the test.
     */
    private List<RadioData> channels(int centre) {
        List<RadioData> result = new ArrayList<>();
        new RadioRepository(harness.app).fetchChannels(centre, new ResultCallback<List<RadioData>>() {
            @Override
            public void onSuccess(List<RadioData> data) {
                result.addAll(data);
            }

            @Override
            public void onError(String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        return result;
    }
}
