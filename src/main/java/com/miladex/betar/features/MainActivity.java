/*
 * Fills the support action bar with one tab per label in TAB_NAMES and, when a tab is selected,
 * puts the fragment that centre() builds for that position into the window's content area. The
 * labels and the fragments are both looked up by tab position, so TAB_NAMES and the switch in
 * centre() must keep the same order.
 */
package com.miladex.betar.features;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miladex.betar.R;
import com.miladex.betar.features.home.tabs.ChittagongCenterFragment;
import com.miladex.betar.features.home.tabs.DhakaCenterFragment;
import com.miladex.betar.features.home.tabs.HomeTabOneFragment;
import com.miladex.betar.features.home.tabs.HomeTabThreeFragment;
import com.miladex.betar.features.home.tabs.KhulnaCenterFragment;
import com.miladex.betar.features.home.tabs.RajshahiCenterFragment;
import com.miladex.betar.features.home.tabs.StationsTwoFragment;

/**
 * The launcher: one tab for each broadcasting centre, centre ids 1 to 7 from left to right.
 * Only the selected tab's fragment lives; a tab that is left goes with its view, view model and dialogs.
 */
public final class MainActivity extends AppCompatActivity implements ActionBar.TabListener {
    /**
     * Entry i labels tab position i, which centre() maps to its fragment; seven entries give
     * positions 0 to 6.
     */
    private static final int[] TAB_NAMES = {R.string.tab_dhaka, R.string.tab_chittagong, R.string.tab_rajshahi,
            R.string.tab_khulna, R.string.tab_khulna1, R.string.tab_khulna2, R.string.tab_khulna3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set and the bar is used without a null check, so the theme must supply an
        // action bar; fragments fill android.R.id.content.
        ActionBar bar = getSupportActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        for (int name : TAB_NAMES) {
            bar.addTab(bar.newTab().setText(name).setTabListener(this));
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        // A new fragment is built on every selection, so nothing of the tab's earlier fragment
        // carries over.
        transaction.replace(android.R.id.content, centre(tab.getPosition()));
    }

    /**
     * Nothing to undo here, since the replace in onTabSelected already removes the outgoing
     * fragment.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    private static Fragment centre(int position) {
        switch (position) {
            case 0:
                return new DhakaCenterFragment();
            case 1:
                return new ChittagongCenterFragment();
            case 2:
                return new RajshahiCenterFragment();
            case 3:
                return new KhulnaCenterFragment();
            case 4:
                return new HomeTabOneFragment();
            case 5:
                return new StationsTwoFragment();
            // Position 6, and any other position, gets the last tab's fragment.
            default:
                return new HomeTabThreeFragment();
        }
    }
}
