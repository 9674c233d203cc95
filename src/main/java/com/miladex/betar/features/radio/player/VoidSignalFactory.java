/*
 * Zero-argument Kotlin function that returns a new LiveEvent of Void. RadioPlayerViewModel passes
 * the shared instance to LazyKt.lazy to build its stop-signal event on first access.
 */
package com.miladex.betar.features.radio.player;

import app.ui.base.LiveEvent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class VoidSignalFactory extends Lambda<LiveEvent<Void>> implements Function0<LiveEvent<Void>> {
    public static final VoidSignalFactory instance = new VoidSignalFactory();

    VoidSignalFactory() {
        super(0);
    }

    @Override
    public final LiveEvent<Void> invoke() {
        return new LiveEvent<>();
    }
}
