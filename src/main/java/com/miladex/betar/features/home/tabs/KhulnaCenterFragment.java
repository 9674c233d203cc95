/*
 * Shows one group of radio stations as a two-column grid under an image slider, and sends station
 * type 4 with every view-model request. onViewCreated builds the repository from the application
 * context, sets up the slider and grid, registers four observers, and then asks the view model for
 * slider items and channels. Channel updates refill the shared stations list. The click listener
 * reads that list by position to stop or start playback, and progress and stop events rewrite each
 * station's playing flag before handing the same list back to the adapter. onResume asks for
 * playback state again, and onDestroyView empties the view cache.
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

public final class KhulnaCenterFragment extends BaseFragment<RadioPlayerViewModel> {

    /**
     * Maps view ids to views found under the current root view. It is created on the first lookup
     * and emptied by refresh.
     */
    private HashMap viewCache;
    private RadioListAdapter stationAdapter;
    private final SliderAdapter sliderAdapter = new SliderAdapter();
    /**
     * One list object is shared by the grid adapter, the click listener and the observers. It is
     * refilled in place and never reassigned, so all three always read the same data.
     */
    private List<RadioData> stations = new ArrayList<>();
    /**
     * Sent with every load, play and playback-state call this fragment makes.
     */
    private final int stationType = 4;
    /**
     * Stays null until onViewCreated assigns it, so onResume and the click listener rely on that
     * call having run first.
     */
    private RadioModel model;

    public KhulnaCenterFragment() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_khulna_center;
    }

    private void setupViews() {
        SliderView slider = (SliderView) findCachedView(R.id.slider);
        Intrinsics.checkExpressionValueIsNotNull(slider, "slider");
        slider.setSliderAdapter(sliderAdapter);
        ((SliderView) findCachedView(R.id.slider)).a();
        // A click at position p reads stations.get(p). Positions match because setRadioList is
        // only ever given this same list.
        stationAdapter = new RadioListAdapter(new RadioListAdapter.OnRadioClickListener() {
            @Override
            public void onRadioClick(int position) {
                final RadioData item = KhulnaCenterFragment.this.stations.get(position);
                // If the tapped station is already playing, it is stopped.
                if (item.isPlaying()) {
                    KhulnaCenterFragment.this.getViewModel().stopPlayback(KhulnaCenterFragment.this.model);
                } else {
                    KhulnaCenterFragment.this.getViewModel().play(position, item.getUrl(), item.getBackupUrl(), item.getChannelName(), stationType, KhulnaCenterFragment.this.model);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        // Two columns, so six stations fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recyclerView");
        recyclerView2.setAdapter(stationAdapter);
    }

    private void openWebsite() {
        Uri webpage = Uri.parse("https://www.betar.gov.bd/");
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // NEW_TASK lets the viewing activity start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void observeViewModel() {
        getViewModel().getStationsLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object obj) {
                // Each emission replaces the slider items as a whole.
                sliderAdapter.setSliders((List) obj);
            }
        });
        getViewModel().getChannelsLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object obj) {
                // Clearing and then adding keeps the same list object, so clicks made after an
                // update index the new channels.
                KhulnaCenterFragment.this.stations.clear();
                KhulnaCenterFragment.this.stations.addAll((List) obj);
                stationAdapter.setRadioList(KhulnaCenterFragment.this.stations);
            }
        });
        final LiveEvent<Integer> progressLiveData = getViewModel().getProgressLiveData();
        final LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(viewLifecycleOwner, "viewLifecycleOwner");
        progressLiveData.observe(viewLifecycleOwner, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer it) {
                // Exactly one station ends up marked. With three stations and an event value of 1,
                // the flags become false, true, false. The value must be a valid index into the
                // current list.
                for (RadioData radio : KhulnaCenterFragment.this.stations) {
                    radio.setPlaying(false);
                }
                KhulnaCenterFragment.this.stations.get(it).setPlaying(true);
                stationAdapter.setRadioList(KhulnaCenterFragment.this.stations);
            }
        });
        final LiveEvent<Void> stopSignal = getViewModel().getStopSignal();
        final LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(viewLifecycleOwner2, "viewLifecycleOwner");
        stopSignal.observe(viewLifecycleOwner2, new Observer<Void>() {
            @Override
            public final void onChanged(Void it) {
                // Every flag is cleared and no station is marked, so the grid shows nothing
                // playing.
                for (RadioData radio : KhulnaCenterFragment.this.stations) {
                    radio.setPlaying(false);
                }
                stationAdapter.setRadioList(KhulnaCenterFragment.this.stations);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views from the destroyed view, so lookups for the next view do not return
        // old widgets.
        refresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so playback state that changed while the fragment was paused is
        // requested again. model is already set because onViewCreated comes before onResume.
        getViewModel().observePlaybackState(stationType, model);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context applicationContext = view.getContext().getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "view.context.applicationContext");
        // The repository must exist before the loads below and before any click, since both pass
        // it to the view model.
        model = new RadioRepository(applicationContext);
        setupViews();
        // Observers are registered before the loads are requested, so load results reach the
        // slider and grid.
        observeViewModel();
        getViewModel().loadStations(stationType, model);
        getViewModel().loadChannels(stationType, model);
        ((TextView) findCachedView(R.id.onlineRadioListeningTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                KhulnaCenterFragment.this.openWebsite();
            }
        });
    }

    // Looks views up by id once and keeps them until the cache is cleared.
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A stored null reads the same as a missing key, so an id not found in the layout is
        // searched for again on every call.
        View view = (View) viewCache.get(i);
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            // With no root view yet, null is returned and nothing is cached.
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
        // Returns the live list itself, not a copy, so callers see later refills and flag changes.
        return stations;
    }
}
