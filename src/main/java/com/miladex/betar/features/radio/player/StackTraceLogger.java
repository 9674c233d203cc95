/*
 * RxJava error consumer for the playback-state subscription: it prints the throwable's stack
 * trace, and the stream has then terminated.
 */
package com.miladex.betar.features.radio.player;

import io.reactivex.functions.Consumer;

final class StackTraceLogger<T> implements Consumer<Throwable> {
    public static final StackTraceLogger instance = new StackTraceLogger<>();

    StackTraceLogger() {
    }

    @Override
    public final void accept(Throwable error) {
        error.printStackTrace();
    }
}
