/*
 * Zero-argument Kotlin function that returns a new, empty MutableLiveData holding a list of
 * SliderData. RadioPlayerViewModel passes the shared instance to LazyKt.lazy, so its station list
 * is created on first access. super(0) declares the lambda's arity as zero.
 */
package com.miladex.betar.features.radio.player;

import androidx.lifecycle.MutableLiveData;

import com.miladex.betar.features.a.a.SliderData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class StationListFactory extends Lambda<MutableLiveData<List<SliderData>>> implements Function0<MutableLiveData<List<SliderData>>> {
    public static final StationListFactory instance = new StationListFactory();

    StationListFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<List<SliderData>> invoke() {
        return new MutableLiveData<>();
    }
}
