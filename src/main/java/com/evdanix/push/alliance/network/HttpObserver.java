/*
 * Each callback is wrapped so that nothing it throws leaves the observer. An exception from the
 * onNext consumer is handed to the onError path, and exceptions from onError or onComplete are
 * dropped. onComplete may be null; the two-argument constructor sets it that way.
 */
package com.evdanix.push.alliance.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 把请求结果交给 onNext / onError / onComplete 回调的观察者
 */
public class HttpObserver<T> implements Observer<T> {

    private final Consumer<T> onNext;
    private final Consumer<Throwable> onError;
    private final Action onComplete;

    public HttpObserver(Consumer<T> onNext, Consumer<Throwable> onError) {
        this(onNext, onError, null);
    }

    public HttpObserver(Consumer<T> onNext, Consumer<Throwable> onError, Action onComplete) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        try {
            onNext.accept(t);
        } catch (Exception e) {
            // A consumer failure is treated as a request failure, so the caller's onError sees it.
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            onError.accept(e);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onComplete() {
        if (onComplete == null) {
            return;
        }
        try {
            onComplete.run();
        } catch (Exception ignored) {
        }
    }
}
