package com.miladex.betar.features;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
 */
public final class MainActivity extends AppCompatActivity {
    private static final int[] TAB_NAMES = {R.string.tab_dhaka, R.string.tab_chittagong, R.string.tab_rajshahi,
            R.string.tab_khulna, R.string.tab_khulna1, R.string.tab_khulna2, R.string.tab_khulna3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        // Only the tab on screen is resumed, so coming back to a tab resumes it.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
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
                    default:
                        return new HomeTabThreeFragment();
                }
            }

            @Override
            public int getCount() {
                return TAB_NAMES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_NAMES[position]);
            }
        });
    }
}
