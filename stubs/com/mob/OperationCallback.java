/*
 * Plain stand-in for MobTech's com.mob.OperationCallback (not served): the result of a MobSDK call.
 */
package com.mob;

public abstract class OperationCallback<T> {
    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
