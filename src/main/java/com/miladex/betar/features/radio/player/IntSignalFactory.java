/*
 * Zero-argument Kotlin function that returns a new LiveEvent of Integer. RadioPlayerViewModel
 * passes the shared instance to LazyKt.lazy to build its progress event on first access.
 */
package com.miladex.betar.features.radio.player;

import app.ui.base.LiveEvent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class IntSignalFactory extends Lambda<LiveEvent<Integer>> implements Function0<LiveEvent<Integer>> {
    public static final IntSignalFactory instance = new IntSignalFactory();

    IntSignalFactory() {
        super(0);
    }

    @Override
    public final LiveEvent<Integer> invoke() {
        return new LiveEvent<>();
    }
}
