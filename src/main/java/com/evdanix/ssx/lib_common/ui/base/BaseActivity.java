/*
 * Base activity that sets the subclass layout in onCreate, optionally styles the status and
 * navigation bars through ImmersionBar, then calls the initViewModel and initView hooks in that
 * order. It reports pause and resume to MobclickAgent and keeps Rx subscriptions in one
 * CompositeDisposable that is cleared on destroy. It also builds HttpErrorConsumer objects that
 * send errors either to errorAccept or to a caller's callback, with codes "-100" and "-404" mapped
 * to one shared HttpErrorAction.
 */
package com.evdanix.ssx.lib_common.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.evdanix.ssx.lib_common.R;
import com.evdanix.ssx.lib_common.http.HttpErrorAction;
import com.evdanix.ssx.lib_common.http.HttpErrorConsumer;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * @描述 Activity基类
 */

public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Created with the activity and shared by every consumer built here for codes "-100" and
     * "-404".
     */
    private HttpErrorAction defaultMyHttpErrorAction = new HttpErrorAction(this);
    /**
     * This is a color resource id, not a color value. It is read in onCreate and on configuration
     * change, so a subclass must set it before super.onCreate runs.
     */
    protected int statusBarColor = R.color.white;
    /**
     * Holds subscriptions registered through addDisposable until onDestroy.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks run so that initView can look up views.
        setContentView(getLayoutId());
        // This is off by default; a subclass turns it on by overriding isImmersionBarEnabled.
        if (isImmersionBarEnabled()) {
            initImmersionBar(statusBarColor);
        }
        initViewModel();
        initView();

    }
    protected void initImmersionBar(int statusBarColor) {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(statusBarColor)
                .navigationBarEnable(true)
                .navigationBarColor(R.color.ssx_flash_white)
                .fullScreen(false)
                .init();
    }
    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension by name at run time. A returned id of 0 means it was not
        // found, so the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }
    /**
     * 子类在此初始化 viewModel，先于 initView 调用
     */
    public void initViewModel() {
    }

    public void initView() {
    }
    /*
     * 是否启用子类的immersionBar进行配置
     */
    protected boolean isImmersionBarEnabled() {
        return false;
    }
    public void addDisposable(Disposable disposable) {
        mDisposable.add(disposable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every held subscription and leaves the container reusable.
        mDisposable.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the same bar settings after a configuration change that this activity
        // handles.
        if (isImmersionBarEnabled())
            initImmersionBar(statusBarColor);
    }
    private HttpErrorConsumer defaultConsumerHttpException;
    /**
     * Built lazily on the first call and cached, so every later call returns the same consumer.
     */
    public HttpErrorConsumer getDefaultConsumerHttpException() {
        if (defaultConsumerHttpException==null) {
            defaultConsumerHttpException = new HttpErrorConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onError((Throwable) o);
                }

                @Override
                public void onError(Throwable t) {
                    // Runs HttpErrorConsumer's own handling first, then the activity's errorAccept
                    // hook.
                    super.onError(t);
                    BaseActivity.this.errorAccept(t);
                }
            };
            // Maps the error code strings to the shared action.
            defaultConsumerHttpException.addErrorAction("-100", getDefaultMyHttpErrorAction());
            defaultConsumerHttpException.addErrorAction("-404", getDefaultMyHttpErrorAction());
        }
        return defaultConsumerHttpException;
    }
    //自定义的返回错误
    public HttpErrorConsumer newDefaultConsumerHttpException(HttpErrorConsumer.ExceptionCallback exceptionBack) {
        HttpErrorConsumer httpErrorConsumer = new HttpErrorConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onError((Throwable) o);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                exceptionBack.onException(t);
            }
        };
        httpErrorConsumer.addErrorAction("-100", getDefaultMyHttpErrorAction());
        httpErrorConsumer.addErrorAction("-404", getDefaultMyHttpErrorAction());
        return httpErrorConsumer;
    }

    /**
     * Behaves like getDefaultConsumerHttpException but returns a new, uncached consumer on each
     * call.
     */
    public HttpErrorConsumer newDefaultConsumerHttpException() {
        HttpErrorConsumer localErrorConsumer = new HttpErrorConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onError((Throwable) o);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                BaseActivity.this.errorAccept(t);
            }
        };
        localErrorConsumer.addErrorAction("-100", getDefaultMyHttpErrorAction());
        localErrorConsumer.addErrorAction("-404", getDefaultMyHttpErrorAction());
        return localErrorConsumer;
    }
    /**
     * Does nothing by default; subclasses override it to react to errors from the default
     * consumers.
     */
    protected void errorAccept(Throwable t){}
    public HttpErrorAction getDefaultMyHttpErrorAction() {
        // Returns the action created with the activity, and makes a new one only if that field is
        // null.
        return defaultMyHttpErrorAction==null?new HttpErrorAction(this):defaultMyHttpErrorAction;
    }
}
