package com.evdanix.recruit.ui.resume.contract;

/**
 * 简历 pdf 下载分享页与其 presenter 的约定
 */
public interface IResumeDownContract {

    interface View {
        void showWait(String msg);

        /** msg 为空表示下载完成，否则为失败提示 */
        void hideWait(String msg);

        boolean isLoading();
    }
}
