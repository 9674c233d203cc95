package com.miladex.betar.features.radio.player;

import e.a.l.c_2;

/**
 * Error consumer for the playback-state subscription. It only prints, so nothing reaches the UI.
 */
final class StackTraceLogger<T> implements c_2<Throwable> {
    public static final StackTraceLogger instance = new StackTraceLogger<>();

    StackTraceLogger() {
    }

    @Override
    public final void a(Throwable error) {
        error.printStackTrace();
    }
}
