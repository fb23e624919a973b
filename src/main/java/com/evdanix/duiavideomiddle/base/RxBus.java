/*
 * Groups Disposables by key in CompositeDisposables inside a lazily created singleton. Adding and
 * disposing are synchronized on the instance, so two threads never change the map at the same
 * time.
 */
package com.evdanix.duiavideomiddle.base;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the running requests under a key, so that they can be disposed together.
 */
public class RxBus {

    private static volatile RxBus instance;
    private final Map<String, CompositeDisposable> subscriptions = new HashMap<>();

    public static RxBus getInstance() {
        // Double-checked locking: because the field is volatile, the unlocked check can skip the
        // lock once the instance exists.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) instance = new RxBus();
            }
        }
        return instance;
    }

    public synchronized void addSubscription(String key, Disposable disposable) {
        CompositeDisposable group = subscriptions.get(key);
        // A key's group is created on its first add, and later adds with the same key join that
        // group.
        if (group == null) {
            group = new CompositeDisposable();
            subscriptions.put(key, group);
        }
        group.add(disposable);
    }

    /** Disposes every kept request. */
    public synchronized void unSubscribe() {
        // Every group is disposed whatever its key, and then the map is emptied. Emptying matters:
        // a disposed CompositeDisposable disposes anything added to it at once, so a later add for
        // an old key needs a new group.
        for (CompositeDisposable group : subscriptions.values()) group.dispose();
        subscriptions.clear();
    }
}
