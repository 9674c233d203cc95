/*
 * Shows the radio channels of category 7 as a two-column grid below an image slider, with taps
 * toggling playback. The setup in onViewCreated creates the repository, then the adapter, then the
 * LiveData observers, and only then requests stations and channels. After that, the view model
 * drives the screen. Slider data goes straight to the slider adapter, and channel, progress and
 * stop updates all pass through the shared items list before the grid adapter is refreshed. Views
 * are resolved through a cache keyed by id, which is cleared in onDestroyView.
 */
package com.miladex.betar.features.home.tabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseFragment;

import com.miladex.betar.R;
import com.miladex.betar.features.a.a.RadioData;
import com.miladex.betar.features.a.a.RadioModel;
import com.miladex.betar.features.a.a.RadioRepository;
import com.miladex.betar.features.a.a.SliderData;
import com.miladex.betar.features.radio.player.RadioPlayerViewModel;
import com.miladex.betar.features.rajshahicenter.slider.RadioListAdapter;
import com.miladex.betar.features.rajshahicenter.slider.SliderAdapter;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HomeTabThreeFragment extends BaseFragment<RadioPlayerViewModel> {
    /**
     * Lazily filled cache from view id to view, valid only for the current view hierarchy.
     */
    private HashMap viewCache;
    /**
     * Sent unchanged with each loadStations, loadChannels, play and observePlaybackState call.
     */
    private final int categoryId = 7;
    private RadioListAdapter adapter;
    private final SliderAdapter sliderAdapter = new SliderAdapter();
    /**
     * Kept as one list object for the fragment's lifetime; the click handler and observers both
     * read and change it.
     */
    private List<RadioData> items = new ArrayList();
    /**
     * Assigned in onViewCreated and then shared by the click handler and onStart.
     */
    private RadioModel model;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_three;
    }

    @Override
    public void refresh() {
        // Clearing forces the next lookup of each id to search the view again.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final List<RadioData> getItems() {
        return this.items;
    }

    private final void setupSliderAndGrid() {
        SliderView slider = (SliderView) findCachedViewById(R.id.slider);
        slider.setSliderAdapter(this.sliderAdapter);
        ((SliderView) findCachedViewById(R.id.slider)).a();
        // The tapped position indexes items, so it must match the order that was last given to the
        // adapter.
        this.adapter = new RadioListAdapter(new RadioListAdapter.OnRadioClickListener() {
            @Override
            public void onRadioClick(int position) {
                // A tap on the playing item stops it, any other item starts playing
                if (getItems().get(position).isPlaying()) {
                    getViewModel().stopPlayback(model);
                } else {
                    RadioData item = getItems().get(position);
                    // The URL, backup URL and channel name come from the tapped item, and the view
                    // model receives them together with the position.
                    getViewModel().play(position, item.getUrl(), item.getBackupUrl(), item.getChannelName(),
                            categoryId, model);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.recyclerView);
        // Two columns; for example, 4 channels take two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ((RecyclerView) findCachedViewById(R.id.recyclerView)).setAdapter(this.adapter);
    }

    private final void openWebsite() {
        // Opens a fixed address with ACTION_VIEW in a new task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.betar.gov.bd/"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private final void observeViewModel() {
        // Each delivered slider list replaces the slider's data as a whole.
        getViewModel().getStationsLiveData().observe(getViewLifecycleOwner(), new Observer<List<SliderData>>() {
            @Override
            public void onChanged(List<SliderData> list) {
                sliderAdapter.setSliders(list);
            }
        });
        getViewModel().getChannelsLiveData().observe(getViewLifecycleOwner(), new Observer<List<RadioData>>() {
            @Override
            public void onChanged(List<RadioData> list) {
                // Refills in place; with 6 delivered channels, items ends up holding exactly those
                // 6.
                getItems().clear();
                getItems().addAll(list);
                adapter.setRadioList(getItems());
            }
        });
        getViewModel().getProgressLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                // Only the item at the given position is marked as playing
                for (RadioData item : getItems()) {
                    item.setPlaying(false);
                }
                // With 4 items and position 3, items 0 to 2 end false and item 3 true; the
                // position must be below the list size.
                getItems().get(position).setPlaying(true);
                adapter.setRadioList(getItems());
            }
        });
        getViewModel().getStopSignal().observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(Void unused) {
                // The stop signal carries no data and only resets every flag.
                for (RadioData item : getItems()) {
                    item.setPlaying(false);
                }
                adapter.setRadioList(getItems());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run after the view is gone, so that cached views from it are not handed out later.
        refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on each start with this tab's category and repository.
        getViewModel().observePlaybackState(this.categoryId, this.model);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Context context = view.getContext();
        Context applicationContext = context.getApplicationContext();
        this.model = new RadioRepository(applicationContext);
        // The adapter is created here, and the observers registered next call it, so this must
        // come first.
        setupSliderAndGrid();
        observeViewModel();
        // The loads come after the observers exist, so their results reach the screen.
        getViewModel().loadStations(this.categoryId, this.model);
        getViewModel().loadChannels(this.categoryId, this.model);
        ((TextView) findCachedViewById(R.id.onlineRadioListeningTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebsite();
            }
        });
    }

    /**
     * Returns the cached view for an id, or looks it up under getView() and stores it.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        // Without a view, nothing is looked up or stored.
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        // findViewById may return null; storing it does no harm, because a null hit counts as a
        // miss.
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
