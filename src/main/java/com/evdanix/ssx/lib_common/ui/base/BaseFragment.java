/*
 * Inflates the subclass's layout, runs the two init hooks once the view exists, and gathers the
 * page's Rx subscriptions in one CompositeDisposable that is emptied in onDestroy.
 */
package com.evdanix.ssx.lib_common.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * @描述 Fragment基类: inflates getLayoutId(), then initViewModel and initView, as BaseActivity does
 */
public abstract class BaseFragment extends RxFragment {

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would attach the view here and return the container
        // instead of the layout.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
        initView(view);
    }

    /**
     * 子类在此初始化 viewModel，先于 initView 调用
     */
    public void initViewModel() {
    }

    protected void initView(View view) {
    }

    /**
     * Shared by every request the page adds, so one call to clear ends all of them together.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /** A request of the page, disposed of when the page is destroyed. */
    protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        // clear disposes each request added so far but leaves the container usable, and this
        // happens before the fragment's own teardown in super.
        disposables.clear();
        super.onDestroy();
    }
}
