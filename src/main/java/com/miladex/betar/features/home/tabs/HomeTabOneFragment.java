/*
 * Shows one group of radio channels as a two-column grid under an image slider, and starts or
 * stops playback when a channel is tapped. When the view is created, it builds a RadioRepository
 * from the application context and sets up the slider and grid. It then subscribes to the view
 * model's LiveData and asks the view model to load stations and channels for category 5. The items
 * list is the state shared by the click handler and the observers: channel updates refill it, and
 * the progress and stop signals rewrite each item's playing flag before handing the list back to
 * the adapter. View lookups go through an id-keyed cache that is emptied when the view is
 * destroyed.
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

public final class HomeTabOneFragment extends BaseFragment<RadioPlayerViewModel> {
    /**
     * Maps view ids to views found under getView(). It is created lazily by findCachedViewById and
     * emptied by refresh.
     */
    private HashMap viewCache;
    /**
     * The same value goes to every load, play and observe call this fragment makes on the view
     * model.
     */
    private final int categoryId = 5;
    private RadioListAdapter adapter;
    private final SliderAdapter sliderAdapter = new SliderAdapter();
    /**
     * The field is never reassigned; observers change its contents in place, so the click handler
     * always indexes the latest data.
     */
    private List<RadioData> items = new ArrayList();
    /**
     * Stays null until onViewCreated, so onStart and the click handler rely on the view having
     * been created first.
     */
    private RadioModel model;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_one;
    }

    @Override
    public void refresh() {
        // Only empties the view cache, and does nothing if no lookup has happened yet.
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
        // The listener reads items at click time, so it sees whatever the observers last wrote
        // into the list.
        this.adapter = new RadioListAdapter(new RadioListAdapter.OnRadioClickListener() {
            @Override
            public void onRadioClick(int position) {
                // A tap on the playing item stops it, any other item starts playing
                if (getItems().get(position).isPlaying()) {
                    getViewModel().stopPlayback(model);
                } else {
                    RadioData item = getItems().get(position);
                    // Both the main and the backup URL are passed, and the view model chooses
                    // between them.
                    getViewModel().play(position, item.getUrl(), item.getBackupUrl(), item.getChannelName(),
                            categoryId, model);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.recyclerView);
        // A span count of 2 gives two columns; for example, 5 channels fill three rows, and the
        // last row holds one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ((RecyclerView) findCachedViewById(R.id.recyclerView)).setAdapter(this.adapter);
    }

    private final void openWebsite() {
        // FLAG_ACTIVITY_NEW_TASK lets the browser activity start in its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.betar.gov.bd/"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private final void observeViewModel() {
        // Observers are tied to the view lifecycle, so they are removed on onDestroyView and
        // registered again without duplicates on the next onViewCreated.
        getViewModel().getStationsLiveData().observe(getViewLifecycleOwner(), new Observer<List<SliderData>>() {
            @Override
            public void onChanged(List<SliderData> list) {
                sliderAdapter.setSliders(list);
            }
        });
        getViewModel().getChannelsLiveData().observe(getViewLifecycleOwner(), new Observer<List<RadioData>>() {
            @Override
            public void onChanged(List<RadioData> list) {
                // Copies into the existing list instead of storing the delivered one; an empty
                // delivery leaves an empty grid.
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
                // The position must be a valid index into items; with 3 items and position 1, all
                // three flags are cleared, then item 1 is set.
                getItems().get(position).setPlaying(true);
                adapter.setRadioList(getItems());
            }
        });
        getViewModel().getStopSignal().observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(Void unused) {
                // Every playing flag is cleared, so no cell shows as playing after a stop.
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
        // Dropping cached views of the destroyed hierarchy makes later lookups search the new view
        // instead.
        refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and uses the repository that was built in onViewCreated.
        getViewModel().observePlaybackState(this.categoryId, this.model);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Context context = view.getContext();
        Context applicationContext = context.getApplicationContext();
        // Built on the application context, so the repository holds no reference to the hosting
        // activity.
        this.model = new RadioRepository(applicationContext);
        // Must run before observeViewModel, because the observers call adapter.setRadioList and
        // adapter is created here.
        setupSliderAndGrid();
        observeViewModel();
        // Requested after the observers are registered, so the results reach the slider and the
        // grid.
        getViewModel().loadStations(this.categoryId, this.model);
        getViewModel().loadChannels(this.categoryId, this.model);
        ((TextView) findCachedViewById(R.id.onlineRadioListeningTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebsite();
            }
        });
    }

    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        // Before the view exists or after it is gone, this returns null and caches nothing.
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        // A null result is stored too, but the get above treats it as a miss, so the next call
        // searches again.
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
