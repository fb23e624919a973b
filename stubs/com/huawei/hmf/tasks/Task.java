/* Stand-in for Huawei HMS Core push (com.huawei.hms / com.huawei.hmf, not served): called members only. */
package com.huawei.hmf.tasks;

/** A task that is already finished, with its exception when it failed. */
public class Task<TResult> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
