/*
 * Generic presenter base: keeps the view until onDestroy nulls it, and builds the model with
 * initModel on the first getModel, returning it cast to M.
 */
package com.evdanix.tool_core.base.basemvp;

import com.evdanix.tool_core.base.model.BaseMvpModel;

/**
 * presenter 基类：持有 view，model 由 initModel 在首次 getModel 时给出
 */
public abstract class BasePresenter<V, M> {

    private V view;
    private BaseMvpModel model;

    public BasePresenter(V view) {
        this.view = view;
    }

    protected abstract BaseMvpModel initModel();

    public V getView() {
        return view;
    }

    @SuppressWarnings("unchecked")
    public M getModel() {
        if (model == null) model = initModel();
        // Unchecked cast; a mismatched M fails only where the caller uses the result.
        return (M) model;
    }

    /** 页面销毁时断开 view */
    public void onDestroy() {
        view = null;
    }
}
