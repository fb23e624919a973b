/*
 * MVP activity base that creates its presenter, passing itself as the view, before DActivity's
 * setup runs, and on destroy detaches whichever of the three presenter base types it holds.
 */
package com.evdanix.tool_core.base.basemvp;

import android.os.Bundle;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.args.MvpBaseArgs;
import com.gyf.immersionbar.ImmersionBar;

/**
 * MVP 页面基类：onCreate 先用 createPresenter(this) 建好 presenter，再走 DActivity 的步骤；销毁时断开 presenter
 */
public abstract class MvpActivity<P> extends DActivity implements MvpBaseArgs {

    private P presenter;

    /** initImmersionBar 给出，子类在其后接着设置状态栏 */
    protected ImmersionBar mImmersionBar;

    protected abstract P createPresenter(MvpBaseArgs args);

    @Override
    protected void initImmersionBar() {
        // Until this runs, mImmersionBar is null.
        mImmersionBar = ImmersionBar.with(this);
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate so the DActivity setup steps can already use getPresenter.
        presenter = createPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters of any other type get no detach call.
        if (presenter instanceof BasePresenter) ((BasePresenter<?, ?>) presenter).onDestroy();
        else if (presenter instanceof BaseMvpPresenter) ((BaseMvpPresenter) presenter).onDestroy();
        else if (presenter instanceof MvpBasePresenter) ((MvpBasePresenter) presenter).onDestroy();
    }
}
