/*
 * Callbacks QbankObserver uses to show and hide progress and report network failure.
 */
package com.evdanix.qbank.net.view;

public interface QbankView {
    /**
     * 无网络,网络不稳定
     */
    void noNetwork();

    /**
     * 网络ProgressDialog
     */
    void showProgressDialog();

    void dismissProgressDialog();
}
