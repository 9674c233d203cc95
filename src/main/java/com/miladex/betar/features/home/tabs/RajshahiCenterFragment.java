/*
 * Shows one radio category's station slider and a two-column grid of channels, and lets the user
 * play or stop a channel. Data flows from a repository through the shared view model: the fragment
 * asks it to load stations and channels for category 3. Observer callbacks then copy the results
 * into the slider adapter and into the items list, which the grid adapter redraws. Progress and
 * stop signals from the view model rewrite the playing flags in that same list. Found views are
 * cached by id, and the cache is emptied when the view is destroyed.
 */
package com.miladex.betar.features.home.tabs;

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
import com.miladex.betar.features.rajshahicenter.slider.RadioListAdapter;
import com.miladex.betar.features.rajshahicenter.slider.SliderAdapter;
import com.miladex.betar.features.radio.player.RadioPlayerViewModel;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RajshahiCenterFragment extends BaseFragment<RadioPlayerViewModel> {

    /**
     * Repository passed to every view-model call; it is rebuilt from the application context on
     * each onViewCreated.
     */
    private RadioModel model;
    private RadioListAdapter adapter;
    // Views already looked up by id, cleared when the view is destroyed
    private HashMap<Integer, View> viewCache;
    /**
     * Set to 3 in the constructor and passed to every load, play and playback-state call, so they
     * all address the same category.
     */
    private final int categoryId;
    private final SliderAdapter sliderAdapter;
    /**
     * Single backing list for the grid; observers change it in place and hand the same list back
     * to the adapter, so the playing flags live on these elements.
     */
    private List<RadioData> items;

    public RajshahiCenterFragment() {
        categoryId = 3;
        sliderAdapter = new SliderAdapter();
        items = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        model = new RadioRepository(view.getContext().getApplicationContext());

        // setupSlider must run before observeViewModel because the channel, progress and stop
        // observers call adapter, which setupSlider creates.
        setupSlider();
        observeViewModel();
        getViewModel().loadStations(categoryId, model);
        getViewModel().loadChannels(categoryId, model);

        ((TextView) findCachedViewById(R.id.onlineRadioListeningTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                openWebsite();
            }
        });
    }

    private void setupSlider() {
        ((SliderView) findCachedViewById(R.id.slider)).setSliderAdapter(sliderAdapter);
        ((SliderView) findCachedViewById(R.id.slider)).a();

        adapter = new RadioListAdapter(new RadioListAdapter.OnRadioClickListener() {
            @Override
            public void onRadioClick(int position) {
                // A tap on the channel that is already marked playing stops it.
                if (getItems().get(position).isPlaying()) {
                    getViewModel().stopPlayback(model);
                } else {
                    // The tapped position indexes items directly, so the grid's positions must
                    // match the order of items.
                    getViewModel().play(
                            position,
                            getItems().get(position).getUrl(),
                            getItems().get(position).getBackupUrl(),
                            getItems().get(position).getChannelName(),
                            categoryId,
                            model
                    );
                }
            }
        });

        ((RecyclerView) findCachedViewById(R.id.recyclerView)).setLayoutManager(new GridLayoutManager(getContext(), 2));
        ((RecyclerView) findCachedViewById(R.id.recyclerView)).setAdapter(adapter);
    }

    private void openWebsite() {
        Uri webpage = Uri.parse("https://www.betar.gov.bd/");
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Opens a fixed web page with whichever app handles ACTION_VIEW, started in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void observeViewModel() {
        // Observers are tied to the view's lifecycle, so they are dropped when the view is
        // destroyed and re-added by the next onViewCreated instead of piling up.
        getViewModel().getStationsLiveData().observe(getViewLifecycleOwner(), new Observer<List<SliderData>>() {
            @Override
            public void onChanged(List<SliderData> list) {
                sliderAdapter.setSliders(list);
            }
        });

        getViewModel().getChannelsLiveData().observe(getViewLifecycleOwner(), new Observer<List<RadioData>>() {
            @Override
            public void onChanged(List<RadioData> list) {
                // Clears and refills rather than replacing the reference, so getItems() and the
                // adapter keep sharing one list.
                getItems().clear();
                getItems().addAll(list);
                adapter.setRadioList(getItems());
            }
        });

        getViewModel().getProgressLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                // Clears every flag first so only one channel ends up marked. The position must be
                // a valid index into items; for example, position 2 needs at least three channels
                // loaded.
                for (RadioData channel : getItems()) {
                    channel.setPlaying(false);
                }
                getItems().get(position).setPlaying(true);
                adapter.setRadioList(getItems());
            }
        });

        getViewModel().getStopSignal().observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(Void unused) {
                for (RadioData channel : getItems()) {
                    channel.setPlaying(false);
                }
                adapter.setRadioList(getItems());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so playback state is asked for again each time the fragment comes
        // back to the foreground.
        getViewModel().observePlaybackState(categoryId, model);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the view cache so a recreated view hierarchy is never served views from the old
        // one.
        refresh();
    }

    /**
     * Creates the map lazily and returns null while the fragment has no view. A null findViewById
     * result is stored, but because get then returns null, the lookup is simply retried on the
     * next call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void refresh() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rajshahi_center;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter what the grid shows.
     */
    public final List<RadioData> getItems() {
        return items;
    }
}
