/*
 * Shows one broadcasting center's stations in an image slider and its channels in a two-column
 * grid, with playback handled through a shared RadioPlayerViewModel. onViewCreated builds the
 * repository, sets up the views, registers the observers, and only then asks the view model to
 * load stations and channels for center id 2. Channel updates refill the items list. Progress and
 * stop events rewrite each item's playing flag and then pass the list back to the adapter. Taps on
 * the grid read the same items list to decide between stopping and playing, and views are found
 * through an id cache that is emptied when the view is destroyed.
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

public final class ChittagongCenterFragment extends BaseFragment<RadioPlayerViewModel> {
    // Identifies this broadcasting center in view model requests.
    private final int centerId = 2;
    /**
     * Created in setupViews. The observers in observeViewModel use it without a null check, so
     * setupViews must run before them.
     */
    private RadioListAdapter adapter;
    /**
     * Repository built from the application context in onViewCreated and passed to every view
     * model call. It is null until onViewCreated runs.
     */
    private RadioModel model;
    /**
     * Maps a view id to the result of findViewById. It is created on the first lookup and emptied
     * by refresh.
     */
    private HashMap viewCache;
    private final SliderAdapter sliderAdapter = new SliderAdapter();

    /**
     * Shared channel list: the channels observer refills it, the progress and stop observers
     * change its playing flags, and tap handling reads it by adapter position.
     */
    private List<RadioData> items = new ArrayList<RadioData>();

    public final List<RadioData> getItems() {
        return this.items;
    }

    private final void setupViews() {
        ((SliderView)this.getCachedView(R.id.slider)).setSliderAdapter(this.sliderAdapter);
        ((SliderView)this.getCachedView(R.id.slider)).a();
        // The listener reads model and items when the tap happens, so it sees whatever the
        // observers last stored.
        this.adapter = new RadioListAdapter(new RadioListAdapter.OnRadioClickListener() {
            @Override
            public void onRadioClick(int position) {
                // Tapping the channel already marked playing stops it.
                if (ChittagongCenterFragment.this.getItems().get(position).isPlaying()) {
                    ChittagongCenterFragment.this.getViewModel().stopPlayback(ChittagongCenterFragment.this.model);
                } else {
                    // Otherwise passes the tapped item's URL, backup URL and channel name,
                    // together with its position and this tab's center id.
                    ChittagongCenterFragment.this.getViewModel().play(position, ChittagongCenterFragment.this.getItems().get(position).getUrl(), ChittagongCenterFragment.this.getItems().get(position).getBackupUrl(), ChittagongCenterFragment.this.getItems().get(position).getChannelName(), ChittagongCenterFragment.this.centerId, ChittagongCenterFragment.this.model);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView)this.getCachedView(R.id.recyclerView);
        // Kotlin's runtime check throws, naming the value, if the lookup returned null: that is,
        // when there is no root view or no view with that id.
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        // Two columns, so for example 5 channels fill 3 rows and the last row holds one item.
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
        recyclerView = (RecyclerView)this.getCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        RadioListAdapter radioListAdapter = this.adapter;
        // Fails loudly if the adapter is unset; it was assigned a few lines above, so this branch
        // is not taken here.
        if (radioListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView.setAdapter(radioListAdapter);
    }

    /**
     * Hands a fixed web address to whichever app handles ACTION_VIEW for it, in a new task.
     */
    private final void openRadioWebsite() {
        Uri uri = Uri.parse("https://www.betar.gov.bd/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    private final void observeViewModel() {
        // Every observer is bound to the view lifecycle, so it stops receiving updates when the
        // view is destroyed and is registered again on the next onViewCreated.
        this.getViewModel().getStationsLiveData().observe(this.getViewLifecycleOwner(), new Observer<List<SliderData>>() {
            @Override
            public final void onChanged(List<SliderData> sliders) {
                SliderAdapter sliderAdapter = ChittagongCenterFragment.this.sliderAdapter;
                Intrinsics.checkExpressionValueIsNotNull(sliders, "it");
                sliderAdapter.setSliders(sliders);
            }
        });
        this.getViewModel().getChannelsLiveData().observe(this.getViewLifecycleOwner(), new Observer<List<RadioData>>() {
            @Override
            public final void onChanged(List<RadioData> channels) {
                // Clearing and refilling keeps the same list object that the click listener and
                // the other observers read.
                ChittagongCenterFragment.this.getItems().clear();
                ChittagongCenterFragment.this.getItems().addAll(channels);
                RadioListAdapter radioListAdapter = ChittagongCenterFragment.this.adapter;
                // adapter is non-null here only because setupViews ran before observeViewModel.
                radioListAdapter.setRadioList(ChittagongCenterFragment.this.getItems());
            }
        });
        LiveEvent liveEvent = this.getViewModel().getProgressLiveData();
        LifecycleOwner owner = this.getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(owner, "viewLifecycleOwner");
        liveEvent.observe(owner, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer position) {
                // Resets every flag before setting one, so at most one item is marked playing. For
                // example, with three items and position 1, items 0 and 2 end false and item 1
                // ends true.
                Iterator<RadioData> iterator = ChittagongCenterFragment.this.getItems().iterator();

                while(iterator.hasNext()) {
                    RadioData item = iterator.next();
                    item.setPlaying(false);
                }

                List<RadioData> list = ChittagongCenterFragment.this.getItems();
                Intrinsics.checkExpressionValueIsNotNull(position, "it");
                // The Integer is unboxed and used as an index into the current items, so it must
                // lie between 0 and size minus 1 or get throws.
                list.get(position).setPlaying(true);
                RadioListAdapter radioListAdapter = ChittagongCenterFragment.this.adapter;
                radioListAdapter.setRadioList(ChittagongCenterFragment.this.getItems());
            }
        });
        liveEvent = this.getViewModel().getStopSignal();
        owner = this.getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(owner, "viewLifecycleOwner");
        liveEvent.observe(owner, new Observer<Void>() {
            @Override
            public final void onChanged(Void empty) {
                // A stop event leaves no item marked playing, and the adapter then receives the
                // list to redraw it.
                Iterator<RadioData> iterator = ChittagongCenterFragment.this.getItems().iterator();

                while(iterator.hasNext()) {
                    RadioData item = iterator.next();
                    item.setPlaying(false);
                }

                RadioListAdapter radioListAdapter = ChittagongCenterFragment.this.adapter;
                radioListAdapter.setRadioList(ChittagongCenterFragment.this.getItems());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache drops views from the destroyed hierarchy, so a later onViewCreated
        // looks them up again in the new root.
        this.refresh();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the playback state is requested again each time the tab comes
        // back to the foreground.
        super.onResume();
        // model is the repository assigned in onViewCreated, paired with this tab's centerId.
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
        // Built before setupViews because the tap listener and the load calls below both use
        // model.
        this.model = new RadioRepository(applicationContext);
        this.setupViews();
        // Observers are registered before the loads are requested, so their results reach the
        // slider and the grid.
        this.observeViewModel();
        RadioPlayerViewModel viewModel = this.getViewModel();
        int id = this.centerId;
        RadioModel radioModel = this.model;
        if (radioModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }

        // Asks for this center's slider entries. They arrive through the stations observer.
        viewModel.loadStations(id, radioModel);
        viewModel = this.getViewModel();
        id = this.centerId;
        radioModel = this.model;
        if (radioModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }

        // Asks for this center's channel list. It arrives through the channels observer, which
        // fills items.
        viewModel.loadChannels(id, radioModel);
        ((TextView)this.getCachedView(R.id.onlineRadioListeningTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ChittagongCenterFragment.this.openRadioWebsite();
            }
        });
    }

    // Finds a view in the fragment's root once and caches it by id.
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        // Also reached when an earlier lookup stored null, so an id that is not found is searched
        // again on each call.
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                // With no root view, before creation or after destruction, the caller gets null
                // and nothing is cached.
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
        // Layout for this tab. The code above looks up slider, recyclerView and
        // onlineRadioListeningTextView in it by id.
        return R.layout.fragment_chittagong_center;
    }

}
