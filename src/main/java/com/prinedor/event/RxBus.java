/*
 * Process-wide event bus: one lazily created instance wraps a single subject that send pushes into
 * and toObservable filters by class.
 */
package com.prinedor.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on RxJava: send hands an event to every current subscriber of its type.
 */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * Serialized so send may be called from several threads; a PublishSubject replays nothing, so
     * subscribers see only events sent after they subscribe.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
