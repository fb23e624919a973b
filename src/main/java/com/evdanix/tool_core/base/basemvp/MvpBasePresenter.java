/*
 * Presenter base that holds its view until onDestroy sets it to null; subclasses supply the model
 * directly from getModel, with no caching here.
 */
package com.evdanix.tool_core.base.basemvp;

import com.evdanix.tool_core.base.args.MvpBaseArgs;
import com.evdanix.tool_core.base.contract.MvpModelContract;

/**
 * presenter 基类：持有 view，子类由 getModel 给出 model
 */
public abstract class MvpBasePresenter {

    private MvpBaseArgs view;

    public MvpBasePresenter(MvpBaseArgs view) {
        this.view = view;
    }

    public abstract MvpModelContract getModel();

    public MvpBaseArgs getView() {
        return view;
    }

    public void onDestroy() {
        view = null;
    }
}
