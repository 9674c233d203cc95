/*
 * Bridges the shared event bus into one observeState stream. Each bus event is cast to
 * PlaybackState and forwarded to the emitter, errors are forwarded as they are, and the bus
 * Disposable is handed to the emitter. Bus completion is not passed on, so the downstream stream
 * ends only by error or disposal.
 */
package com.miladex.betar.features.a.a;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.miladex.betar.media.PlaybackState;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerStateObserver implements Observer<Object> {
    final ObservableEmitter emitter;

    PlayerStateObserver(final ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(final Disposable disposable) {
        Intrinsics.checkParameterIsNotNull(disposable, "d");
        // Disposing the observeState subscription ends this bus subscription too.
        this.emitter.setDisposable(disposable);
    }

    @Override
    public void onNext(final Object o) {
        Intrinsics.checkParameterIsNotNull(o, "t");
        // Precondition: every object on the bus must be a PlaybackState, or this cast throws
        // ClassCastException.
        this.emitter.onNext((PlaybackState) o);
    }

    @Override
    public void onError(final Throwable t) {
        Intrinsics.checkParameterIsNotNull(t, "e");
        this.emitter.onError(t);
    }
}
