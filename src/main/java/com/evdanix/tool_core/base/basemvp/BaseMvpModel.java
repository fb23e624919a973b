/*
 * Base model that lazily builds an API object and runs BaseModel-wrapped requests through
 * RxSchedulers, forwarding each outcome to optional MVPModelCallbacks.
 */
package com.evdanix.tool_core.base.basemvp;

import com.evdanix.tool_core.base.contract.MvpModelContract;
import com.evdanix.tool_core.base.mvp.IBaseModel;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;

import io.reactivex.Observable;

/**
 * model 基类：initApi 给出 Retrofit 接口（首次 getApi 时创建），deploy 发请求并把结果交给回调
 */
public abstract class BaseMvpModel implements IBaseModel, MvpModelContract {

    private Object api;

    protected abstract Object initApi();

    public Object getApi() {
        // Created on the first call and reused afterwards; callers cast the Object to their
        // interface.
        if (api == null) api = initApi();
        return api;
    }

    /** io 线程请求、主线程回调：state 0 为 onSuccess，其它 onException，请求失败 onError */
    protected <T> void deploy(Observable<BaseModel<T>> observable, final MVPModelCallbacks<T> callbacks) {
        // Each of the three outcomes is forwarded only when callbacks is non-null, so passing null
        // fires the request and drops the result.
        observable.compose(RxSchedulers.<BaseModel<T>>compose()).subscribe(new BaseObserver<T>() {
            @Override
            protected void onSuccess(T t) {
                if (callbacks != null) callbacks.onSuccess(t);
            }

            @Override
            protected void onException(BaseModel model) {
                if (callbacks != null) callbacks.onException(model);
            }

            @Override
            public void onError(Throwable e) {
                if (callbacks != null) callbacks.onError(e);
            }
        });
    }
}
