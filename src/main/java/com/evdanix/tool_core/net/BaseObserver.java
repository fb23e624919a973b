/*
 * Observer for BaseModel streams that routes each emitted envelope by its state. The subscribe,
 * error and completion hooks do nothing unless a subclass overrides them.
 */
package com.evdanix.tool_core.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 订阅接口返回：state 为 0 时 onSuccess(resInfo)，否则 onException(返回)，请求失败 onError
 */
public abstract class BaseObserver<T> implements Observer<BaseModel<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModel<T> model) {
        // A null model takes the else branch, so onException can receive null.
        if (model != null && model.getState() == 0) {
            onSuccess(model.getResInfo());
        } else {
            onException(model);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T t);

    protected void onException(BaseModel model) {
    }
}
