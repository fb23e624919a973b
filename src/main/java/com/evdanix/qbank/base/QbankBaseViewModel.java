/*
 * Holds the two LiveData channels that the base activity and fragment observe. One carries integer
 * status codes that control the loading dialog and the content, network-error or empty views, and
 * the other carries toast strings. Each method uses `setValue`, which LiveData allows only on the
 * main thread.
 */
package com.evdanix.qbank.base;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

public class QbankBaseViewModel extends ViewModel {
    /**
     * Codes 1 to 6 are matched by the base page observers. The base activity uses -1 as its reset
     * marker, so that value must not become a status.
     */
    public static final int VIEW_STATUS_LOADING_SHOW = 1;//显示LOADING
    public static final int VIEW_STATUS_LOADING_SHOW_ALLOW_CANCEL = 2;//显示LOADING 可取消
    public static final int VIEW_STATUS_LOADING_HIDE = 3;//隐藏LOADING
    public static final int VIEW_STATUS_CONTENT_SHOW = 4;//显示内容视图
    public static final int VIEW_STATUS_NET_ERROR_SHOW = 5;//显示网络异常视图
    public static final int VIEW_STATUS_EMPTY_SHOW = 6;//显示空视图

    /*
     * 页面的状态显示
     */
    protected MediatorLiveData<Integer> mViewStatusLiveData = new MediatorLiveData();

    /*
     * toast
     */
    protected MediatorLiveData<String> mToastLiveData = new MediatorLiveData();

    /**
     * 显示Loading
     */
    public void showLoadingProgress() {
        mViewStatusLiveData.setValue(VIEW_STATUS_LOADING_SHOW);
    }
    /**
     * 显示Loading,可取消
     */
    public void showLoadingProgressAllowCancel(){
        mViewStatusLiveData.setValue(VIEW_STATUS_LOADING_SHOW_ALLOW_CANCEL);
    }
    /**
     * 隐藏Loading
     */
    public void hideLoadingProgress() {
        mViewStatusLiveData.setValue(VIEW_STATUS_LOADING_HIDE);
    }

    /**
     * 显示内容视图
     */
    public void showContentView() {
        mViewStatusLiveData.setValue(VIEW_STATUS_CONTENT_SHOW);
    }

    /**
     * 显示网络异常视图
     */
    public void showNetErrorView() {
        mViewStatusLiveData.setValue(VIEW_STATUS_NET_ERROR_SHOW);
    }

    /**
     * 显示空视图
     */
    public void showEmptyView() {
        mViewStatusLiveData.setValue(VIEW_STATUS_EMPTY_SHOW);
    }

    /**
     * 展示Toast
     */
    public void showToast(String string) {
        // A null or empty string is skipped by both observers and shows nothing.
        mToastLiveData.setValue(string);
    }
}
