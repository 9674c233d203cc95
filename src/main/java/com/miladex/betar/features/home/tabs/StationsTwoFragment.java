/*
 * Presents a second station group as an image slider above a two-column grid, and passes station
 * type 6 to every view-model call. onViewCreated creates the repository, wires the slider and
 * grid, attaches four observers and then requests slider items and channels. Channel emissions
 * refill the shared stations list. A grid tap looks up that list by position to stop or start
 * playback, and progress and stop events reset the playing flags before the same list is pushed
 * back to the adapter. Playback state is requested again on each resume, and the view cache is
 * cleared when the view is destroyed.
 */
package com.miladex.betar.features.home.tabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miladex.betar.R;
import com.miladex.betar.features.a.a.RadioData;
import com.miladex.betar.features.a.a.RadioModel;
import com.miladex.betar.features.a.a.RadioRepository;
import com.miladex.betar.features.radio.player.RadioPlayerViewModel;
import com.miladex.betar.features.rajshahicenter.slider.RadioListAdapter;
import com.miladex.betar.features.rajshahicenter.slider.SliderAdapter;
import com.smarteist.autoimageslider.SliderView;

import app.ui.base.BaseFragment;
import app.ui.base.LiveEvent;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class StationsTwoFragment extends BaseFragment<RadioPlayerViewModel> {

    /**
     * Lazily created id-to-view map for the current root view. refresh empties it.
     */
    private HashMap viewCache;
    private RadioListAdapter stationAdapter;
    private final SliderAdapter sliderAdapter = new SliderAdapter();
    /**
     * Shared by the adapter, the click listener and the observers. It is refilled in place and
     * never reassigned, so each of them reads the same object.
     */
    private List<RadioData> stations = new ArrayList<>();
    /**
     * Included in every load, play and playback-state call made here.
     */
    private final int stationType = 6;
    /**
     * Null until onViewCreated runs, which onResume and clicks depend on.
     */
    private RadioModel model;

    public StationsTwoFragment() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_two;
    }

    private void setupViews() {
        SliderView slider = (SliderView) findCachedView(R.id.slider);
        Intrinsics.checkExpressionValueIsNotNull(slider, "slider");
        slider.setSliderAdapter(sliderAdapter);
        ((SliderView) findCachedView(R.id.slider)).a();
        // The tapped position indexes stations directly. This lines up because the adapter is only
        // given this list.
        stationAdapter = new RadioListAdapter(new RadioListAdapter.OnRadioClickListener() {
            @Override
            public void onRadioClick(int position) {
                final RadioData item = StationsTwoFragment.this.stations.get(position);
                // Tapping the station that is already playing stops it.
                if (item.isPlaying()) {
                    StationsTwoFragment.this.getViewModel().stopPlayback(StationsTwoFragment.this.model);
                } else {
                    StationsTwoFragment.this.getViewModel().play(position, item.getUrl(), item.getBackupUrl(), item.getChannelName(), stationType, StationsTwoFragment.this.model);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        // Two stations per row, so five stations take three rows with one cell left empty.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recyclerView");
        recyclerView2.setAdapter(stationAdapter);
    }

    private void openWebsite() {
        Uri webpage = Uri.parse("https://www.betar.gov.bd/");
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // NEW_TASK starts the viewer activity in a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void observeViewModel() {
        getViewModel().getStationsLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object obj) {
                // The slider items are replaced wholesale on each emission.
                sliderAdapter.setSliders((List) obj);
            }
        });
        getViewModel().getChannelsLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object obj) {
                // Refilling rather than reassigning keeps the adapter and click listener pointed
                // at current data.
                StationsTwoFragment.this.stations.clear();
                StationsTwoFragment.this.stations.addAll((List) obj);
                stationAdapter.setRadioList(StationsTwoFragment.this.stations);
            }
        });
        final LiveEvent<Integer> progressLiveData = getViewModel().getProgressLiveData();
        final LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(viewLifecycleOwner, "viewLifecycleOwner");
        progressLiveData.observe(viewLifecycleOwner, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer it) {
                // Resets all flags and then marks only index it. For a list of four and a value of
                // 2, the flags read false, false, true, false. The index must fall within the
                // current list.
                for (RadioData radio : StationsTwoFragment.this.stations) {
                    radio.setPlaying(false);
                }
                StationsTwoFragment.this.stations.get(it).setPlaying(true);
                stationAdapter.setRadioList(StationsTwoFragment.this.stations);
            }
        });
        final LiveEvent<Void> stopSignal = getViewModel().getStopSignal();
        final LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(viewLifecycleOwner2, "viewLifecycleOwner");
        stopSignal.observe(viewLifecycleOwner2, new Observer<Void>() {
            @Override
            public final void onChanged(Void it) {
                // Clears every flag and marks none.
                for (RadioData radio : StationsTwoFragment.this.stations) {
                    radio.setPlaying(false);
                }
                stationAdapter.setRadioList(StationsTwoFragment.this.stations);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache so views from the old layout are not served to the next one.
        refresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Repeated on each resume so that state which changed while paused is fetched again. model
        // was set earlier in onViewCreated.
        getViewModel().observePlaybackState(stationType, model);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context applicationContext = view.getContext().getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "view.context.applicationContext");
        // Must be created before the load calls and before any tap, since both hand it to the view
        // model.
        model = new RadioRepository(applicationContext);
        setupViews();
        // Attaching the observers first means the load results below update the slider and grid.
        observeViewModel();
        getViewModel().loadStations(stationType, model);
        getViewModel().loadChannels(stationType, model);
        ((TextView) findCachedView(R.id.onlineRadioListeningTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StationsTwoFragment.this.openWebsite();
            }
        });
    }

    // Looks views up by id once and keeps them until the cache is cleared.
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A cached null is treated as a miss, so an absent id triggers a fresh findViewById each
        // time.
        View view = (View) viewCache.get(i);
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            // Before the view exists, null is returned and the cache is left untouched.
            return null;
        }
        View findViewById = view2.findViewById(i);
        viewCache.put(i, findViewById);
        return findViewById;
    }

    @Override
    public void refresh() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public final List<RadioData> getStations() {
        // Hands out the live list, so later refills and flag changes are visible to callers.
        return stations;
    }
}
