package com.evdanix.ssx.lib_common.rx;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * An Observer over two callbacks: the result goes to onNext's consumer, an error to the error
 * consumer (when none is given, it is only logged).
 */
public class ObserverAdapter<T> implements Observer<T> {

    private final Consumer<T> onNext;
    private final Consumer<Throwable> onError;

    public ObserverAdapter(Consumer<T> onNext) {
        this(onNext, null);
    }

    public ObserverAdapter(Consumer<T> onNext, Consumer<Throwable> onError) {
        this.onNext = onNext;
        this.onError = onError;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        try {
            onNext.accept(t);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (onError == null) {
            Log.e("ObserverAdapter", "request failed", e);
            return;
        }
        try {
            onError.accept(e);
        } catch (Exception ex) {
            Log.e("ObserverAdapter", "error callback failed", ex);
        }
    }

    @Override
    public void onComplete() {
    }
}
