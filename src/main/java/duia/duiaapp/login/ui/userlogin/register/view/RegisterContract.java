/*
 * Declares what the registration page and its presenter exchange: the page gives the entered
 * values through plain getters, and the presenter calls back with loading, with the new user's
 * entity on success, or with an error that carries no details.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import duia.duiaapp.login.core.base.host.MvpHost;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 注册：页面给出前几步填好的手机号、验证码、密码、昵称及学习计划的选择，presenter 回报注册结果
 */
public interface RegisterContract {

    interface RegisterView extends MvpHost {
        String getPhone();

        String getCode();

        String getPW();

        String getInputNick();

        String getWX();

        /** 1 不定制学习计划，2 定制 */
        int getIsPlan();

        void showLoading();

        void registerSuccess(UserInfoEntity entity);

        void registerError();
    }
}
