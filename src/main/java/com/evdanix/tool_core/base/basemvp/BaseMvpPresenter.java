/*
 * Presenter base holding its view until onDestroy clears it, and creating its model through
 * createModel on the first getModel call, then reusing it.
 */
package com.evdanix.tool_core.base.basemvp;

import com.evdanix.tool_core.base.args.MvpBaseArgs;
import com.evdanix.tool_core.base.mvp.IBaseModel;

/**
 * presenter 基类：持有 view，model 由 createModel 在首次 getModel 时给出
 */
public abstract class BaseMvpPresenter {

    private MvpBaseArgs view;
    private IBaseModel model;

    public BaseMvpPresenter(MvpBaseArgs view) {
        this.view = view;
    }

    protected abstract IBaseModel createModel();

    public MvpBaseArgs getView() {
        return view;
    }

    public IBaseModel getModel() {
        if (model == null) model = createModel();
        return model;
    }

    public void onDestroy() {
        // getView returns null after this.
        view = null;
    }
}
