/*
 * Base fragment whose onCreate builds the presenter by handing itself, as the MvpHost, to the
 * subclass's createPresenter, then registers with the default EventBus; onDestroy unregisters.
 */
package duia.duiaapp.login.core.base.basemvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evdanix.tool_core.base.DFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import duia.duiaapp.login.core.base.host.MvpHost;

/**
 * MVP Fragment 基类：创建时用 createPresenter(this) 建好 presenter；有 @Subscribe 方法的页面创建时注册
 * EventBus，销毁时注销
 */
public abstract class MvpFragment<P> extends DFragment implements MvpHost {

    private P presenter;

    protected abstract P createPresenter(MvpHost host);

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only after super.onCreate, so getPresenter returns null until then.
        presenter = createPresenter(this);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriber) {
            // 页面没有 @Subscribe 方法
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no event reaches the page while it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
