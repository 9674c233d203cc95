/*
 * Lists one broadcasting center's channels in a two-column grid and shows its stations in an image
 * slider, with playback requests going to a shared RadioPlayerViewModel under center id 1.
 * onViewCreated creates the repository, builds the adapter, registers the observers and then
 * requests stations and channels, so the results land in registered observers. The items list is
 * shared state: the channels observer replaces its contents, the progress and stop events reset
 * its playing flags, and grid taps read it to choose between play and stop. View lookups go
 * through a per-id cache that onDestroyView clears.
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

import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.ui.base.BaseFragment;
import app.ui.base.LiveEvent;
import kotlin.jvm.internal.Intrinsics;
import com.miladex.betar.R;
import com.miladex.betar.features.a.a.RadioData;
import com.miladex.betar.features.a.a.RadioModel;
import com.miladex.betar.features.a.a.RadioRepository;
import com.miladex.betar.features.a.a.SliderData;
import com.miladex.betar.features.rajshahicenter.slider.RadioListAdapter;
import com.miladex.betar.features.rajshahicenter.slider.SliderAdapter;
import com.miladex.betar.features.radio.player.RadioPlayerViewModel;

public final class DhakaCenterFragment extends BaseFragment<RadioPlayerViewModel> {
    // Identifies this broadcasting center in view model requests.
    private final int centerId = 1;
    /**
     * Assigned in setupViews. The observers dereference it directly, so observeViewModel must not
     * run first.
     */
    private RadioListAdapter adapter;
    /**
     * Repository passed to every load, play, stop and state call. It stays null until
     * onViewCreated assigns it.
     */
    private RadioModel model;
    /**
     * Cache from view id to looked-up view. It is created lazily and cleared by refresh.
     */
    private HashMap viewCache;
    private final SliderAdapter sliderAdapter = new SliderAdapter();

    /**
     * The list the grid shows and the click listener indexes into; observers change it in place
     * instead of replacing it.
     */
    private List<RadioData> items = new ArrayList<RadioData>();

    public final List<RadioData> getItems() {
        return this.items;
    }

    private final void setupViews() {
        ((SliderView)this.getCachedView(R.id.slider)).setSliderAdapter(this.sliderAdapter);
        ((SliderView)this.getCachedView(R.id.slider)).a();
        // Both model and items are read when a tap happens, not when the listener is created.
        this.adapter = new RadioListAdapter(new RadioListAdapter.OnRadioClickListener() {
            @Override
            public void onRadioClick(int position) {
                // A tap on the channel already playing stops it.
                if (DhakaCenterFragment.this.getItems().get(position).isPlaying()) {
                    DhakaCenterFragment.this.getViewModel().stopPlayback(DhakaCenterFragment.this.model);
                } else {
                    // Otherwise sends the view model this item's position, URL, backup URL,
                    // channel name, the center id and the repository.
                    DhakaCenterFragment.this.getViewModel().play(position, DhakaCenterFragment.this.getItems().get(position).getUrl(), DhakaCenterFragment.this.getItems().get(position).getBackupUrl(), DhakaCenterFragment.this.getItems().get(position).getChannelName(), DhakaCenterFragment.this.centerId, DhakaCenterFragment.this.model);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView)this.getCachedView(R.id.recyclerView);
        // Kotlin's runtime check throws, naming the value, if no view was found, for instance when
        // there is no root view yet.
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        // Two columns: for example, 4 channels fill 2 full rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
        recyclerView = (RecyclerView)this.getCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        RadioListAdapter radioListAdapter = this.adapter;
        // Guards the unset adapter. setupViews assigned it just above, so the throw is not reached
        // on this path.
        if (radioListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView.setAdapter(radioListAdapter);
    }

    /**
     * Starts an ACTION_VIEW intent for a fixed web address in a new task.
     */
    private final void openRadioWebsite() {
        Uri uri = Uri.parse("https://www.betar.gov.bd/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    private final void observeViewModel() {
        // Observers use the view's lifecycle owner, so they detach when the view is destroyed and
        // are added again on the next onViewCreated.
        this.getViewModel().getStationsLiveData().observe(this.getViewLifecycleOwner(), new Observer<List<SliderData>>() {
            @Override
            public final void onChanged(List<SliderData> sliders) {
                SliderAdapter sliderAdapter = DhakaCenterFragment.this.sliderAdapter;
                Intrinsics.checkExpressionValueIsNotNull(sliders, "it");
                sliderAdapter.setSliders(sliders);
            }
        });
        this.getViewModel().getChannelsLiveData().observe(this.getViewLifecycleOwner(), new Observer<List<RadioData>>() {
            @Override
            public final void onChanged(List<RadioData> channels) {
                // Refills the existing list so that the click listener and the flag observers keep
                // reading the same object.
                DhakaCenterFragment.this.getItems().clear();
                DhakaCenterFragment.this.getItems().addAll(channels);
                RadioListAdapter radioListAdapter = DhakaCenterFragment.this.adapter;
                // Relies on setupViews having assigned adapter before this observer was
                // registered.
                radioListAdapter.setRadioList(DhakaCenterFragment.this.getItems());
            }
        });
        LiveEvent liveEvent = this.getViewModel().getProgressLiveData();
        LifecycleOwner owner = this.getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(owner, "viewLifecycleOwner");
        liveEvent.observe(owner, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer position) {
                // Clears all flags first so only the reported item stays playing. For example,
                // with four items and position 3, items 0 to 2 end false and item 3 ends true.
                Iterator<RadioData> iterator = DhakaCenterFragment.this.getItems().iterator();

                while(iterator.hasNext()) {
                    RadioData item = iterator.next();
                    item.setPlaying(false);
                }

                List<RadioData> list = DhakaCenterFragment.this.getItems();
                Intrinsics.checkExpressionValueIsNotNull(position, "it");
                // The received Integer is unboxed and used directly as an index, so it has to fall
                // within the current items.
                list.get(position).setPlaying(true);
                RadioListAdapter radioListAdapter = DhakaCenterFragment.this.adapter;
                radioListAdapter.setRadioList(DhakaCenterFragment.this.getItems());
            }
        });
        liveEvent = this.getViewModel().getStopSignal();
        owner = this.getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(owner, "viewLifecycleOwner");
        liveEvent.observe(owner, new Observer<Void>() {
            @Override
            public final void onChanged(Void empty) {
                // After a stop, every item is marked not playing and the grid is redrawn from the
                // list.
                Iterator<RadioData> iterator = DhakaCenterFragment.this.getItems().iterator();

                while(iterator.hasNext()) {
                    RadioData item = iterator.next();
                    item.setPlaying(false);
                }

                RadioListAdapter radioListAdapter = DhakaCenterFragment.this.adapter;
                radioListAdapter.setRadioList(DhakaCenterFragment.this.getItems());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views from the old hierarchy so that lookups after the view is recreated
        // find the new views.
        this.refresh();
    }

    @Override
    public void onResume() {
        // Runs on each resume, so the playback state is requested again whenever the tab returns
        // to the foreground.
        super.onResume();
        // Uses this tab's centerId and the repository assigned in onViewCreated.
        this.getViewModel().observePlaybackState(this.centerId, this.model);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "view.context.applicationContext");
        // Created first because setupViews' listener and the load calls below all pass model to
        // the view model.
        this.model = new RadioRepository(applicationContext);
        this.setupViews();
        // Registers observers before requesting data, so the loaded stations and channels are
        // shown.
        this.observeViewModel();
        RadioPlayerViewModel viewModel = this.getViewModel();
        int id = this.centerId;
        RadioModel radioModel = this.model;
        if (radioModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }

        // Loads slider entries for center 1, delivered through the stations observer.
        viewModel.loadStations(id, radioModel);
        viewModel = this.getViewModel();
        id = this.centerId;
        radioModel = this.model;
        if (radioModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }

        // Loads this center's channels, delivered through the channels observer into items.
        viewModel.loadChannels(id, radioModel);
        ((TextView)this.getCachedView(R.id.onlineRadioListeningTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DhakaCenterFragment.this.openRadioWebsite();
            }
        });
    }

    // Finds a view in the fragment's root once and caches it by id.
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        // A stored null also lands here, so an id that is not found is looked up again on every
        // call.
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                // No root view exists outside the view's lifetime. The method then returns null
                // without caching anything.
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    // Clears the cached views.
    @Override
    public void refresh() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public int getLayoutId() {
        // Layout for this tab, containing the slider, recyclerView and
        // onlineRadioListeningTextView ids that the code above looks up.
        return R.layout.fragment_dhaka_center;
    }

}
