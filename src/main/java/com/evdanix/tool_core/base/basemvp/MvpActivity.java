package com.evdanix.tool_core.base.basemvp;

import android.os.Bundle;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.args.MvpBaseArgs;

/**
 * MVP 页面基类：onCreate 先用 createPresenter(this) 建好 presenter，再走 DActivity 的步骤；销毁时断开 presenter
 */
public abstract class MvpActivity<P> extends DActivity implements MvpBaseArgs {

    private P presenter;

    protected abstract P createPresenter(MvpBaseArgs args);

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter instanceof BasePresenter) ((BasePresenter<?, ?>) presenter).onDestroy();
        else if (presenter instanceof BaseMvpPresenter) ((BaseMvpPresenter) presenter).onDestroy();
        else if (presenter instanceof MvpBasePresenter) ((MvpBasePresenter) presenter).onDestroy();
    }
}
