/*
 * Base activity that fixes the order of the setup hooks in onCreate and keeps each page registered
 * with EventBus for its lifetime. Subclasses supply a layout id and each hook. Data that the view
 * needs is loaded before setContentView, and listeners are attached last, after data set up in
 * initDataAfterView. initImmersionBar runs right after the content view is set, before any view is
 * looked up.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;


import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * 页面基类：onCreate 里依次 initDataBeforeView、按 getCreateViewLayoutId 建视图、findView、initView、
 * initDataAfterView、initListener（VideoDownloadedActivity 在 initDataAfterView 建的列表由 initListener 设监听）；有 @Subscribe 方法的页面在 onCreate 注册 EventBus，onDestroy 注销
 */
public abstract class DActivity extends RxAppCompatActivity implements BaseUiListeners.ClickListener {

    /** 子类在 initImmersionBar 里建的状态栏设置 */
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataBeforeView();
        setContentView(getCreateViewLayoutId());
        initImmersionBar();
        // The root of the inflated layout, taken as the first child of the content frame and
        // handed to findView and initView.
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        findView(view, savedInstanceState);
        initView(view, savedInstanceState);
        initDataAfterView();
        initListener();
        try {
            // EventBus throws when the class has no @Subscribe method, and catching that lets such
            // pages open normally without registering.
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriber) {
            // 页面没有 @Subscribe 方法
        }
    }

    @Override
    protected void onDestroy() {
        // EventBus only logs when asked to unregister a class it never registered, so pages
        // without subscribers still close.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public abstract int getCreateViewLayoutId();

    public abstract void initDataBeforeView();

    public abstract void findView(View view, Bundle savedInstanceState);

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract void initListener();

    public abstract void initDataAfterView();

    /** 状态栏样式，子类按需设置 */
    protected void initImmersionBar() {
    }

    @Override
    public void onClick(View view) {
    }

    /** findViewById 的简写 */
    @SuppressWarnings("unchecked")
    public <T extends View> T FBIA(int id) {
        // Casts to whatever type the caller assigns to; a wrong type fails with ClassCastException
        // at the call site, not here.
        return (T) findViewById(id);
    }
}
