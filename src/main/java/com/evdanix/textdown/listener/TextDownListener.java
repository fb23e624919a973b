package com.evdanix.textdown.listener;

/**
 * Hears one courseware download. Only onProgress must be written; the others do nothing unless
 * overridden. onComplete() and onStop() hand on to onComplete(Object) and onPause().
 */
public abstract class TextDownListener {

    public void onStart() {
    }

    public void onNext(Object object) {
    }

    public abstract void onProgress(long progress, long max);

    public void onComplete() {
        onComplete(null);
    }

    public void onComplete(Object object) {
    }

    public void onStop() {
        onPause();
    }

    public void onPause() {
    }

    public void onCancel() {
    }

    public void onError(Throwable e) {
    }
}
