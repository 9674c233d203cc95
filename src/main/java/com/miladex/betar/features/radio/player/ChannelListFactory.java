/*
 * Zero-argument Kotlin function that returns a new, empty MutableLiveData holding a list of
 * RadioData. RadioPlayerViewModel passes the shared instance to LazyKt.lazy, so its channel list
 * is created on first access. super(0) declares the lambda's arity as zero.
 */
package com.miladex.betar.features.radio.player;

import androidx.lifecycle.MutableLiveData;

import com.miladex.betar.features.a.a.RadioData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class ChannelListFactory extends Lambda<MutableLiveData<List<RadioData>>> implements Function0<MutableLiveData<List<RadioData>>> {
    public static final ChannelListFactory instance = new ChannelListFactory();

    ChannelListFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<List<RadioData>> invoke() {
        return new MutableLiveData<>();
    }
}
