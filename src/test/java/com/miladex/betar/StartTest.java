/*
 * Launches the app through the shared harness and checks that the tab bar holds exactly seven
 * tabs. Each tab must carry its expected label and, once selected, a fragment of the expected
 * class, in that order. The harness is closed after every test.
 */
package com.miladex.betar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miladex.betar.features.home.tabs.ChittagongCenterFragment;
import com.miladex.betar.features.home.tabs.DhakaCenterFragment;
import com.miladex.betar.features.home.tabs.HomeTabOneFragment;
import com.miladex.betar.features.home.tabs.HomeTabThreeFragment;
import com.miladex.betar.features.home.tabs.KhulnaCenterFragment;
import com.miladex.betar.features.home.tabs.RajshahiCenterFragment;
import com.miladex.betar.features.home.tabs.StationsTwoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppHarness harness = new AppHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void launcherShowsTheSevenCentreTabs() {
        harness.launch();
        assertEquals(7, harness.bar().getTabCount());
        // Labels and classes are paired by index. For example, index 4, labelled "Khulna 1", must
        // hold a HomeTabOneFragment, so reordering one list without the other fails the test.
        List<String> names = Arrays.asList("Dhaka", "Chittagong", "Rajshahi", "Khulna", "Khulna 1", "Khulna 2", "Khulna 3");
        List<Class<?>> tabs = Arrays.asList(DhakaCenterFragment.class, ChittagongCenterFragment.class,
                RajshahiCenterFragment.class, KhulnaCenterFragment.class, HomeTabOneFragment.class,
                StationsTwoFragment.class, HomeTabThreeFragment.class);
        for (int i = 0; i < 7; i++) {
            assertEquals(names.get(i), harness.bar().getTabAt(i).getText().toString());
            assertTrue(tabs.get(i).isInstance(harness.tab(i)));
        }
    }
}
