/*
 * Process-wide event bus. publish pushes any object through a single static PublishSubject, and
 * each observer added with subscribe receives only the messages published after it subscribed.
 */
package com.miladex.betar.media;

import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;

public final class RadioEventBus {
    public static final RadioEventBus instance = new RadioEventBus();
    private static final PublishSubject<Object> subject = PublishSubject.create();

    private RadioEventBus() {
    }

    public final void subscribe(Observer<Object> observer) {
        subject.subscribe(observer);
    }

    public final void publish(Object message) {
        subject.onNext(message);
    }
}
