package com.evdanix.recruit.ui.resume.contract;

/**
 * 简历单个模块编辑页与其 presenter 的约定
 */
public interface IResumeItemContract {

    interface View {
        void showWait(String msg);

        /** msg 为空表示成功，否则为失败提示 */
        void hideWait(String msg);
    }
}
