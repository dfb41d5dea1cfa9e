/*
 * execute gets the observable from buildObservable, which by default forwards to
 * buildUseCaseObservable. It subscribes on a new thread, observes on the main thread, and adds the
 * returned disposable to one CompositeDisposable. dispose then disposes every subscription made
 * through this instance.
 */
package com.prinedor.usecase;

import com.prinedor.util.Preconditions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * A unit of work: its observable runs off the main thread and delivers on the main thread.
 * Subclasses build the observable in buildObservable or buildUseCaseObservable.
 */
public abstract class UseCase<T, Params> {
    private final CompositeDisposable disposables = new CompositeDisposable();

    Observable<T> buildObservable(Params params) {
        return buildUseCaseObservable(params);
    }

    Observable<T> buildUseCaseObservable(Params params) {
        // A subclass that overrides neither builder fails here when execute is called.
        throw new UnsupportedOperationException(getClass().getName() + " builds no observable");
    }

    public void execute(DisposableObserver<T> observer, Params params) {
        Preconditions.checkNotNull(observer);
        addDisposable(buildObservable(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void dispose() {
        // After this, the CompositeDisposable disposes anything added to it at once. A later
        // execute on the same instance therefore gets no callbacks.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    void addDisposable(Disposable disposable) {
        Preconditions.checkNotNull(disposable);
        disposables.add(disposable);
    }

    void addSubscription(Disposable disposable) {
        addDisposable(disposable);
    }
}
